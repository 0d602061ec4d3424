/*
 * Opens PrefTrashTemp with display mode 1, under the same extra key that LabelItemClick uses for
 * mode 0.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.content.Intent;

class TopTrashClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopTrashClick(ListTop owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner, PrefTrashTemp.class);
		intent.putExtra("mSelectedDispMode", 1);
		owner.startActivity(intent);
	}
}
