// Stand-in for the Flutter embedding's EventChannel (a host no registry serves).
package io.flutter.plugin.common;

public class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
