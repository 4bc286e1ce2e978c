package io.flutter.plugin.common;

/** Stand-in for Flutter's BasicMessageChannel: the reply to a message sent to the Dart side. */
public final class BasicMessageChannel {
    public interface Reply {
        void reply(Object message);
    }
}
