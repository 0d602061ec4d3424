/*
 * Stores the tapped position as the theme's textType and applies that typeface to both the title
 * and body views. It then closes dialog 3; the position doubles as the typeface index.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.mod.style.StyleTables;

class PrefTheme2FontItemClickListener implements
		AdapterView.OnItemClickListener {

	final PrefTheme2 theme;

	PrefTheme2FontItemClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		theme.textType = arg2;
		theme.titleView.setTypeface(StyleTables.loadTypeface(theme,
				theme.textType));
		theme.bodyView.setTypeface(StyleTables.loadTypeface(theme,
				theme.textType));
		theme.dismissDialog(3);
	}
}
