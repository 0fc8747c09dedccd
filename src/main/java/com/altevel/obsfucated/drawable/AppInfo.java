/*
 * Record for one installed app: its label, package info and system flag, printed as label then
 * package name.
 */
package com.altevel.obsfucated.drawable;

import android.content.pm.PackageInfo;

public class AppInfo extends AppBase {
    public String label;
    public PackageInfo packageInfo;
    public boolean system;

    public AppInfo() {
    }

    public String toString() {
        return this.label + " " + this.packageName;
    }
}
