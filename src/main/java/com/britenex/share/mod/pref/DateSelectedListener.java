/*
 * Single-choice callback that records the picked date format index on the owner and relabels the
 * screen at once.
 */
package com.britenex.share.mod.pref;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/** Stores the chosen date format index; onPause saves it. */
class DateSelectedListener implements MaterialDialog.ListCallbackSingleChoice {
	final PrefDateTimeFormat owner;

	DateSelectedListener(PrefDateTimeFormat owner) { this.owner = owner; }

	@Override
	public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
		owner.dateFormat = which;
		owner.updateLabels();
		// Returning true lets the dialog accept the new selection.
		return true;
	}
}
