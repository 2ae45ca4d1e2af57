// Stand-in for the Flutter engine's TextInputChannel.Configuration (only its autofill part is read).
package N3;

import org.json.JSONException;
import org.json.JSONObject;

public class y_2 {
    public final C.x_2 j;

    public y_2(C.x_2 autofill) {
        this.j = autofill;
    }

    public static y_2 fromJson(JSONObject json) throws JSONException {
        JSONObject autofill = json.optJSONObject("autofill");
        return new y_2(autofill == null ? null : new C.x_2(autofill.getString("uniqueIdentifier"),
                B_2.fromJson(autofill.getJSONObject("editingValue"))));
    }
}
