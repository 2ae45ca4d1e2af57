/*
 * Action whose only effect is one fixed debug log line under the BlueWeightService tag.
 */
package support;

import android.util.Log;

import io.reactivex.functions.Action;

/** Kind 8: runs when the weight stream is disposed. */
public final class StreamDisposedAction implements Action {
    public final int kind;

    public StreamDisposedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("BlueWeightService", "称重数据流已取消");
    }
}
