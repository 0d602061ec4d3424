/*
 * Dialog listener bound to the trash template screen, forwarding every click to its deleteAll.
 */
package com.garlevia;

import android.content.DialogInterface;

class PrefTrashTempConfirmListener implements
		DialogInterface.OnClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempConfirmListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button confirms emptying the whole list.
		temp.deleteAll();
	}
}
