package com.example.gps_sender;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import util.Utils;

/**
 * Both callbacks refresh every widget the same way. The ids passed in are not used.
 */
public final class GpsWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onEnabled(Context context) {
        Utils.updateWidgets(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Utils.updateWidgets(context);
    }
}
