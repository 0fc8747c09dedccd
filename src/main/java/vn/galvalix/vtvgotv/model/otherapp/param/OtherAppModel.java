package vn.galvalix.vtvgotv.model.otherapp.param;

/**
 * Declares an empty class with no fields or methods.
 */
public class OtherAppModel {
}
