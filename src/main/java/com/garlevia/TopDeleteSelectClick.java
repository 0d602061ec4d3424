package com.garlevia;

import android.content.DialogInterface;

class TopDeleteSelectClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopDeleteSelectClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only records the choice; TopDeleteConfirmClick reads it when confirmed.
		owner.mergeFolderChooser.selectedIndex = which;
	}
}
