/*
 * Hands every broadcast it receives, whatever its action, to AlarmLauncher.start with the
 * application context.
 */
package com.example.gps_sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import launcher.AlarmLauncher;

public final class AlarmLaunchReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AlarmLauncher.start(context.getApplicationContext());
    }
}
