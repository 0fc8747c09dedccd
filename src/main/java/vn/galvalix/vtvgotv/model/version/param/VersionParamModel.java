/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package vn.galvalix.vtvgotv.model.version.param;

public class VersionParamModel {
}
