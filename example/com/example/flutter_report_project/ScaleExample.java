package com.example.flutter_report_project;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import ralsarel.ScaleStandIn;

/** Starts the app, agrees to the privacy policy and plays the Dart side of the scale plugin against the scale stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScaleExample {
    static final String MAC = "C4:7F:0E:12:34:56";
    /**
     * Set in run once the engine exists; call dereferences it, so no call may come before that
     * point.
     */
    DartExecutor dart;
    /**
     * Reply of the latest call as text, its error code or "notImplemented"; call resets it to null
     * so the wait loop in run can tell when the current call has answered.
     */
    Object lastReply;

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ScaleStandIn.powerOn(app);
        ScaleStandIn scale = new ScaleStandIn(app, MAC, "RS-Scale");
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the latest alert dialog Robolectric saw; if setup showed none this is null and the
        // next line throws.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("privacy dialog showing: " + dialog.isShowing() + " -> agree");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs main-looper work queued by the click before the Flutter engine is read.
        idle();
        dart = launch.get().getFlutterEngine().getDartExecutor();

        for (String channel : new String[] {"rs_scale_service_connection_status", "rs_scale_service_bluetooth_scan", "rs_scale_service_data"}) {
            System.out.println("listen " + channel);
            dart.listen(channel, null, printer(channel));
        }
        call("setConfig", "port", "ble", "baudRate", 9600, "address", MAC);
        call("getConfig");
        call("scanBluetoothDevices");
        System.out.println("scale announces itself (rssi -58)");
        scale.announce(-58);
        idle();
        call("stopScan");
        call("connectWithRetry", "address", MAC, "maxRetries", 2);
        // Waits for the connect reply for at most 50 rounds of pause(100), about 5 seconds, then
        // carries on either way.
        for (int i = 0; i < 50 && lastReply == null; i++) {
            pause(100);
        }
        for (String frame : new String[] {"Wa43210", "Wn05700", "Wa-05200"}) {
            System.out.println("scale notifies " + frame);
            scale.send(frame);
            pause(700);
        }
        call("setZero");
        // CR LF in the written bytes is escaped so the command prints on one line.
        System.out.println("scale received " + scale.written().replace("\r\n", "\\r\\n"));
        pause(700);
        call("getConnectionStatus");
        call("saveLastConnectedDevice", "name", "RS-Scale", "address", MAC, "rssi", -58, "originalName", "RS-Scale");
        call("getLastConnectedDevice");
        call("clearLastConnectedDevice");
        call("getLastConnectedDevice");
        call("disconnect");
        launch.pause().stop().destroy();
    }

    /**
     * Arguments come as key, value pairs: ("port", "ble") becomes {port=ble}; an odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    void call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        System.out.println("call " + method + " " + args);
        lastReply = null;
        dart.invokeMethod("rs_scale_service", method, args, new MethodChannel.Result() {
            public void success(Object v) {
                lastReply = String.valueOf(v);
                System.out.println("  reply " + method + ": " + v);
            }

            public void error(String code, String message, Object details) {
                lastReply = code;
                System.out.println("  reply " + method + ": error " + code + " " + message);
            }

            public void notImplemented() {
                lastReply = "notImplemented";
                System.out.println("  reply " + method + ": notImplemented");
            }
        });
        // Replies posted to the main looper are delivered before call returns.
        idle();
    }

    static EventChannel.EventSink printer(String channel) {
        return new EventChannel.EventSink() {
            public void success(Object event) {
                System.out.println("  event " + channel + ": " + event);
            }

            public void error(String code, String message, Object details) {
                System.out.println("  event " + channel + ": error " + code + " " + message);
            }

            public void endOfStream() {
                System.out.println("  event " + channel + ": end");
            }
        };
    }

    /**
     * Sleeps in 50 ms steps and idles after each, so ms rounds up to a multiple of 50: pause(70)
     * sleeps 100 ms.
     */
    static void pause(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Runs every task queued on the paused main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
