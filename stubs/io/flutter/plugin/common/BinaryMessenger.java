// Stand-in for the Flutter embedding's BinaryMessenger (a host no registry serves): method calls travel
// as they are, without a codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
