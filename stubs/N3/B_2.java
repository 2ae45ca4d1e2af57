// Stand-in for the Flutter engine's TextInputChannel.TextEditState.
package N3;

import org.json.JSONException;
import org.json.JSONObject;

public class B_2 {
    public final String a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    public B_2(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.a = text;
        this.b = selectionStart;
        this.c = selectionEnd;
        this.d = composingStart;
        this.e = composingEnd;
    }

    public static B_2 fromJson(JSONObject state) throws JSONException {
        return new B_2(state.getString("text"), state.getInt("selectionBase"), state.getInt("selectionExtent"),
                state.getInt("composingBase"), state.getInt("composingExtent"));
    }
}
