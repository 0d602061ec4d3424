/*
 * Saves the checked tags for the entry, then refreshes its reminder and tag display. When icons
 * are enabled and markerLinkedLabel is "1", the save is flagged as marker-linked. In that case the
 * first checked item's id also becomes the note's icon index.
 */
package com.garlevia;

import android.content.DialogInterface;

import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.MyApp;

class ViewEntryMultiChoiceConfirmListener implements
		DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryMultiChoiceConfirmListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int isChecked) {
		// update tagList
		boolean isMarkerLinked = false;
		if (MyApp.iconEnabled && entry.markerLinkedLabel
				.equals("1")) { // link label is marker
			isMarkerLinked = true;
		}
		entry.entryDao.updateTags(entry.tagList,
				entry.selectedId, isMarkerLinked);

		if (isMarkerLinked) {

			int num = entry.tagList.items.size();
			for (int i = 0; i < num; i++) {
				if (entry.tagList.items.get(i).checked) {
					entry.note.iconIndex = entry.tagList.items
							.get(i).id;
					break;
				}
			}

			// With nothing checked, iconIndex keeps its old value; a negative value skips the
			// image update.
			if (entry.note.iconIndex >= 0)
				entry.starView.setImageResource(EmoticonSettings.iconResIds[entry.note.iconIndex]);
		}

		entry.updateReminderAndTags();
	}
}
