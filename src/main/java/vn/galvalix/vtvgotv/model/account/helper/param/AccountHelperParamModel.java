/*
 * Empty parameter holder with no fields and only the default constructor.
 */
package vn.galvalix.vtvgotv.model.account.helper.param;

public class AccountHelperParamModel {
}
