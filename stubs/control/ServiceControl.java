package control;

import android.content.Context;
import android.content.Intent;

import app.alarm.NotificationHelper;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import errors.StartException;
import errors.StopException;

import java.util.Map;

/**
 * Stand-in for the foreground task plugin's service control: starts and stops ForegroundService,
 * which counts as running from a start until a stop or its destruction.
 */
public final class ServiceControl {
    /** Records the options for the service and starts it; throws StartException while it runs. */
    public static void start(Context context, Map options) throws StartException {
        if (ForegroundService.running) {
            throw new StartException();
        }
        ForegroundService.options = options;
        NotificationHelper.startForegroundIntent(context, new Intent(context, ForegroundService.class));
        ForegroundService.running = true;
    }

    /** Stops the service; throws StopException when it does not run. */
    public static void stop(Context context) throws StopException {
        if (!ForegroundService.running) {
            throw new StopException();
        }
        context.stopService(new Intent(context, ForegroundService.class));
        ForegroundService.running = false;
    }
}
