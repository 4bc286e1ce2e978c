package io.flutter.embedding.engine.systemchannels;

/** Stand-in for Flutter's key event channel: its responder is told whether the Dart side handled a key event. */
public final class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
