/*
 * Shows dialog 1 without removing it first, so an earlier built instance is reused.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2TitleClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2TitleClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.showDialog(1);
	}
}
