package app.alarm;

/** Stand-in for the location plugin's service store; ServiceBundle only holds it. */
public final class ServiceStore {
}
