package j1;

import android.app.PendingIntent;

/** Stand-in for Play services' Status: a status code (e) and, where it can be resolved, its resolution (g). */
public final class k_2 {
    public final int e;
    public final PendingIntent g;

    public k_2(int statusCode, PendingIntent resolution) {
        this.e = statusCode;
        this.g = resolution;
    }
}
