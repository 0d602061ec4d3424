package com.britenex.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Opens this app's store page so the user can rate it. */
public class RateHelper {

    /** message is shown when neither a store app nor a browser can open the page. */
    public static void rateApp(Activity activity, String message) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException e2) {
                if (message != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
