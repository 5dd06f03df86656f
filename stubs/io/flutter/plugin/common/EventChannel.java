// Stand-in for the Flutter embedding's EventChannel (a host no registry serves): Dart's "listen" and
// "cancel" calls on the channel reach the stream handler, and the events go to Dart as method calls named
// "success", "error" and "endOfStream".
package io.flutter.plugin.common;

import java.util.Arrays;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        EventSink sink = new EventSink() {
            @Override
            public void success(Object event) {
                messenger.send(name, new MethodCall("success", event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                messenger.send(name, new MethodCall("error", Arrays.asList(errorCode, errorMessage, errorDetails)));
            }

            @Override
            public void endOfStream() {
                messenger.send(name, new MethodCall("endOfStream", null));
            }
        };
        messenger.setMessageHandler(name, (call, result) -> {
            // A repeated listen goes straight to onListen here, and a cancel with no active stream
            // still succeeds, whereas Flutter's EventChannel first cancels the old stream and
            // answers such a cancel with an error.
            if (call.method.equals("listen")) {
                handler.onListen(call.arguments, sink);
                result.success(null);
            } else if (call.method.equals("cancel")) {
                handler.onCancel(call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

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
