/*
 * Refreshes the widgets through WidgetUpdater.refresh when the first instance is added and on each
 * update broadcast; only the context is passed, not the widget ids.
 */
package com.example.gps_sender;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import widget.WidgetUpdater;

public final class GpsWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onEnabled(Context context) {
        WidgetUpdater.refresh(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdater.refresh(context);
    }
}
