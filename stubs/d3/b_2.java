package d3;

import android.util.Log;

/** Stand-in for the SMS plugin's logger: j logs an error. */
public final class b_2 {
    public static void j(String message) {
        Log.e("Telephony", message);
    }
}
