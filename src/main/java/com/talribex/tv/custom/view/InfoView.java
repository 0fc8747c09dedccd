/*
 * Shows a network-status icon and a text line. A NetworkMonitor created in onFinishInflate picks a
 * Wi-Fi, Ethernet or signal-strength icon on each network change. onAttachedToWindow registers it
 * for connectivity and Wi-Fi state broadcasts and adds this view as a PlaybackUtils string
 * listener, whose strings go into the info text. Both are removed on detach. Inflation has to come
 * first, because registration uses the monitor built there.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.talribex.apps.NetworkMonitor;
import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.resources.ResourceIds;
import com.altevel.obsfucated.resources.ViewIds;

public class InfoView extends BaseView implements PlaybackUtils.StringCallback {
    private ImageView iconView;
    private NetworkMonitor networkMonitor;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
    }

    /**
     * Shows the icon matching the current network connection.
     */
    public void updateSignalIcon() {
        // Any connection other than Wi-Fi or Ethernet maps a 0 to 100 signal value to three
        // levels: above 70 is strong, above 40 is medium, anything else is weak. For example, 55
        // selects the medium icon.
        int iconSrc = 0;

        int networkType = NetworkMonitor.getConnectionType(getContext());

        if (networkType == NetworkMonitor.TYPE_WIFI)
        {
            iconSrc = ResourceIds.icNetworkWifi;
        } else if (networkType == NetworkMonitor.TYPE_ETHERNET)
        {
            iconSrc = ResourceIds.icNetworkEthernet;
        } else {
            int resources[] = { ResourceIds.icSignalWeak, ResourceIds.icSignalMedium, ResourceIds.icSignalStrong };
            int value = NetworkMonitor.getSignalLevel(getContext(), 100);
            int level = value > 70 ? 2 : (value > 40 ? 1 : 0);

            iconSrc = resources[level];
        }

        // Skips setting the image when the chosen icon is already shown.
        if (iconSrc == iconRes)
            return;

        iconView.setImageResource(iconRes = iconSrc);
    }

    /**
     * Resource currently displayed; it starts at 0, so the first update always sets an image.
     */
    private int iconRes;

    /**
     * Called with each string delivered to this listener, which replaces the text of the textInfo
     * child.
     */
    @Override
    public void accept(String s) {
        ((TextView) findViewById(ViewIds.textInfo)).setText(s);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // One below the highest system priority, so this filter ranks near the top for ordered
        // broadcasts.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        getContext().registerReceiver(networkMonitor, intentFilter);
        PlaybackUtils.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws if the receiver is not registered; the exception is only
        // printed so detaching continues and the listener is still removed.
        try {
            getContext().unregisterReceiver(networkMonitor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlaybackUtils.removeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Returns early on repeated inflation so a second monitor is not created.
        if (iconView != null) {
            return;
        }
        iconView = (ImageView) findViewById(ViewIds.imageNetwork);
        networkMonitor = new NetworkMonitor() {
            @Override
            public void onNetworkChanged() {
                updateSignalIcon();
            }
        };
        // Runs the callback once right away so the icon is correct before any broadcast arrives.
        networkMonitor.onNetworkChanged();
    }

}
