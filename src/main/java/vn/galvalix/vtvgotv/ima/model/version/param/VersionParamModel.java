/*
 * An empty class that declares no fields and no methods.
 */
package vn.galvalix.vtvgotv.ima.model.version.param;

public class VersionParamModel {

}
