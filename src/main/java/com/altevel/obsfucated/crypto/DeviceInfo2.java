/*
 * Reports device identifiers. Most accessors delegate directly to NativeHelper. getInterfaceMacs
 * instead walks the Java network interfaces and builds a JSON object string that maps each
 * matching interface name to its hardware address.
 */
package com.altevel.obsfucated.crypto;

import com.altevel.drm.NativeHelper;

import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONObject;

public abstract class DeviceInfo2 {

    public static String getFingerprint() {
        return NativeHelper.getFingerprintId();
    }

    public static String getEthMac() {

        return NativeHelper.getEthMacAddress();
    }

    public static String getMac() {

        return NativeHelper.getMacAddress();
    }

    public static String getSigmaDeviceId() {

        return NativeHelper.getSigmaDeviceId();
    }

    public static String getWlanMac() {

        return NativeHelper.getWlanMacAddress();
    }

    public static String getInterfaceMacs() {
        JSONObject info = new JSONObject();

        try {
            // An error while listing interfaces is logged and the JSON built so far is returned,
            // which is "{}" if none was added.
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                try {
                    String name = netInterface.getName();
                    // Only interfaces whose names start with wlan, eth or en, that are up and that
                    // are not loopback are included.
                    if ((name.startsWith("wlan") || name.startsWith("eth") || name.startsWith("en")) && !netInterface.isLoopback() && netInterface.isUp()) {
                        byte[] macBytes = netInterface.getHardwareAddress();
                        // Interfaces without a hardware address are skipped.
                        if (macBytes != null && macBytes.length != 0) {
                            StringBuilder mac = new StringBuilder();
                            int length = macBytes.length;

                            for (int i = 0; i < length; ++i) {
                                byte b = macBytes[i];
                                // Each byte becomes two uppercase hex digits; a negative byte is
                                // formatted as unsigned, so -85 becomes "AB".
                                mac.append(String.format("%02X:", b));
                            }

                            // Removes the trailing separator, so bytes 00 1A 2B become "00:1A:2B".
                            if (mac.length() > 0) {
                                mac.deleteCharAt(mac.length() - 1);
                            }

                            info.put(name, mac.toString());
                        }
                    }
                } catch (Exception e) {
                    System.err.println("Error handle network interface: " + netInterface.getName());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            System.err.println("Error handle list network interface:");
            e.printStackTrace();
        }

        return info.toString();
    }
}
