/*
 * On a row tap, records the row id, position and column-1 title on the screen. In displayMode 0 it
 * then shows dialog 0. In any other mode it opens EditTemplate with the id passed as
 * "mSelectedId".
 */
package com.garlevia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrefTrashTempItemClickListener implements AdapterView.OnItemClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempItemClickListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		temp.entryId = arg3;
		temp.position = arg2;

		temp.cursor.moveToPosition(temp.position);
		temp.title = temp.cursor.getString(1);

		if (temp.displayMode == 0) {
			temp.showDialog(0);
		} else {
			Intent in = new Intent(temp, EditTemplate.class);
			in.putExtra("mSelectedId", temp.entryId);
			temp.startActivity(in);
		}
	}
}
