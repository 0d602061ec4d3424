/*
 * Records which folder was picked in the move dialog; TopMoveConfirmClick uses it when the move is
 * confirmed.
 */
package com.garlevia;

import android.content.DialogInterface;

class TopMoveSelectClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopMoveSelectClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.moveFolderChooser.selectedIndex = which;
	}
}
