/*
 * Holds four main-screen display settings as public fields that mirror the default shared
 * preferences. The constructor loads them, callers change the fields, and save writes all four
 * back together.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DisplayPrefs {

// ATTRIBS
private SharedPreferences prefs;
private SharedPreferences.Editor editor;

	public int displayType;
	public int displayPeriod;
	public int displayCount;
	public String displayTags;
	
// CONST
public DisplayPrefs(Context context)
{
	prefs = PreferenceManager.getDefaultSharedPreferences(context);
	load();
}

public void load()
{
	// These defaults apply when a key is absent: type 2, period 6, count 999 and empty tags.
	displayType = prefs.getInt("main_display_type", 2);
	displayPeriod = prefs.getInt("main_display_period", 6);
	displayCount = prefs.getInt("main_display_count", 999);
	displayTags = prefs.getString("main_display_tags", "");
}

public void save()
{
	editor = prefs.edit();
	editor.putInt("main_display_type", displayType);
	editor.putInt("main_display_period", displayPeriod);
	editor.putInt("main_display_count", displayCount);
	editor.putString("main_display_tags", displayTags);
	// commit writes synchronously, so the calling thread waits until the values are stored.
	editor.commit();
}

}
