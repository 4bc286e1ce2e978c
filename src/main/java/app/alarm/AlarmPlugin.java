package app.alarm;

import android.app.Activity;
import android.content.Context;

/**
 * Owner of the alarm_launch channel (PluginCallHandler branch 4). The activity is set only on the
 * instance that MainActivity registers; on the background engine it stays null.
 */
public final class AlarmPlugin {
    public final Context context;
    public Activity activity;

    public AlarmPlugin(Context context) {
        this.context = context;
    }
}
