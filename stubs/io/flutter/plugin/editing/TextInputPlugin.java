// Stand-in for the Flutter engine's TextInputPlugin: the state the text-input handler (MultiAdapter) drives.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.handlers.MultiAdapter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;

public class TextInputPlugin {
    public final FlutterView view;
    public final InputMethodManager inputMethodManager;
    public final AutofillManager autofillManager;
    public InputTarget inputTarget = new InputTarget(InputTarget.Type.NO_TARGET, 0);
    public TextInputChannel.Configuration configuration;
    public TextInputChannel.Configuration.Autofill autofill;
    public ListenableEditingState editable;
    public boolean restartInputPending;
    public InputConnection lastInputConnection;
    public Rect lastClientRect;
    public TextInputChannel.TextEditState lastKnownFrameworkTextEditingState;
    public boolean inputConnectionLocked;

    public TextInputPlugin(FlutterView view, TextInputChannel channel) {
        this.view = view;
        this.inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.autofillManager = view.getContext().getSystemService(AutofillManager.class);
        this.editable = new ListenableEditingState(null, view);
        channel.handler = new MultiAdapter(this, 5);
    }

    /** Autofill: the previous client's field leaves the view. */
    public void notifyViewExited() {
        // Unlike the engine's plugin, this call is guarded only by null checks, with no API-level
        // or needsAutofill test.
        if (autofillManager != null && configuration != null && configuration.autofill != null) {
            autofillManager.notifyViewExited(view, configuration.autofill.uniqueIdentifier.hashCode());
        }
    }

    /** Autofill: records the new client's autofill field. */
    public void updateAutofillConfiguration(TextInputChannel.Configuration configuration) {
        // Only this client's own field is kept; the engine also maps every field in the
        // configuration by its identifier's hash.
        autofill = configuration.autofill;
    }
}
