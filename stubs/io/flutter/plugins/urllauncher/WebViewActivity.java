// Stand-in for url_launcher's WebViewActivity (closes on the "close action" broadcast).
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import app.device.ActionReceiver;

public class WebViewActivity extends Activity {
    public final ActionReceiver receiver = new ActionReceiver(this, 3);

    /**
     * Only the close receiver is registered; url_launcher's activity also builds a WebView and
     * loads the intent's URL into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("close action");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
