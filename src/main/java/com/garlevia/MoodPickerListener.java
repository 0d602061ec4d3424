/*
 * Stores the picked icon position as the entry's iconIndex and shows the matching drawable, so
 * picker positions must line up with EmoticonSettings.iconResIds indices.
 */
package com.garlevia;

import com.garlevia.data.EmoticonSettings;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

class MoodPickerListener implements ListItemListener {
	
	final EditEntry owner;
	
	MoodPickerListener(EditEntry owner) { this.owner = owner; }
	
	@Override
	public void onIconSelected(IconPickerDialog dialog, int position) {
		owner.entry.iconIndex = position;
		owner.starImage.setImageResource(EmoticonSettings.iconResIds[owner.entry.iconIndex]);
	}
	
}
