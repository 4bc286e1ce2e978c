/*
 * Starts the app as the launcher would and prints, without asserting, what the start produced: the
 * activity's class, the channels on its engine, the background service's task listeners and the
 * widget's status text. A widget is created first so that refreshes during startup have a widget
 * to draw.
 */
package com.example.gps_sender;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Start runner (an example, not in the default test run): mvn -B test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        int widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(GpsWidgetProvider.class, R.layout.gps_widget);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.gps_sender");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started: " + activity.getComponentName().getClassName());
        System.out.println("Channels on its engine: " + activity.engine.getDartExecutor().getBinaryMessenger().handlers.keySet());
        // q.target is the list of task listeners that ForegroundService holds statically, so it
        // includes the one MainActivity added.
        System.out.println("Task listeners of the background service: " + ForegroundService.q.target);
        TextView status = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(widget).findViewById(R.id.widget_status);
        // The status text shows whatever the static running flag held during the refresh.
        System.out.println("Widget: " + status.getText());
    }
}
