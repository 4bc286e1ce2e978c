package io.flutter.plugin.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's binary messenger: keeps one method-call handler per channel name and
 * routes a call that the Dart side sends to the handler of its channel.
 */
public final class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();

    /** A channel without a handler answers notImplemented, as an unanswered Dart call does. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
