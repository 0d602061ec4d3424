package com.garlevia;

import android.content.DialogInterface;

/** Records the tag picked as merge target; TagSaveListener reads it. */
class TagChoiceListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	TagChoiceListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedTagIndex = which;
	}
}
