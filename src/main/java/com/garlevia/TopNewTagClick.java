package com.garlevia;

import android.content.DialogInterface;

class TopNewTagClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopNewTagClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The text is passed as typed, empty included, to onTagCreated.
		String value = owner.newLabelField.getText().toString();
		owner.onTagCreated(value);
	}
}
