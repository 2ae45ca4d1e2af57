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

public class j {
    public final FlutterView a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public InputTarget e = new InputTarget(InputTarget.Type.NO_TARGET, 0);
    public TextInputChannel.Configuration f;
    public TextInputChannel.Configuration.Autofill g;
    public ListenableEditingState h;
    public boolean i;
    public InputConnection j;
    public Rect m;
    public TextInputChannel.TextEditState o;
    public boolean p;

    public j(FlutterView view, TextInputChannel channel) {
        this.a = view;
        this.b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.c = view.getContext().getSystemService(AutofillManager.class);
        this.h = new ListenableEditingState(null, view);
        channel.handler = new MultiAdapter(this, 5);
    }

    /** Autofill: the previous client's field leaves the view. */
    public void d() {
        if (c != null && f != null && f.autofill != null) {
            c.notifyViewExited(a, f.autofill.uniqueIdentifier.hashCode());
        }
    }

    /** Autofill: records the new client's autofill field. */
    public void e(TextInputChannel.Configuration configuration) {
        g = configuration.autofill;
    }
}
