package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.request.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The look and features of this build of the program (all off: the plain build), and the
 * version that a variant's start screen announces.
 */
public class BuildFlags {
    public static boolean debugBuild;
    public static boolean isDark;
    public static boolean altBranding;
    public static boolean altImage;
    public static boolean altStyle;
    public static boolean customColorEnabled;
    public static boolean customLogoBackground;
    public static boolean useAltBackground;
    public static boolean useAltPlaceholder;
    public static boolean useDefaultBannerImage;
    public static boolean USE_PRIME_TIV;
    public static String variant = "";

    private static String appVersion;

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** The announced version, else the package's version name. */
    public static String getVersionName() {
        return appVersion != null ? appVersion : AppUtils.getVersionName();
    }

    /** The flags that are on, comma separated, for the server. */
    public static String getFlags() {
        List<String> on = new ArrayList<>();
        if (debugBuild) on.add("debugBuild");
        if (isDark) on.add("isDark");
        if (altBranding) on.add("altBranding");
        if (altImage) on.add("altImage");
        if (altStyle) on.add("altStyle");
        if (customColorEnabled) on.add("customColorEnabled");
        if (customLogoBackground) on.add("customLogoBackground");
        if (useAltBackground) on.add("useAltBackground");
        if (useAltPlaceholder) on.add("useAltPlaceholder");
        if (useDefaultBannerImage) on.add("useDefaultBannerImage");
        if (USE_PRIME_TIV) on.add("USE_PRIME_TIV");
        return String.join(",", on);
    }
}
