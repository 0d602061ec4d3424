/*
 * Opens ListTaskItem for the tapped list. It also stores the list's id in listId on the header
 * activity.
 */
package com.zensaro.garlevia.mod.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {
	final ListTaskHeader header;

	HeaderItemClickListener(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		header.listId = id;
		Intent intent = new Intent(header, ListTaskItem.class);
		// ListTaskItem receives the list id under this extra key.
		intent.putExtra("mSelectedHeaderId", id);
		header.startActivity(intent);
	}
}
