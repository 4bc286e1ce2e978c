/*
 * Forms a tree of engine-lifecycle handlers. A leaf (kind 0) bound to MainActivity registers the
 * Flutter plugins and the alarm launch method channel when an engine is attached. A group (kind 1)
 * holds a list of further PluginGroups and passes each lifecycle call to them in list order. Only
 * attachEngine does work in a leaf; detachEngine, pause, resume and handleEvent return at once
 * there. The group constructor leaves target null, so a list must be assigned before any lifecycle
 * call.
 */
package app.alarm2;

import android.content.Context;

import com.example.gps_sender.MainActivity;

import com.pravera.flutter_foreground_task.FlutterForegroundTaskStarter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Objects;

import app.alarm.AlarmPlugin;
import app.alarm.PluginCallHandler;

/** Kind 0 configures the Flutter engine for MainActivity; kind 1 forwards every call to the
 *  PluginGroups held in target. */
public final class PluginGroup {

    /**
     * Every switch treats 0 as the activity leaf and any other value as a group.
     */
    public final int kind;
    /**
     * Holds the MainActivity for kind 0 and an ArrayList of PluginGroup for kind 1. It is cast on
     * every call, so a wrong type fails with ClassCastException at that call.
     */
    public Object target;

    private void start() {
    }

    private void stop() {
    }

    private void release() {
    }

    private void handleMessage(FlutterForegroundTaskStarter event) {
    }

    /** Registers the Flutter plugins and the alarm_launch channel, or forwards to each member. */
    public void attachEngine(FlutterEngine engine) {
        switch (kind) {
            case 0:
                Context context = (MainActivity) target;
                GeneratedPluginRegistrant.registerWith(engine);
                // requireNonNull throws if the application context is null, and then no channel is
                // set up.
                AlarmPlugin launcher =
                        new AlarmPlugin(Objects.requireNonNull(context.getApplicationContext()));
                // Calls on the alarm_launch channel go to a PluginCallHandler built with 4 and the
                // launcher.
                new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.example.gps_sender/alarm_launch")
                        .setMethodCallHandler(new PluginCallHandler(4, launcher));
                return;
            default:
                ArrayList<PluginGroup> groups = (ArrayList<PluginGroup>) target;
                // The size is read once before the loop. If the list shrinks while members run,
                // get throws IndexOutOfBoundsException, and members added during the loop are not
                // visited.
                int size = groups.size();
                int i = 0;
                while (i < size) {
                    // Members can be groups themselves, so the call recurses down the tree.
                    Object obj = groups.get(i++);
                    ((PluginGroup) obj).attachEngine(engine);
                }
        }
    }

    public void detachEngine() {
        switch (kind) {
            case 0:
                return;
            default:
                ArrayList<PluginGroup> groups = (ArrayList<PluginGroup>) target;
                int size = groups.size();
                int i = 0;
                while (i < size) {
                    Object obj = groups.get(i++);
                    ((PluginGroup) obj).detachEngine();
                }
        }
    }

    public void pause() {
        switch (kind) {
            case 0:
                return;
            default:
                ArrayList<PluginGroup> groups = (ArrayList<PluginGroup>) target;
                int size = groups.size();
                int i = 0;
                while (i < size) {
                    Object obj = groups.get(i++);
                    ((PluginGroup) obj).pause();
                }
        }
    }

    public void resume() {
        switch (kind) {
            case 0:
                return;
            default:
                ArrayList<PluginGroup> groups = (ArrayList<PluginGroup>) target;
                int size = groups.size();
                int i = 0;
                while (i < size) {
                    Object obj = groups.get(i++);
                    ((PluginGroup) obj).resume();
                }
        }
    }

    public void handleEvent(FlutterForegroundTaskStarter event) {
        switch (kind) {
            case 0:
                return;
            default:
                ArrayList<PluginGroup> groups = (ArrayList<PluginGroup>) target;
                int size = groups.size();
                int i = 0;
                while (i < size) {
                    Object obj = groups.get(i++);
                    ((PluginGroup) obj).handleEvent(event);
                }
        }
    }

    public PluginGroup(MainActivity activity) {
        kind = 0;
        target = activity;
    }

    public PluginGroup() {
        kind = 1;
    }
}
