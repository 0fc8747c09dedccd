package com.altevel.obsfucated.drawable;

/**
 * A system settings screen that SettingActivity opens: the intent action, the settings package
 * (null lets any handler of the action answer), the class to start in that package when the
 * fallback component lies in it, and the "package/class" component tried when the start fails.
 */
public class SettingTarget {
    public final String packageName;
    public final String action;
    public final String className;
    public final String fallbackComponent;

    public SettingTarget(String packageName, String action) {
        this(packageName, action, null);
    }

    public SettingTarget(String packageName, String action, String fallbackComponent) {
        this.packageName = packageName;
        this.action = action;
        this.fallbackComponent = fallbackComponent;
        String className = null;
        if (packageName != null && fallbackComponent != null && fallbackComponent.startsWith(packageName + "/")) {
            className = fallbackComponent.substring(packageName.length() + 1);
            if (className.startsWith(".")) {
                className = packageName + className;
            }
        }
        this.className = className;
    }
}
