// Stand-in for the Flutter engine's TextInputPlugin: the state the text-input handler (MultiAdapter) drives.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import app.handlers.MultiAdapter;

import io.flutter.embedding.engine.systemchannels.TextInputChannel;

public class j {
    public final E3.z_2 a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public E3.O_2 e = new E3.O_2(i_2.NO_TARGET, 0);
    public N3.y_2 f;
    public C.x_2 g;
    public f_2 h;
    public boolean i;
    public InputConnection j;
    public Rect m;
    public N3.B_2 o;
    public boolean p;

    public j(E3.z_2 view, TextInputChannel channel) {
        this.a = view;
        this.b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.c = view.getContext().getSystemService(AutofillManager.class);
        this.h = new f_2(null, view);
        channel.handler = new MultiAdapter(this, 5);
    }

    /** Autofill: the previous client's field leaves the view. */
    public void d() {
        if (c != null && f != null && f.j != null) {
            c.notifyViewExited(a, f.j.a.hashCode());
        }
    }

    /** Autofill: records the new client's autofill field. */
    public void e(N3.y_2 configuration) {
        g = configuration.j;
    }
}
