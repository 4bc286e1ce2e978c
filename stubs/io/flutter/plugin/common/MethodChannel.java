package io.flutter.plugin.common;

/** Stand-in for Flutter's MethodChannel: the handler and result types that the app implements and answers. */
public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
