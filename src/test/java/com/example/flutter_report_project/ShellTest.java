/*
 * Launches MainActivity fully set up, which shows a privacy consent dialog, and checks each of its
 * three buttons. Agreeing stores consent and recreates the activity, declining finishes it, and
 * the neutral button opens the policy in a view intent. Two further tests check the channels
 * registered on the Flutter engine after consent, and that WebViewActivity finishes only on its
 * close broadcast.
 */
package com.example.flutter_report_project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void press(int button) {
        // The showing check fails a test clearly if the dialog was never shown or was already
        // dismissed; idling afterwards runs work the click posted, such as recreation or starting
        // an activity.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j01_consentDialogAgreeRecreates() {
        MainActivity first = controller.get();
        assertTrue(first.privacyAccepted);
        press(DialogInterface.BUTTON_POSITIVE);
        // Consent is stored in the shared_preferences plugin's file, under a key with the
        // "flutter." prefix, so the Dart side can read it.
        assertTrue(first.getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("flutter.hasAgreedToPrivacyPolicy", false));
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        // Recreation replaced the instance held by the controller, and the recreated activity does
        // not show the dialog again, so only one was ever shown.
        assertNotSame(first, controller.get());
        assertFalse(controller.get().privacyAccepted);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void j02_declineFinishes() {
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void j03_policyButtonOpensUrl() {
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/privacy", view.getDataString());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void j04_scalePluginAnswersThroughEngine() {
        press(DialogInterface.BUTTON_POSITIVE);
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        // After consent, the engine's executor must hold handlers for all four scale-service
        // channels.
        assertTrue(dart.handlers.keySet().containsAll(List.of("rs_scale_service", "rs_scale_service_data",
                "rs_scale_service_bluetooth_scan", "rs_scale_service_connection_status")));
        List<Object> replies = new ArrayList<>();
        dart.invokeMethod("rs_scale_service", "getConfig", null, new MethodChannel.Result() {
            public void success(Object r) { replies.add(r); }
            public void error(String c, String m, Object d) { fail(c + m); }
            public void notImplemented() { fail(); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the handler's reply, which must arrive exactly once through success.
        assertEquals(1, replies.size());
    }

    @Test
    public void j05_closeBroadcastFinishesWebView() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        web.sendBroadcast(new Intent("other action"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the "close action" broadcast finishes the activity; other actions are ignored.
        assertFalse(web.isFinishing());
        web.sendBroadcast(new Intent("close action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }
}
