/*
 * Declares an empty class with no fields, constructors or methods.
 */
package vn.galvalix.vtvgotv.ima.model.account.helper.param;

public class AccountHelperParamModel {
}
