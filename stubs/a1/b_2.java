package a1;

/** Stand-in for the location plugin's error codes: e gives the code sent to Dart, d its description. */
public final class b_2 {
    private static final String[] CODES = {
        "ACTIVITY_MISSING", "PERMISSION_DENIED", "POSITION_UPDATE_FAILURE", "LOCATION_SERVICES_DISABLED"};
    private static final String[] DESCRIPTIONS = {
        "Activity is missing.",
        "User denied permissions to access the device's location.",
        "An error occurred while acquiring the position.",
        "The location service on the device is disabled."};

    public static String e(int error) {
        return CODES[error];
    }

    public static String d(int error) {
        return DESCRIPTIONS[error];
    }
}
