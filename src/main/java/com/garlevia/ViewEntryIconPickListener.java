/*
 * Applies a picked icon number: it stores the number on the note, shows the matching
 * EmoticonSettings.iconResIds resource, then saves it for selectedId.
 */
package com.garlevia;

import com.garlevia.data.EmoticonSettings;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

class ViewEntryIconPickListener implements ListItemListener {

	final ViewEntry entry;

	ViewEntryIconPickListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onIconSelected(IconPickerDialog dialog, int iconNumber) {
		entry.note.iconIndex = iconNumber;
		// The number indexes iconResIds directly, so a value outside that table throws here,
		// before the save.
		entry.starView
				.setImageResource(EmoticonSettings.iconResIds[entry.note.iconIndex]);
		entry.entryDao.updateIcon(entry.selectedId,
				entry.note.iconIndex);
	}
}
