/*
 * Declares an empty parameter type with no fields or methods.
 */
package vn.galvalix.vtvgotv.model.account.code.param;

public class AccountGenCodeParamModel {
}
