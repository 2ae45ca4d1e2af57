// Stand-in for the Flutter engine's SpellCheckPlugin (Robolectric has no spell checker session: it keeps the request).
package io.flutter.embedding.android;

import app.dispatch.PluginDispatcher;

import io.flutter.plugin.common.MethodChannel;

public class SpellCheckPlugin {
    public MethodChannel.Result pendingResult;
    public String locale;
    public String text;

    public SpellCheckPlugin(PluginDispatcher spellCheckChannel) {
        spellCheckChannel.target = this;
    }

    public void initiateSpellCheck(String locale, String text, MethodChannel.Result result) {
        if (pendingResult != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        // Unlike Flutter's, this opens no spell checker session, so the result is kept and never
        // answered here.
        pendingResult = result;
        this.locale = locale;
        this.text = text;
    }
}
