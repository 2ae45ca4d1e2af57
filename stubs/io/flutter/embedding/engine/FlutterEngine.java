// Stand-in for the Flutter embedding's FlutterEngine: a messenger, the system channels over it and a plugin registry, no Dart VM.
package io.flutter.embedding.engine;

import android.content.Context;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;
import common.EventChannel;
import executor.DartBinding;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final DartBinding dartBinding = new DartBinding();
    private final PluginRegistry pluginRegistry;
    public final PluginDispatcher mouseCursorChannel = new PluginDispatcher(dartBinding, 0);
    public final PluginDispatcher spellCheckChannel = new PluginDispatcher(dartBinding, 15);
    public final MultiAdapter keyboardChannel = new MultiAdapter((BinaryMessenger) dartBinding);
    public final MultiAdapter sensitiveContentChannel = new MultiAdapter(dartBinding);
    public final TextInputChannel textInputChannel = new TextInputChannel(dartBinding);
    public final EventChannel accessibilityChannel = new EventChannel((BinaryMessenger) dartBinding);

    /**
     * Unlike Flutter's, this starts no native engine or Dart VM; only the plugin registry is
     * built.
     */
    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pluginRegistry = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(appContext, this, dartBinding));
    }

    /** The Dart side's end of the messenger; its getBinaryMessenger() is the engine's DartBinding. */
    public DartExecutor getDartExecutor() {
        return dartBinding.messenger;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    /**
     * This only detaches the plugins, unlike Flutter's, which also shuts down the native engine.
     */
    public void destroy() {
        pluginRegistry.removeAll();
    }
}
