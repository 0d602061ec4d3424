package com.zensaro.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Applies changed date/time format settings to the running app (ShareConfig), so the lists show them. */
public class ShareRefresher {
	private final Context context;

	public ShareRefresher(Context context) {
		this.context = context;
	}

	public void refresh(boolean formats) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (formats) {
			ShareConfig.dateFormat = prefs.getInt("format_date1", 7);
			ShareConfig.timeFormat = prefs.getInt("format_time1", 0);
		}
		String cur = prefs.getString("format_currency1", "");
		if (cur.length() > 0) ShareConfig.currencySymbol = cur;
	}
}
