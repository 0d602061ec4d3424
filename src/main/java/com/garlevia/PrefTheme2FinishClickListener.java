/*
 * Click listener that closes the theme screen with no other step.
 */
package com.garlevia;

import android.view.View;

class PrefTheme2FinishClickListener implements View.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2FinishClickListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		theme.finish();
	}
}
