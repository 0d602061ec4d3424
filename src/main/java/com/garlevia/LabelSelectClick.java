/*
 * Records the index picked in a single-choice dialog; LabelMoveClick reads it when the move is
 * confirmed.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelSelectClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelSelectClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.selectedChoice = which;
	}
}
