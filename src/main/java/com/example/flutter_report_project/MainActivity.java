package com.example.flutter_report_project;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.privacy.PrivacyDialogClickListener;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import ralsarel.RalsaRelServicePlugin;

public class MainActivity extends FlutterActivity {
    private static final String TAG = "MainActivity";
    public boolean privacyAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getBoolean("flutter.hasAgreedToPrivacyPolicy", false)) {
            Log.d(TAG, "privacy policy not agreed yet");
            privacyAccepted = true;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.privacy_title)
                    .setMessage(R.string.privacy_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.privacy_agree, new PrivacyDialogClickListener(this, 0))
                    .setNegativeButton(R.string.privacy_decline, new PrivacyDialogClickListener(this, 1))
                    .setNeutralButton(R.string.privacy_view, new PrivacyDialogClickListener(this, 2))
                    .show();
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new RalsaRelServicePlugin());
    }
}
