/*
 * Opens ListEntry for the tapped label and records that label's position and title on the owner
 * first.
 */
package com.garlevia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class LabelItemClick implements OnItemClickListener {
	final ListLabel owner;

	LabelItemClick(ListLabel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// Open the entry list of the chosen label.
		owner.selectedPosition = position;
		owner.selectedLabel = (String) owner.labelRepo.labelRows.get(
				owner.selectedPosition).get("title");

		Intent intent = new Intent();
		intent.setClass(owner, ListEntry.class);

		// Display mode 0 is sent with the label title; TopTrashClick sends mode 1 under the same
		// key to PrefTrashTemp.
		intent.putExtra("mSelectedDispMode", 0);
		intent.putExtra("mSelectedLabel", owner.selectedLabel);
		owner.startActivity(intent);
	}
}
