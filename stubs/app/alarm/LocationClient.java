package app.alarm;

/**
 * Stand-in for the location plugin's fused location client. The device's location provider is
 * not here: requestUpdates makes the request the active one.
 */
public final class LocationClient {
    public final int activityRequestCode;
    public Object pendingRequest;
    public Object activeRequest;

    public LocationClient(int activityRequestCode) {
        this.activityRequestCode = activityRequestCode;
    }

    public void requestUpdates(Object request) {
        this.activeRequest = request;
    }
}
