/*
 * Click listener that opens the theme screen's text color dialog on any tap.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2TextColorClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2TextColorClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.showTextColorDialog();
	}
}
