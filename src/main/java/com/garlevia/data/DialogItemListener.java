/*
 * Callback for a list dialog that closes the dialog, then passes the chosen position and the entry
 * id fixed at construction to EntryManager.shareEntry.
 */
package com.garlevia.data;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;

class DialogItemListener implements ListCallback {

final EntryManager	 owner;

// CLASS LOCAL
final long entryId;

// CONSTRUCTOR
DialogItemListener(EntryManager owner, long entryId)
{
	this.owner = owner;
	this.entryId = entryId;
}


@Override
public void onSelection(MaterialDialog dialog, View itemView, int position,
		CharSequence text) {

	dialog.dismiss();
	owner.shareEntry(entryId, position);

}

};
