/*
 * Handles a privacy dialog button chosen by which. 0 records agreement and recreates the activity,
 * 1 closes the activity, and any other value opens the privacy policy URL with an ACTION_VIEW
 * intent. The button id the dialog passes to onClick is ignored.
 */
package app.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.flutter_report_project.MainActivity;
import com.example.flutter_report_project.R;

public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {

    public final int which;
    public final MainActivity activity;

    public PrivacyDialogClickListener(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (which) {
            case 0: {
                // The FlutterSharedPreferences file and the flutter. key prefix let the Dart
                // shared_preferences plugin read this as hasAgreedToPrivacyPolicy; apply writes it
                // asynchronously.
                activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("flutter.hasAgreedToPrivacyPolicy", true).apply();
                dialog.dismiss();
                activity.privacyAccepted = false;
                activity.recreate();
                break;
            }
            case 1: {
                activity.finish();
                break;
            }
            default: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.getString(R.string.privacy_policy_url)));
                activity.startActivity(intent);
            }
        }
    }
}
