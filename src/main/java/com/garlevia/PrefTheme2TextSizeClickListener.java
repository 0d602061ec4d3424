/*
 * Removes and then re-shows dialog 2, so it is rebuilt rather than reused on each click.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2TextSizeClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2TextSizeClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.removeDialog(2);
		theme.showDialog(2);
	}
}
