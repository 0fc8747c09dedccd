/*
 * Stand-in for the Sigma DRM natives (libsigmaott, libdrmpacker), which can't be had here. A device
 * is not rebuilt: this plain stand-in reports this host's network addresses and build fingerprint,
 * no HDCP output ("0"), and its ciphers hand the data on unchanged, so only clear content plays.
 */
package com.altevel.drm;

import android.os.Build;

import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class NativeHelper {
    public static String getFingerprintId() {
        return Build.FINGERPRINT;
    }

    public static String getEthMacAddress() {
        return macOf("eth");
    }

    public static String getWlanMacAddress() {
        return macOf("wlan");
    }

    public static String getMacAddress() {
        String mac = getEthMacAddress();
        return mac.isEmpty() ? getWlanMacAddress() : mac;
    }

    public static String getSigmaDeviceId() {
        return UUID.nameUUIDFromBytes((getFingerprintId() + getMacAddress()).getBytes()).toString();
    }

    public static String getHdcpLevelSupport() {
        return "0";
    }

    public static String generateRequestInfo() {
        try {
            return new JSONObject().put("deviceId", getSigmaDeviceId()).put("fingerprint", getFingerprintId())
                    .put("mac", getMacAddress()).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static long newObj(long mode) {
        return mode;
    }

    public static void reset(long handle) {
    }

    public static void setKeyIv(long handle, byte[] iv, long mode) {
    }

    public static byte[] doUpdate(long handle, byte[] data, int offset, int count) {
        byte[] out = new byte[count];
        System.arraycopy(data, offset, out, 0, count);
        return out;
    }

    public static byte[] doFinal(long handle) {
        return new byte[0];
    }

    public static void logInfo(long handle) {
    }

    public static void delObj(long handle) {
    }

    /** The address of the first interface whose name starts with prefix, as aa:bb:..., or "". */
    private static String macOf(String prefix) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.getName().startsWith(prefix) && mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return text.toString();
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }
}
