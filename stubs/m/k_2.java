package m;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for AndroidX's NotificationManagerCompat: a(id) cancels that notification. */
public final class k_2 {
    public final Context b;

    public k_2(Context context) {
        this.b = context;
    }

    public final void a(int id) {
        b.getSystemService(NotificationManager.class).cancel(id);
    }
}
