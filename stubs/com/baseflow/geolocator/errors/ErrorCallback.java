package com.baseflow.geolocator.errors;

/** Stand-in for the location plugin's error callback: told the error code of a failed request. */
public interface ErrorCallback {
    void onError(int code);
}
