// Stand-in for the Flutter engine's KeyboardManager: keeps the pressed keys (physical -> logical) from key events.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import app.handlers.MultiAdapter;

import java.util.HashMap;
import java.util.Map;

public class KeyboardManager {
    public final HashMap<Long, Long> pressed = new HashMap<>();

    public KeyboardManager(MultiAdapter keyboardChannel) {
        keyboardChannel.target = this;
    }

    /**
     * Unlike Flutter's, this only records the key, sends nothing to the framework and returns
     * nothing.
     */
    public void handleEvent(KeyEvent event) {
        long physical = event.getScanCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressed.put(physical, (long) event.getKeyCode());
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            pressed.remove(physical);
        }
    }

    public Map<Long, Long> getKeyboardState() {
        return new HashMap<>(pressed);
    }
}
