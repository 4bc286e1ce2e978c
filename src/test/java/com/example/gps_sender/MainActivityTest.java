package com.example.gps_sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pravera.flutter_foreground_task.service.ForegroundService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherIntentStartsMainActivityWithItsChannels() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.gps_sender");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertEquals("[com.example.gps_sender/alarm_launch, com.example.gps_sender/lock_screen, com.example.gps_sender/widget]",
                activity.engine.c.i.handlers.keySet().toString());
        assertTrue(((ArrayList) ForegroundService.q.target).contains(activity.taskListener));
        controller.destroy();
        assertTrue(!((ArrayList) ForegroundService.q.target).contains(activity.taskListener));
    }
}
