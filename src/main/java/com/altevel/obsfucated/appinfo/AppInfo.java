/*
 * Declares an interface exposing two string identifiers and a lookup from an integer code to an
 * activity class.
 */
package com.altevel.obsfucated.appinfo;

public interface AppInfo {

    String getDtId();

    String getSpId();

    Class getActivityClass(int code);
}
