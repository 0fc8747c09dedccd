package com.altevel.obsfucated.playback;

import android.content.Context;
import android.media.MediaDrm;

import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.StringIds;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Which DRM systems this device has (read once at start), by the API's drmType names. */
public class DrmSupport {
    /** Request code of the screen that updates the DRM component. */
    public static final int drmVersionCode = 1082;

    private static final String[] NAMES = {"widevine", "playready", "clearkey"};
    private static final UUID[] SCHEMES = {
            UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"),
            UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95"),
            UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e")};
    private static Set<String> supported;

    public static void cacheDrmSupport(Context context) {
        Set<String> found = new HashSet<>();
        for (int i = 0; i < NAMES.length; i++) {
            try {
                if (MediaDrm.isCryptoSchemeSupported(SCHEMES[i])) {
                    found.add(NAMES[i]);
                }
            } catch (RuntimeException e) {
                // The platform has no DRM framework: the scheme counts as missing.
            }
        }
        supported = found;
    }

    /** An empty type means clear content, which every device plays. */
    public static boolean isSupported(String drmType) {
        if (drmType == null || drmType.isEmpty()) {
            return true;
        }
        if (supported == null) {
            cacheDrmSupport(null);
        }
        return supported.contains(drmType.toLowerCase());
    }

    /** The message shown when drmType is missing on this device. */
    public static String getDrmToken(String drmType) {
        return AppUtils.getStringRes(StringIds.drmNotSupported);
    }

    /** A dotted version such as an HDCP level "2.2"; parts that are not numbers count as 0. */
    public static class Version {
        private final int[] parts;

        public Version(String text) {
            String[] fields = text == null || text.isEmpty() ? new String[0] : text.split("\\.");
            parts = new int[fields.length];
            for (int i = 0; i < fields.length; i++) {
                try {
                    parts[i] = Integer.parseInt(fields[i].replaceAll("[^0-9]", ""));
                } catch (NumberFormatException e) {
                    parts[i] = 0;
                }
            }
        }

        public int compareVersion(Version other) {
            for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
                int mine = i < parts.length ? parts[i] : 0;
                int theirs = i < other.parts.length ? other.parts[i] : 0;
                if (mine != theirs) {
                    return Integer.compare(mine, theirs);
                }
            }
            return 0;
        }
    }
}
