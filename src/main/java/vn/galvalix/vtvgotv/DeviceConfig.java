package vn.galvalix.vtvgotv;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about this device.
 */
public final class DeviceConfig {
    public static final DeviceConfig info = new DeviceConfig();

    private DeviceConfig() {
    }

    /** The hardware address of the first network interface that has one, as "aa:bb:cc:dd:ee:ff"; "" if none. */
    public String getMacAddress() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = network.getHardwareAddress();
                if (mac == null || mac.length == 0 || network.isLoopback()) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }
}
