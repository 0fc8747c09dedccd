/*
 * Receives broadcasts and only writes a debug log of the intent's "type" extra.
 */
package com.talribex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altevel.obsfucated.playback.PlaybackUtils;

public class TVAlarmReceiver extends BroadcastReceiver {

    public static final int ID_RECHECK_CHANNELDRM = 13984;
    public static final int ALARM_RECHECK_CHANNELDRM = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "type" extra defaults to 0 when the intent lacks it.
        PlaybackUtils.logDebug("TVAlarmReceiver onReceive " + intent.getIntExtra("type", 0));
    }
}
