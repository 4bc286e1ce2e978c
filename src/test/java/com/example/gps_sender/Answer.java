/*
 * Test helper that sends a MethodCall on the engine's "com.example.gps_sender/" channel through
 * its binary messenger, with itself as the result, and returns what it recorded. value stays
 * "unanswered" unless a reply arrives, and an error records only its code.
 */
package com.example.gps_sender;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Sends a call on an engine's channel as the Dart side would, and keeps the answer. */
public final class Answer implements MethodChannel.Result {
    public Object value = "unanswered";

    public static Object call(FlutterEngine engine, String channel, String method, Object arguments) {
        Answer answer = new Answer();
        engine.getDartExecutor().getBinaryMessenger().send("com.example.gps_sender/" + channel, new MethodCall(method, arguments), answer);
        // The value is read straight after send, so only replies given before send returns are
        // seen.
        return answer.value;
    }

    @Override
    public void success(Object result) {
        value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        value = errorCode;
    }

    @Override
    public void notImplemented() {
        value = "notImplemented";
    }
}
