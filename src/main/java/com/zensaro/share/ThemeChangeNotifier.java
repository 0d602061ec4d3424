/*
 * Copies the theme palette index saved under key_default_theme4 into the static
 * ShareConfig.defaultTheme and, when asked, confirms with a short toast.
 */
package com.zensaro.share;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/** Applies a saved theme colour (key_default_theme4) to the running app. */
public class ThemeChangeNotifier {
	private final Context context;

	public ThemeChangeNotifier(Context context) {
		this.context = context;
	}

	public void notifyThemeChanged(boolean showMessage) {
		// The fallback 18 equals ShareConfig's own initial defaultTheme, so a key that was never
		// saved gives the same index as an untouched ShareConfig.
		ShareConfig.defaultTheme = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_default_theme4", 18);
		if (showMessage) Toast.makeText(context, "Theme changed", Toast.LENGTH_SHORT).show();
	}
}
