/*
 * Launches MainActivity in Robolectric with its singletons reset and the privacy flag already
 * agreed, then acts as Dart through the engine's DartExecutor. call() sends a method call on
 * "rs_scale_service" and drains the main looper. listen() attaches an Inbox to an event channel.
 * The Inbox records replies and events in one list in arrival order. Work that arrives on a delay
 * is reached with idleFor() on the fake clock. Weight events arrive in real time, so await()
 * sleeps and idles in turns.
 */
package ralsarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.flutter_report_project.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Launches MainActivity as the app starts and plays the Dart side of the scale plugin. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScaleTestBase {
    static final String MAC = "C4:7F:0E:12:34:56";
    Application application;
    ActivityController<MainActivity> launch;
    DartExecutor dart;
    /**
     * The plugin is taken from the engine's plugin registry, so tests can read its fields such as
     * eventSink, scanSink and connections directly.
     */
    RalsaRelServicePlugin plugin;
    ScaleStandIn scale;

    /** What Dart receives: replies and events, each as one entry. */
    static final class Inbox implements MethodChannel.Result, EventChannel.EventSink {
        final List<Object> items = new ArrayList<>();
        public void success(Object v) { items.add(v); }
        /**
         * Only the error code is kept; the message and details are dropped, so tests compare
         * against strings like "error:CONNECT_ERROR".
         */
        public void error(String code, String msg, Object d) { items.add("error:" + code); }
        public void notImplemented() { items.add("notImplemented"); }
        public void endOfStream() { items.add("end"); }
        /**
         * An empty inbox also gives null here, so tests that expect a null reply check
         * items.size() as well.
         */
        Object last() { return items.isEmpty() ? null : items.get(items.size() - 1); }
    }

    @Before
    public void launchApp() {
        // A new app process: no singleton survives from an earlier launch.
        app.ble.BleManager.instance = null;
        ble.BleManager.instance = null;
        app.dispatch.PluginDispatcher.instance = null;
        app.bluetooth.weight.WeightServiceController.instance = null;
        app.bluetooth.weight.BlueWeightService.instance = null;
        application = RuntimeEnvironment.getApplication();
        // The flag is stored under the "flutter." prefix in "FlutterSharedPreferences", where
        // Flutter's shared_preferences plugin keeps its values. commit() writes it synchronously,
        // so it is in place before the activity is built below.
        application.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.hasAgreedToPrivacyPolicy", true).commit();
        // The adapter and the default scale are set up before setup(), so both exist when the
        // activity starts and the plugin attaches.
        ScaleStandIn.powerOn(application);
        scale = new ScaleStandIn(application, MAC, "RS-Scale");
        launch = Robolectric.buildActivity(MainActivity.class).setup();
        dart = launch.get().getFlutterEngine().getDartExecutor();
        plugin = (RalsaRelServicePlugin) launch.get().getFlutterEngine().getPlugins().get(RalsaRelServicePlugin.class);
    }

    @After
    public void closeApp() {
        // j17 destroys the activity itself. When no engine remains, this guard keeps the lifecycle
        // from being driven a second time.
        if (launch.get().getFlutterEngine() != null) {
            launch.pause().stop().destroy();
        }
    }

    /**
     * The arguments alternate key and value. For example, call("setConfig", "port", "ble",
     * "baudRate", 9600) sends {port=ble, baudRate=9600}. With no pairs it sends an empty map,
     * never null; an odd count throws ArrayIndexOutOfBoundsException.
     */
    Inbox call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Inbox reply = new Inbox();
        dart.invokeMethod("rs_scale_service", method, args, reply);
        // idle() runs everything now due on the main looper, so replies posted there are in the
        // inbox when call() returns. Replies on a delay, like a failed connectWithRetry, need
        // idleFor().
        idle();
        return reply;
    }

    Inbox listen(String channel) {
        Inbox events = new Inbox();
        dart.listen(channel, null, events);
        return events;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the fake clock and runs the main-looper tasks whose delay falls within the
        // span, such as scan timeouts and connect retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets real time pass (the 300 ms weight stream) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of real time. Each round idles the main looper so
        // that results posted by background threads get delivered; the assert below fails the test
        // if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean hasEvent(Inbox inbox, String key, Object value) {
        // The loop iterates over a copy, so an event added while the loop runs cannot disturb it.
        for (Object o : new ArrayList<>(inbox.items)) {
            // equals needs matching boxed types: 12.34f matches a Float 12.34 but not a Double,
            // and statusCode 1 matches only an Integer.
            if (o instanceof Map && value.equals(((Map<?, ?>) o).get(key))) {
                return true;
            }
        }
        return false;
    }

    /** Listens to the data channel, connects to the scale and waits for the first weight event. */
    Inbox connected() throws InterruptedException {
        // The data channel must be listened to first, because connectWithRetry answers false when
        // no data listener is open.
        Inbox data = listen("rs_scale_service_data");
        Inbox reply = call("connectWithRetry", "address", MAC);
        await(() -> Boolean.TRUE.equals(reply.last()));
        // The tests expect this frame to produce weight 12.34 with steady 1.
        scale.send("Wa43210");
        await(() -> hasEvent(data, "weight", 12.34f));
        return data;
    }
}
