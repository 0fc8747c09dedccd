/*
 * On each hourly alarm set by SChannelTV.setSchedule, runs checkAddMainChannel on the shared
 * executor, and does nothing once that executor is shut down.
 */
package com.norsato.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SChannelTVAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (SChannelTV.getExecutor() != null && !SChannelTV.getExecutor().isShutdown()) {
            SChannelTV.getExecutor().submit(() -> {
                SChannelTV.checkAddMainChannel(context);
            });
        }
    }
}
