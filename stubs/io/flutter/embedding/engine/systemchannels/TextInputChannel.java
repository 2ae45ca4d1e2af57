// Stand-in for the Flutter engine's TextInputChannel: decodes "flutter/textinput" calls (JSON) for the text-input handler.
package io.flutter.embedding.engine.systemchannels;

import app.handlers.MultiAdapter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextInputChannel implements MethodChannel.MethodCallHandler {
    /**
     * Public and untyped here; Flutter's channel takes a TextInputMethodHandler through
     * setTextInputMethodHandler.
     */
    public Object handler;

    public TextInputChannel(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/textinput", JSONMethodCodec.INSTANCE).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MultiAdapter textInput = (MultiAdapter) handler;
        if (textInput == null) {
            return;
        }
        try {
            switch (call.method) {
                case "TextInput.setClient": {
                    JSONArray args = (JSONArray) call.arguments;
                    textInput.startInput(args.getInt(0), Configuration.fromJson(args.getJSONObject(1)));
                    break;
                }
                case "TextInput.setPlatformViewClient": {
                    JSONObject args = (JSONObject) call.arguments;
                    textInput.setInputFocus(args.getInt("platformViewId"), args.optBoolean("usesVirtualDisplay", false));
                    break;
                }
                case "TextInput.setEditingState":
                    textInput.onTextEditingValue(TextEditState.fromJson((JSONObject) call.arguments));
                    break;
                case "TextInput.setEditableSizeAndTransform": {
                    JSONObject args = (JSONObject) call.arguments;
                    JSONArray matrix = args.getJSONArray("transform");
                    double[] transform = new double[16];
                    for (int i = 0; i < 16; i++) {
                        transform[i] = matrix.getDouble(i);
                    }
                    textInput.updateEditableTransform(args.getDouble("width"), args.getDouble("height"), transform);
                    break;
                }
                // Other calls that Flutter's channel handles, such as TextInput.show,
                // TextInput.hide and TextInput.clearClient, answer notImplemented here.
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        } catch (JSONException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** The client's configuration; only its autofill part is read. */
    public static class Configuration {
        public final Autofill autofill;

        public Configuration(Autofill autofill) {
            this.autofill = autofill;
        }

        public static Configuration fromJson(JSONObject json) throws JSONException {
            JSONObject autofill = json.optJSONObject("autofill");
            return new Configuration(autofill == null ? null : new Autofill(autofill.getString("uniqueIdentifier"),
                    TextEditState.fromJson(autofill.getJSONObject("editingValue"))));
        }

        public static class Autofill {
            public final String uniqueIdentifier;
            public final Object editState;

            public Autofill(String uniqueIdentifier, Object editState) {
                this.uniqueIdentifier = uniqueIdentifier;
                this.editState = editState;
            }
        }
    }

    public static class TextEditState {
        public final String text;
        public final int selectionStart;
        public final int selectionEnd;
        public final int composingStart;
        public final int composingEnd;

        /**
         * This makes no range checks, unlike Flutter's TextEditState, which throws for an invalid
         * selection or composing range.
         */
        public TextEditState(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
            this.text = text;
            this.selectionStart = selectionStart;
            this.selectionEnd = selectionEnd;
            this.composingStart = composingStart;
            this.composingEnd = composingEnd;
        }

        public static TextEditState fromJson(JSONObject state) throws JSONException {
            return new TextEditState(state.getString("text"), state.getInt("selectionBase"), state.getInt("selectionExtent"),
                    state.getInt("composingBase"), state.getInt("composingExtent"));
        }
    }
}
