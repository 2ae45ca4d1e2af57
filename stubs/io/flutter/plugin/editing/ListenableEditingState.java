// Stand-in for the Flutter engine's ListenableEditingState: the editable text with selection, composing range and watchers.
package io.flutter.plugin.editing;

import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.View;

import io.flutter.embedding.engine.systemchannels.TextInputChannel.TextEditState;

import java.util.ArrayList;

public class ListenableEditingState extends SpannableStringBuilder {
    public final View view;
    public final ArrayList<Object> listeners = new ArrayList<>();
    public int composingStart = -1;
    public int composingEnd = -1;

    public ListenableEditingState(TextEditState state, View view) {
        this.view = view;
        if (state != null) {
            setEditingState(state);
        }
    }

    public void addEditingStateListener(Object listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * This never notifies listeners, unlike Flutter's; the composing range is kept in two fields,
     * not marked on the text.
     */
    public void setEditingState(TextEditState state) {
        replace(0, length(), state.text);
        if (state.selectionStart >= 0 && state.selectionEnd >= 0) {
            Selection.setSelection(this, state.selectionStart, state.selectionEnd);
        } else {
            Selection.removeSelection(this);
        }
        composingStart = state.composingStart;
        composingEnd = state.composingEnd;
    }
}
