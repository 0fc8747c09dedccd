/*
 * Abstract layer that adds nothing to PackageBase; AppInfo extends it.
 */
package com.altevel.obsfucated.drawable;

public abstract class AppBase extends PackageBase {

}
