/*
 * Declares a type with no fields or methods, only the implicit no-argument constructor.
 */
package vn.galvalix.vtvgotv.ima.model.otherapp.param;

public class OtherAppModel {
}
