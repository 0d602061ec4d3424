/*
 * Click listener that opens the theme screen's color dialog on any tap.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2MenuClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2MenuClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.showColorDialog();
	}
}
