package com.altevel.obsfucated.drawable;

/**
 * Abstract base holding the package name used to find and cache apps.
 */
public abstract class PackageBase {
    public String packageName;
}
