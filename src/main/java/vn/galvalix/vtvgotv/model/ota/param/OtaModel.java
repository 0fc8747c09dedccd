package vn.galvalix.vtvgotv.model.ota.param;

/**
 * Declares an empty class with no fields or methods.
 */
public class OtaModel {
}
