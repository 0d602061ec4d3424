package com.britenex.share.mod.shortcut;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortcut bar editor. Subclasses set icons, labels (string ids), defaultOrder and orderPrefKey in
 * setupShortcuts() before calling it. Checked shortcuts come first, in bar order; checking one adds it
 * at the end of the bar. The order is stored as indexes joined by "~" when the screen is left.
 */
public class PrefShortcutBase extends Activity implements AdapterView.OnItemClickListener {
	protected int[] icons;
	protected int[] labels;
	protected String defaultOrder;
	protected String orderPrefKey = "showhide_shortcut_order1";
	/** Shows the bar options (visible, on the left, with names) of the first bar. */
	protected boolean optionEnabled = true;

	protected SharedPreferences prefs;
	protected final List<Integer> order = new ArrayList<Integer>();
	private final List<Integer> rows = new ArrayList<Integer>();
	protected ListView listView;
	private CheckBox[] options;
	private static final String[] optionKeys = { "showhide_shortcut_area1", "showhide_shortcut_loca1", "showhide_shortcut_name1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The order is saved on leaving, so the caller always rebuilds its bar.
		setResult(RESULT_OK);
		setupShortcuts();
	}

	public void setupShortcuts() {
		for (String s : prefs.getString(orderPrefKey, defaultOrder).split("~"))
			if (s.length() > 0 && Integer.parseInt(s) < labels.length) order.add(Integer.parseInt(s));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (optionEnabled) {
			String[] texts = { "Show the shortcut bar", "Shortcut bar on the left", "Show names" };
			options = new CheckBox[texts.length];
			for (int i = 0; i < texts.length; i++) {
				options[i] = new CheckBox(this);
				options[i].setText(texts[i]);
				options[i].setChecked(i == 1 ? "L".equals(prefs.getString(optionKeys[i], "L")) : prefs.getBoolean(optionKeys[i], true));
				root.addView(options[i]);
			}
		}
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
		refreshList();
	}

	void refreshList() {
		rows.clear();
		rows.addAll(order);
		for (int i = 0; i < labels.length; i++) if (!order.contains(i)) rows.add(i);
		List<String> names = new ArrayList<String>();
		for (int i : rows) names.add(getString(labels[i]));
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < rows.size(); i++) listView.setItemChecked(i, i < order.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Integer item = rows.get(position);
		if (!order.remove(item)) order.add(item);
		refreshList();
	}

	@Override
	protected void onPause() {
		SharedPreferences.Editor e = prefs.edit().putString(orderPrefKey, TextUtils.join("~", order));
		if (options != null) {
			e.putBoolean(optionKeys[0], options[0].isChecked());
			e.putString(optionKeys[1], options[1].isChecked() ? "L" : "R");
			e.putBoolean(optionKeys[2], options[2].isChecked());
		}
		e.commit();
		super.onPause();
	}
}
