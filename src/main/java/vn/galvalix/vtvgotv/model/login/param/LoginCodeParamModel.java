/*
 * An empty class: it declares no fields, constructors or methods.
 */
package vn.galvalix.vtvgotv.model.login.param;

public class LoginCodeParamModel {
}
