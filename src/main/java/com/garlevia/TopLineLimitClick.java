/*
 * Passes the text typed in lineLimitField, unparsed and possibly empty, to owner.setLineLimit.
 */
package com.garlevia;

import android.content.DialogInterface;

class TopLineLimitClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopLineLimitClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String value = owner.lineLimitField.getText().toString();
		owner.setLineLimit(value);
	}
}
