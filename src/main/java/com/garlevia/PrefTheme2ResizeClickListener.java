/*
 * Forwards the clicked view itself to the theme's resizeText on each tap.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2ResizeClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2ResizeClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	public void onClick(View v) {
		theme.resizeText(v);
	}
}
