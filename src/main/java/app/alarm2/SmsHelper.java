/*
 * Supplies the SMS pieces a telephony plugin needs. These are a pair of broadcast PendingIntents
 * for the sent and delivered reports, an SmsManager for a chosen or default subscription, and a
 * TelephonyManager bound to the default SMS subscription. Each method works only from the stored
 * context.
 */
package app.alarm2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.shounakmulay.telephony.TelephonyLog;

import kotlin.Pair;

public final class SmsHelper {
    public final Context context;

    public SmsHelper(Context context) {
        // getClass throws NullPointerException when context is null, so a null context fails here
        // rather than on first use.
        context.getClass();
        this.context = context;
    }

    public Pair createSmsPendingIntents() {
        // setPackage limits both broadcasts to this app's package, so only receivers inside the
        // app get the sent and delivered reports.
        Object sentIntent = new Intent("plugins.shounakmulay.intent.ACTION_SMS_SENT");
        Context context = this.context;
        ((Intent) sentIntent).setPackage(context.getApplicationContext().getPackageName());
        ((Intent) sentIntent).setFlags(1073741824);
        PendingIntent sentBroadcast =
                PendingIntent.getBroadcast(
                        context,
                        21,
                        (Intent) sentIntent,
                        1140850688);
        Object deliveredIntent = new Intent("plugins.shounakmulay.intent.ACTION_SMS_DELIVERED");
        ((Intent) deliveredIntent).setPackage(context.getApplicationContext().getPackageName());
        ((Intent) deliveredIntent).setFlags(1073741824);
        PendingIntent deliveredBroadcast =
                PendingIntent.getBroadcast(
                        context,
                        22,
                        (Intent) deliveredIntent,
                        1140850688);
        // The Pair holds the sent intent first and the delivered intent second.
        return new Pair(sentBroadcast, deliveredBroadcast);
    }

    /** Returns the SmsManager for the subscription, or for the default SMS subscription when subId is -1. */
    public SmsManager getSmsManager(int subId) {
        // Example: getSmsManager(-1) with default SMS subscription 2 returns a manager for
        // subscription 2. If there is no default, the id stays -1 and the plain system SmsManager
        // is returned.
        if (subId == -1) {
            subId = SmsManager.getDefaultSmsSubscriptionId();
        }
        SmsManager systemService = context.getSystemService(SmsManager.class);
        if (systemService != null) {
            if (subId != -1) {
                // From API 31 the instance method createForSubscriptionId is used, and older
                // levels use the static getSmsManagerForSubscriptionId.
                if (Build.VERSION.SDK_INT >= 31) {
                    return systemService.createForSubscriptionId(subId);
                }
                return SmsManager.getSmsManagerForSubscriptionId(subId);
            }
            return systemService;
        }
        // null is returned only when the system has no SmsManager service, so callers must handle
        // it.
        TelephonyLog.error("Flutter Telephony: Error getting SmsManager");
        return null;
    }

    public TelephonyManager getTelephonyManager() {
        // The default id is passed as is, without the -1 handling of getSmsManager. The getClass
        // calls throw if the service or the result is null.
        int defaultSmsSubscriptionId = SmsManager.getDefaultSmsSubscriptionId();
        Context context = this.context;
        Object service = context.getSystemService("phone");
        service.getClass();
        TelephonyManager telephonyManager =
                ((TelephonyManager) service).createForSubscriptionId(defaultSmsSubscriptionId);
        telephonyManager.getClass();
        return telephonyManager;
    }

    public SmsHelper(Context context, boolean localTags) {
        this.context = context;
    }
}
