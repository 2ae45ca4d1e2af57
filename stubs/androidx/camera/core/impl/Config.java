// Stand-in for CameraX's Config.
package androidx.camera.core.impl;

import camera.SettingKey;

import camera.SettingMatcher;

import java.util.Set;

public interface Config {
    String CAPTURE_REQUEST_PREFIX = "camera2.captureRequest.option.";

    Object retrieve(SettingKey key, Object dflt);

    /** Keys in id order. */
    Set<SettingKey> listOptions();

    /** Visits the capture-request options in id order until the matcher returns false. */
    default void i(SettingMatcher matcher) {
        for (SettingKey key : listOptions()) {
            if (key.id.startsWith(CAPTURE_REQUEST_PREFIX) && !matcher.matches(key)) {
                return;
            }
        }
    }
}
