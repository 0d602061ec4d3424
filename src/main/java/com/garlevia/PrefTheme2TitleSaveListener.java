/*
 * Saves the typed main title: it copies the edit text into mainTitle, commits it to preferences
 * under "main_screen_title", then shows it in the title view.
 */
package com.garlevia;

import android.content.DialogInterface;

class PrefTheme2TitleSaveListener implements DialogInterface.OnClickListener {

	final PrefTheme2 theme;

	PrefTheme2TitleSaveListener(final PrefTheme2 theme) {
		this.theme = theme;
	}

	@Override
	public void onClick(DialogInterface dialog, int clickedButton) {

		theme.mainTitle = theme.titleEditText.getText().toString();

		theme.prefsEditor.putString("main_screen_title", theme.mainTitle);
		theme.prefsEditor.commit();

		theme.mainTitleView.setText(theme.mainTitle);
	}
}
