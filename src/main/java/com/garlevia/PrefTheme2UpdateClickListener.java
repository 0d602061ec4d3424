/*
 * Click listener that hands control to the theme's saveAndExit on any tap.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2UpdateClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2UpdateClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.saveAndExit();
	}

}
