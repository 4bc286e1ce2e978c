package m;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for AndroidX's NotificationCompat.Builder, with the fields that AlarmAlertService sets:
 * title (e), text (f), content (g) and full-screen (h) intents, priority (i), category (m),
 * visibility (p), foreground service behaviour (r) and the icon and flags in t. a() builds it
 * through android.app.Notification.Builder.
 */
public final class c_2 {
    public final Context a;
    public final String b;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public PendingIntent h;
    public int i;
    public String m;
    public int p;
    public int r;
    public final Notification t = new Notification();

    public c_2(Context context, String channelId) {
        this.a = context;
        this.b = channelId;
    }

    /** Text as the builder keeps it: at most 5120 characters. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /** Sets (on) or clears a Notification flag. */
    public final void c(int flag, boolean on) {
        t.flags = on ? t.flags | flag : t.flags & ~flag;
    }

    public final Notification a() {
        return new Notification.Builder(a, b)
                .setSmallIcon(t.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setFullScreenIntent(h, (t.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setOngoing((t.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((t.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setPriority(i)
                .setCategory(m)
                .setVisibility(p)
                .setForegroundServiceBehavior(r)
                .build();
    }
}
