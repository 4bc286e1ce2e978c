/*
 * Handles three widget broadcasts: start, stop and open app. Start only redraws the widget if the
 * service already runs. Otherwise it starts the service from the callback handle and interval
 * saved in gps_sender_widget_prefs, or opens MainActivity when no usable handle is saved or
 * starting fails with an unexpected exception. Stop ends with a widget refresh whatever the
 * outcome, and open app brings MainActivity forward.
 */
package com.example.gps_sender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import control.ServiceControl;

import errors.StartException;
import errors.StopException;

import app.alarm2.WidgetServiceConfig;

import widget.WidgetUpdater;

public final class WidgetActionReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or null action falls through every check, and the broadcast is ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // The switch picks a case by hash, and equals then confirms the exact action, since
            // different strings can share a hash; an unknown action returns without effect.
            switch (action.hashCode()) {
                case 1677215130:
                    if (action.equals("com.example.gps_sender.WIDGET_START")) {
                        // When the service already runs, a second start is skipped and only the
                        // widget is redrawn.
                        if (WidgetUpdater.isRunning(context)) {
                            WidgetUpdater.refresh(context);
                            return;
                        }
                        SharedPreferences prefs = context.getSharedPreferences("gps_sender_widget_prefs", Context.MODE_PRIVATE);
                        WidgetServiceConfig widgetServiceConfig = null;
                        // A handle counts as saved only if the key exists and its value is
                        // non-zero, so a stored 0 is treated like no setup; interval_seconds
                        // defaults to 5 when absent.
                        if (prefs.contains("callback_handle")) {
                            long j = prefs.getLong("callback_handle", 0);
                            if (j != 0) {
                                widgetServiceConfig = new WidgetServiceConfig(j, prefs.getInt("interval_seconds", 5));
                            }
                        }
                        // Without a usable handle the app is opened instead of starting anything.
                        if (widgetServiceConfig == null) {
                            Intent intent2 = new Intent(context, MainActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // receiver's context; CLEAR_TOP reuses an existing MainActivity and
                            // closes any activities above it.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent2);
                            return;
                        }
                        try {
                            ServiceControl.start(context, widgetServiceConfig.toMap());
                            WidgetUpdater.refresh(context);
                            return;
                        } catch (StartException e) {
                            WidgetUpdater.refresh(context);
                            return;
                        } catch (Exception e2) {
                            Intent intent3 = new Intent(context, MainActivity.class);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent3);
                            return;
                        }
                    } else {
                        return;
                    }
                case -1192821846:
                    if (action.equals("com.example.gps_sender.WIDGET_STOP")) {
                        // Every outcome of stop, failures included, ends in a refresh, so the
                        // widget reflects the current service state.
                        try {
                            ServiceControl.stop(context);
                            WidgetUpdater.refresh(context);
                            return;
                        } catch (StopException e3) {
                            WidgetUpdater.refresh(context);
                            return;
                        } catch (Exception e4) {
                            WidgetUpdater.refresh(context);
                            return;
                        }
                    } else {
                        return;
                    }
                case 741277236:
                    if (action.equals("com.example.gps_sender.WIDGET_OPEN_APP")) {
                        Intent intent4 = new Intent(context, MainActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent4);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
