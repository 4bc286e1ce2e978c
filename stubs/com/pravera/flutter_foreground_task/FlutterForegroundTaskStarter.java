package com.pravera.flutter_foreground_task;

/** Stand-in for the foreground task plugin's task-start event; no member of it is read here. */
public final class FlutterForegroundTaskStarter {
}
