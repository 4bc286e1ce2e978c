package errors;

/** Stand-in for the foreground task plugin's error: the service is not running. */
public final class StopException extends Exception {
    public StopException() {
        super("The service is not running.");
    }
}
