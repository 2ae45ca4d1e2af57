/*
 * Reacts to Android audio focus changes by pausing or resuming the controller's recording session.
 * A full focus loss sets the session's paused flag unless interruptions are ignored. A later focus
 * gain calls resume only in PAUSE_RESUME mode, and only for a session that has an encoder and is
 * paused.
 */
package app.media;

import android.media.AudioManager;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Read on every callback, so config and session always reflect the controller's current state
     * rather than a copy taken at construction.
     */
    public final RecordingController controller;

    public AudioFocusListener(RecordingController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Transient losses and other codes change nothing.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            // Focus regained: resume only if the session was paused by a focus loss
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                model.RecordConfig config = controller.config;
                // A null config throws here, so the controller's config must be set before any
                // focus event arrives.
                Intrinsics.checkNotNull(config);
                if (config.audioInterruption == model.AudioInterruption.PAUSE_RESUME) {
                    RecordingSession session = controller.session;
                    if (session != null && session.encoder != null && session.paused.get()) {
                        session.resume();
                        return;
                    }
                }
            }
        } else {
            // Focus lost: pause unless interruptions are ignored
            model.RecordConfig config = controller.config;
            Intrinsics.checkNotNull(config);
            if (config.audioInterruption != model.AudioInterruption.NONE) {
                RecordingSession session = controller.session;
                if (session != null && session.isActive()) {
                    session.active.set(true);
                    session.paused.set(true);
                }
            }
        }
    }
}
