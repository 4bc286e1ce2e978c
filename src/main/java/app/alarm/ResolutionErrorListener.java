/*
 * Failure listener for a location settings check, reporting through the given ErrorCallback. A
 * resolvable failure with status 6 and an activity launches the resolution dialog for a result
 * under the owner's activityRequestCode. An ApiException with status 8502 retries
 * owner.requestUpdates with owner.pendingRequest. Every other case reports code 3.
 */
package app.alarm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.baseflow.geolocator.errors.ErrorCallback;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;

public final class ResolutionErrorListener implements OnFailureListener {

    public final LocationClient owner;
    public final Activity activity;
    public final ErrorCallback errorCallback;

    public ResolutionErrorListener(LocationClient owner, Activity activity, ErrorCallback errorCallback) {
        this.owner = owner;
        this.activity = activity;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onFailure(Exception exception) {
        if (exception instanceof ResolvableApiException) {
            // With no activity, the resolution cannot be shown, so the failure is reported
            // straight away.
            if (activity == null) {
                errorCallback.onError(3);
                return;
            }
            int statusCode = ((ResolvableApiException) exception).getStatusCode();
            if (statusCode == 6) {
                PendingIntent pendingIntent;
                try {
                    // The resolution result arrives in the activity's onActivityResult under this
                    // request code.
                    int requestCode = owner.activityRequestCode;
                    pendingIntent = ((ResolvableApiException) exception).getResolution();
                    boolean exists = pendingIntent != null;
                    // A null resolution returns without calling errorCallback, so the caller gets
                    // no answer on this path.
                    if (!exists) {
                        return;
                    }
                    Preconditions.checkNotNull(pendingIntent);
                    activity.startIntentSenderForResult(
                            pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    errorCallback.onError(3);
                    return;
                }
            }
            // Resolvable exceptions with any other status code end here.
            errorCallback.onError(3);
            return;
        }
        // Any exception that is not a ResolvableApiException must be an ApiException, or this cast
        // throws.
        int statusCode = ((ApiException) exception).getStatusCode();
        if (statusCode == 8502) {
            owner.requestUpdates(owner.pendingRequest);
        } else {
            errorCallback.onError(3);
        }
    }

}
