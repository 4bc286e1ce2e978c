package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: a method name and its arguments, as the Dart side sends them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map of arguments; null when there are no arguments or no such key. */
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map) arguments).get(key);
    }
}
