package app.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * On status 6 with an activity, the resolution intent is started. On 8502 the pending request is
 * retried. Every other case reports code 3.
 */
public final class ResolutionErrorListener implements OnFailureListener {

    public final LocationClient owner;
    public final Activity activity;
    public final a1.a_2 errorCallback;

    public ResolutionErrorListener(LocationClient owner, Activity activity, a1.a_2 errorCallback) {
        this.owner = owner;
        this.activity = activity;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onFailure(Exception exception) {
        if (exception instanceof j1.j_2) {
            // Without an activity, no resolution UI can be started.
            if (activity == null) {
                errorCallback.onError(3);
                return;
            }
            int statusCode = ((j1.j_2) exception).e.e;
            if (statusCode == 6) {
                PendingIntent pendingIntent;
                try {
                    int requestCode = owner.activityRequestCode;
                    pendingIntent = ((j1.j_2) exception).e.g;
                    boolean exists = pendingIntent != null;
                    // A null PendingIntent returns silently, and errorCallback is never invoked.
                    if (!exists) {
                        return;
                    }
                    l1.r_2.d(pendingIntent);
                    // The outcome comes back to the activity under owner's activityRequestCode.
                    activity.startIntentSenderForResult(
                            pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    errorCallback.onError(3);
                    return;
                }
            }
            errorCallback.onError(3);
            return;
        }
        // Any exception that is not a j1.j_2 must be a j1.d_2, or this cast throws.
        int statusCode = ((j1.d_2) exception).e.e;
        if (statusCode == 8502) {
            owner.requestUpdates(owner.pendingRequest);
        } else {
            errorCallback.onError(3);
        }
    }

}
