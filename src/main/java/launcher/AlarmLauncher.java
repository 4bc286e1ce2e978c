package launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.alarm.NotificationHelper;

import com.example.gps_sender.AlarmAlertService;

/** Raises the alarm by starting AlarmAlertService, in the foreground where the API has it. */
public abstract class AlarmLauncher {
    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmAlertService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.startForegroundIntent(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
