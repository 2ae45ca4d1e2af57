// Stand-in for the outside classes merged under this name: the camera plugin's DartMessenger, the engine's AccessibilityChannel and the transport runtime provider.
package common;

import android.os.Handler;

import app.dispatch.PluginDispatcher;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class EventChannel implements inject.InstanceProvider {
    public Object handler;
    public MethodChannel channel;
    public Object a;
    public Object b;
    public Object c;
    public final int kind;

    /** Transport runtime provider (kinds 18, 21): keeps the three providers it builds from. */
    public EventChannel(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    /** Camera plugin messenger: handler is the main Handler, channel the camera's platform-to-Dart channel. */
    public EventChannel(BinaryMessenger messenger, Handler handler) {
        this.kind = 0;
        this.handler = handler;
        this.channel = new MethodChannel(messenger, "plugins.flutter.io/camera_android/fromPlatform");
    }

    /** Accessibility channel: the bridge sets handler; messages go to PluginDispatcher.handleAccessibilityAction. */
    public EventChannel(BinaryMessenger messenger) {
        this.kind = 31;
        new BasicMessageChannel<Object>(messenger, "flutter/accessibility", StandardMessageCodec.INSTANCE)
                .setMessageHandler(new PluginDispatcher(this, 31));
    }

    /**
     * get returns this object itself, unlike a Dagger-generated factory, whose get builds a new
     * instance from its providers on each call.
     */
    @Override
    public Object get() {
        return this;
    }
}
