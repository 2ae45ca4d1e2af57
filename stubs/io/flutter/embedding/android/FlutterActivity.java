// Stand-in for the Flutter embedding's FlutterActivity: builds an engine stand-in, lets the app configure it, shows a FlutterView and attaches the engine's view plugins to its system channels.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.view.SensitiveContentPlugin;
import io.flutter.plugin.mouse.MouseCursorPlugin;
import io.flutter.view.AccessibilityBridge;

public class FlutterActivity extends Activity {
    public static final int FLUTTER_VIEW_ID = View.generateViewId();
    private FlutterEngine flutterEngine;
    public FlutterView flutterView;
    public TextInputPlugin textInputPlugin;
    public SpellCheckPlugin spellCheckPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new engine is always built here and always destroyed in onDestroy, unlike the
        // embedding's FlutterActivity, which can take a cached engine by id and destroys only an
        // engine it owns.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterView = new FlutterView(this);
        flutterView.setId(FLUTTER_VIEW_ID);
        flutterView.setFocusable(true);
        flutterView.setFocusableInTouchMode(true);
        setContentView(flutterView);
        flutterView.requestFocus();
        new MouseCursorPlugin(flutterView, flutterEngine.mouseCursorChannel);
        textInputPlugin = new TextInputPlugin(flutterView, flutterEngine.textInputChannel);
        KeyboardManager keyboardManager = new KeyboardManager(flutterEngine.keyboardChannel);
        flutterView.setOnKeyListener((view, keyCode, event) -> {
            keyboardManager.handleEvent(event);
            return false;
        });
        spellCheckPlugin = new SpellCheckPlugin(flutterEngine.spellCheckChannel);
        new SensitiveContentPlugin(this, flutterEngine.sensitiveContentChannel);
        new AccessibilityBridge(flutterView, flutterEngine.accessibilityChannel, getSystemService(AccessibilityManager.class));
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }
}
