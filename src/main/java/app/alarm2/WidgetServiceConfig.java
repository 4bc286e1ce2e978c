/*
 * Holds a callback handle and an interval in seconds and turns them into the option map for a
 * foreground service. The map adds fixed notification, wake lock, Wi-Fi lock and restart settings.
 * Two configs are equal, and hash alike, when both fields match.
 */
package app.alarm2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Konfiguration für den Vordergrunddienst.
 */
public final class WidgetServiceConfig {
    public final long callbackHandle;
    /**
     * This value is not range-checked here, because toMap clamps it to 1..3600 seconds.
     */
    public final int intervalSeconds;

    public WidgetServiceConfig(long callbackHandle, int intervalSeconds) {
        this.callbackHandle = callbackHandle;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Values are boxed by their literal type. serviceId and the notification numbers become
     * Integer, while callbackHandle and both taskEventAction numbers become Long, and the receiver
     * of the map sees those types.
     */
    public final Map toMap() {
        // Interval example: 0 is raised to 1 and gives 1000 ms, 30 gives 30000 ms, and 7200 is
        // lowered to 3600 and gives 3600000 ms. The cast to long comes before the multiply, so the
        // product is computed in long.
        return MapsKt.mapOf(new Pair[] {
                new Pair("serviceId", 256),
                new Pair("serviceTypes", CollectionsKt.listOf(4)),
                new Pair("callbackHandle", this.callbackHandle),
                new Pair(
                        "taskEventAction",
                        MapsKt.mapOf(new Pair[] {
                                new Pair("taskEventType", 3L),
                                new Pair(
                                        "taskEventInterval",
                                        (long)
                                                        RangesKt.coerceIn(this.intervalSeconds, 1, 3600)
                                                * 1000L)})),
                new Pair("autoRunOnBoot", false),
                new Pair("autoRunOnMyPackageReplaced", false),
                new Pair("allowWakeLock", true),
                new Pair("allowWifiLock", true),
                new Pair("allowAutoRestart", true),
                new Pair("notificationChannelId", "gps_sender_channel"),
                new Pair("notificationChannelName", "GPS Sender"),
                new Pair(
                        "notificationChannelDescription",
                        "Hintergrunddienst für GPS-Übertragung"),
                new Pair("notificationChannelImportance", 2),
                new Pair("notificationPriority", 2),
                new Pair("enableVibration", false),
                new Pair("playSound", false),
                new Pair("showWhen", false),
                new Pair("showBadge", false),
                new Pair("onlyAlertOnce", true),
                new Pair("visibility", 1),
                new Pair("notificationContentTitle", "GPS Sender – Hintergrunddienst"),
                new Pair(
                        "notificationContentText",
                        "Läuft dauerhaft – nur über Exit in der App beenden")});
    }

    /**
     * callbackHandle is compared before intervalSeconds. Any other type, including null, is
     * unequal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WidgetServiceConfig)) {
            return false;
        } else {
            WidgetServiceConfig otherConfig = (WidgetServiceConfig)other;
            if (this.callbackHandle != otherConfig.callbackHandle) {
                return false;
            } else {
                return this.intervalSeconds == otherConfig.intervalSeconds;
            }
        }
    }

    /**
     * Both fields take part, as in equals. Example: callbackHandle 1 and intervalSeconds 10 give 1
     * * 31 + 10 = 41.
     */
    public final int hashCode() {
        return Integer.hashCode(this.intervalSeconds)
                + Long.hashCode(this.callbackHandle) * 31;
    }

    /**
     * Example output: WidgetServiceConfig(callbackHandle=5, intervalSeconds=30).
     */
    public final String toString() {
        return "WidgetServiceConfig(callbackHandle="
                + this.callbackHandle
                + ", intervalSeconds="
                + this.intervalSeconds
                + ")";
    }
}
