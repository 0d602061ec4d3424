/*
 * Static helpers for the shared settings entries. The helpers with Intent return types only build
 * the intent. The helpers with void return types start a settings screen themselves and pass it
 * app details as extras, such as the app's label and icon resource from its ApplicationInfo. The
 * extra key names must match what the target screens read.
 */
package com.zensaro.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.britenex.share.mod.pref.PrefAboutUs;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefDateTimeFormat;
import com.britenex.share.mod.pref.PrefLoveUs;

import java.io.File;

/** Actions of the shared settings entries: about, rating, links, feedback mail, formats and export defaults. */
public class ShareActions {

	/**
	 * Returns a VIEW intent for the URL without starting it.
	 */
	public static Intent openUrl(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * Builds a store search intent for the publisher's other apps. The caller must start it.
	 */
	public static Intent openMoreApps() {
		return openUrl("market://search?q=pub:Example+Studio");
	}

	/**
	 * ACTION_SENDTO with a bare mailto URI leaves the recipient empty, and only mail apps handle
	 * it. The subject is the app's label.
	 */
	public static Intent composeFeedbackEmail(Activity activity, String text) {
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		// A null text leaves out the body extra entirely rather than adding an empty one.
		if (text != null) i.putExtra(Intent.EXTRA_TEXT, text);
		return i;
	}

	/** About screen of this app. */
	public static void shareApp(Activity activity) {
		Intent i = new Intent(activity, PrefAboutUs.class);
		// The target screen gets this app's icon resource, its label and a home link.
		i.putExtra("mExtraIconRes", activity.getApplicationInfo().icon);
		i.putExtra("mExtraAppName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		i.putExtra("mExtraHomeLink", "http://app.example/");
		activity.startActivity(i);
	}

	/** Asks for a review of the app pkg (PrefLoveUs, rating mode). */
	public static void rateApp(Activity activity, String pkg) {
		Intent i = new Intent(activity, PrefLoveUs.class);
		// Display mode 1 puts PrefLoveUs into rating mode. pkg names the app to be reviewed.
		i.putExtra("mExtraDisplayMode", 1);
		i.putExtra("mExtraAppName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		i.putExtra("mExtraPkgName", pkg);
		i.putExtra("mExtraIconRes", activity.getApplicationInfo().icon);
		activity.startActivity(i);
	}

	/**
	 * The two flags choose whether PrefDateTimeFormat also shows the currency and distance
	 * options.
	 */
	public static void showOptionsDialog(Activity activity, boolean includeCurrency, boolean includeDistance) {
		Intent i = new Intent(activity, PrefDateTimeFormat.class);
		i.putExtra("mExtraIncludeCurrency", includeCurrency);
		i.putExtra("mExtraIncludeDistance", includeDistance);
		activity.startActivity(i);
	}

	/** Export defaults (PrefAccounts) with the given services shown. */
	public static void shareAppMessage(Activity activity, boolean google, boolean dropbox, boolean quizlet, boolean facebook, boolean twitter) {
		Intent i = new Intent(activity, PrefAccounts.class);
		// Each flag decides whether that service appears in PrefAccounts.
		i.putExtra("mExtraGlOa", google);
		i.putExtra("mExtraDbOn", dropbox);
		i.putExtra("mExtraQzOn", quizlet);
		i.putExtra("mExtraFbOn", facebook);
		i.putExtra("mExtraTwOn", twitter);
		activity.startActivity(i);
	}

	public static void openFolder(Activity activity, String path) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The type resource/folder asks for an app that browses folders.
		i.setDataAndType(Uri.fromFile(new File(path)), "resource/folder");
		try {
			// If starting the activity throws, for example when no app handles the type, a toast
			// shows the path instead.
			activity.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(activity, path, Toast.LENGTH_LONG).show();
		}
	}
}
