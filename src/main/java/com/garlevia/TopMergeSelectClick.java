package com.garlevia;

import android.content.DialogInterface;

class TopMergeSelectClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopMergeSelectClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only records the choice; TopMergeConfirmClick reads it when confirmed.
		owner.mergeFolderChooser.selectedIndex = which;
	}
}
