/*
 * Removes and then re-shows dialog 3, so it is built anew on each click rather than reused.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2FontClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2FontClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.removeDialog(3);
		theme.showDialog(3);
	}
}
