/*
 * Redraws every home-screen widget of the GPS widget provider from one shared RemoteViews. The
 * status text comes from the foreground service's static running flag, read through isRunning. The
 * Start, Stop and Open buttons each get a broadcast PendingIntent built by action, aimed at
 * WidgetActionReceiver and told apart by its action string.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.example.gps_sender.GpsWidgetProvider;
import com.example.gps_sender.R;
import com.example.gps_sender.WidgetActionReceiver;
import com.pravera.flutter_foreground_task.service.ForegroundService;

/** Draws every home-screen widget: the service state and the Start, Stop and Open buttons. */
public abstract class WidgetUpdater {
    /**
     * The context argument is ignored, so the widget shows whatever the static flag holds at the
     * moment refresh runs.
     */
    public static boolean isRunning(Context context) {
        return ForegroundService.running;
    }

    public static void refresh(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, GpsWidgetProvider.class));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.gps_widget);
        views.setTextViewText(R.id.widget_status,
                context.getString(isRunning(context) ? R.string.widget_running : R.string.widget_stopped));
        views.setOnClickPendingIntent(R.id.widget_start, action(context, "com.example.gps_sender.WIDGET_START", 1));
        views.setOnClickPendingIntent(R.id.widget_stop, action(context, "com.example.gps_sender.WIDGET_STOP", 2));
        views.setOnClickPendingIntent(R.id.widget_open, action(context, "com.example.gps_sender.WIDGET_OPEN_APP", 3));
        // The same views go to every id; when no widget is placed the ids array is empty and
        // nothing is drawn.
        manager.updateAppWidget(ids, views);
    }

    private static PendingIntent action(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, WidgetActionReceiver.class).setAction(action);
        // FLAG_UPDATE_CURRENT lets a repeated refresh reuse the existing PendingIntent for that
        // request code, and FLAG_IMMUTABLE keeps the launcher from changing the intent.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
