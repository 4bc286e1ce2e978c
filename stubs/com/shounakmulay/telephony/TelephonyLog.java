package com.shounakmulay.telephony;

import android.util.Log;

/** Stand-in for the SMS plugin's logger. */
public final class TelephonyLog {
    public static void error(String message) {
        Log.e("Telephony", message);
    }
}
