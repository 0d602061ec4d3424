/*
 * Both preferences hold '~'-joined slot indexes: the sequence gives the list order, the pattern
 * the checked subset. init must run after onCreate has set prefs, and onPause writes both back on
 * every pause.
 */
package com.britenex.share.mod.shortcut;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortcut slots screen. Subclasses set keyPatternPref, keySequencePref and defSequence in init()
 * before calling it. The slots are listed in the stored sequence ("~"-joined indexes); the checked
 * ones are stored as the pattern when the screen is left.
 */
public class BaseShortcutActivity extends Activity {
	protected String keyPatternPref;
	protected String keySequencePref;
	protected String defSequence;

	private SharedPreferences prefs;
	private String[] slots;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		init();
	}

	public void init() {
		slots = prefs.getString(keySequencePref, defSequence).split("~");
		// With no stored pattern every slot is checked, since the default pattern is the whole
		// sequence.
		List<String> pattern = java.util.Arrays.asList(prefs.getString(keyPatternPref, TextUtils.join("~", slots)).split("~"));
		List<String> names = new ArrayList<String>();
		// Labels are one-based, so slot 0 shows as Shortcut 1; a non-numeric slot throws
		// NumberFormatException.
		for (String s : slots) names.add("Shortcut " + (Integer.parseInt(s) + 1));
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Example: sequence 2~0~1 with pattern 0 lists Shortcut 3, 1, 2 with only the second
		// checked.
		for (int i = 0; i < slots.length; i++) listView.setItemChecked(i, pattern.contains(slots[i]));
		setContentView(listView);
	}

	@Override
	protected void onPause() {
		List<String> on = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Checked positions are mapped back through slots, so the stored pattern follows list
		// order.
		for (int i = 0; i < slots.length; i++) if (checked.get(i)) on.add(slots[i]);
		// The sequence is written back as it was read, so the stored order stays the same.
		prefs.edit().putString(keyPatternPref, TextUtils.join("~", on)).putString(keySequencePref, TextUtils.join("~", slots)).commit();
		super.onPause();
	}
}
