package com.baseflow.geolocator.errors;

/** Stand-in for the location plugin's error codes: the code sent to Dart and its description. */
public final class ErrorCodes {
    private static final String[] CODES = {
        "ACTIVITY_MISSING", "PERMISSION_DENIED", "POSITION_UPDATE_FAILURE", "LOCATION_SERVICES_DISABLED"};
    private static final String[] DESCRIPTIONS = {
        "Activity is missing.",
        "User denied permissions to access the device's location.",
        "An error occurred while acquiring the position.",
        "The location service on the device is disabled."};

    public static String toString(int error) {
        return CODES[error];
    }

    public static String toDescription(int error) {
        return DESCRIPTIONS[error];
    }
}
