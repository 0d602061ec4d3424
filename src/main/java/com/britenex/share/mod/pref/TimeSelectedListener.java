/*
 * Single-choice callback that records the picked time format index on the owner and relabels the
 * screen at once.
 */
package com.britenex.share.mod.pref;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/** Stores the chosen time format index; onPause saves it. */
class TimeSelectedListener implements MaterialDialog.ListCallbackSingleChoice {
	final PrefDateTimeFormat owner;

	TimeSelectedListener(PrefDateTimeFormat owner) { this.owner = owner; }

	@Override
	public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
		owner.timeFormat = which;
		owner.updateLabels();
		// Returning true lets the dialog accept the new selection.
		return true;
	}
}
