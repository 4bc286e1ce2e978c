package errors;

/** Stand-in for the foreground task plugin's error: the service is already running. */
public final class StartException extends Exception {
    public StartException() {
        super("The service is already running.");
    }
}
