/*
 * Declares an empty class with no fields and no methods.
 */
package vn.galvalix.vtvgotv.model.safemode.param;

public class SafeModeParamModel {

}
