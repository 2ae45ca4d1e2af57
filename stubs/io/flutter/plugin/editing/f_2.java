// Stand-in for the Flutter engine's ListenableEditingState: the editable text with selection, composing range and watchers.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;

import N3.B_2;

import java.util.ArrayList;

public class f_2 extends SpannableStringBuilder {
    public final View view;
    public final ArrayList<Object> listeners = new ArrayList<>();
    public int composingStart = -1;
    public int composingEnd = -1;

    public f_2(B_2 state, View view) {
        this.view = view;
        if (state != null) {
            f(state);
        }
    }

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void e(Object listener) {
        listeners.remove(listener);
    }

    public void f(B_2 state) {
        replace(0, length(), state.a);
        if (state.b >= 0 && state.c >= 0) {
            Selection.setSelection(this, state.b, state.c);
        } else {
            Selection.removeSelection(this);
        }
        composingStart = state.d;
        composingEnd = state.e;
    }
}
