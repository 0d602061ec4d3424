/*
 * View click listener that asks the owning activity to show its managed dialog with id 2.
 */
package com.garlevia;

import android.view.View;
import android.view.View.OnClickListener;

class ImportFileShowDialogClick implements OnClickListener {
	final ListImportFile2 owner;

	ImportFileShowDialogClick(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDialog(2);
	}
}
