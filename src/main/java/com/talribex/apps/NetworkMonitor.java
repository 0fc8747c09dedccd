package com.talribex.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Receiver for connectivity and Wi-Fi state broadcasts: each one is passed on to onNetworkChanged.
 * The static helpers tell the active connection's type and the Wi-Fi signal level.
 */
public abstract class NetworkMonitor extends BroadcastReceiver {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int TYPE_ETHERNET = ConnectivityManager.TYPE_ETHERNET;

    public abstract void onNetworkChanged();

    @Override
    public void onReceive(Context context, Intent intent) {
        onNetworkChanged();
    }

    /** The ConnectivityManager type of the active, connected network, or TYPE_NONE. */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
    }

    /** The Wi-Fi signal as a level from 0 to numLevels - 1; 0 when there is no Wi-Fi reading. */
    public static int getSignalLevel(Context context, int numLevels) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) return 0;
        return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), numLevels);
    }
}
