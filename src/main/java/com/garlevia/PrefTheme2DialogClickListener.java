/*
 * Dialog button listener that resets the theme screen to its defaults, whatever button value it
 * receives.
 */
package com.garlevia;

import android.content.DialogInterface;

class PrefTheme2DialogClickListener implements
		DialogInterface.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2DialogClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		theme.resetDefaults();
	}
}
