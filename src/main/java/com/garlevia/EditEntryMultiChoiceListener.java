/*
 * Tracks the tag check boxes in the entry editor's tag dialog and refreshes the tag button after
 * every tap.
 */
package com.garlevia;

import android.content.DialogInterface;

import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.MyApp;

class EditEntryMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final EditEntry editEntry;
    
    EditEntryMultiChoiceListener(EditEntry editEntry) {
        this.editEntry = editEntry;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which, final boolean isChecked) {
        this.editEntry.tags.checked[which] = isChecked;
        // Checking a tag also sets the entry's icon, but only when icons are enabled and
        // markerLinkToLabel is "1". Unchecking never changes the icon.
        if (isChecked && MyApp.iconEnabled && this.editEntry.markerLinkToLabel.equals("1")) {
            final int markerId = this.editEntry.tags.labelIds[which];
            // Negative ids leave the icon unchanged. An id of 3, for example, sets iconIndex to 3
            // and shows iconResIds[3].
            if (markerId >= 0) {
                this.editEntry.entry.iconIndex = markerId;
                this.editEntry.starImage.setImageResource(EmoticonSettings.iconResIds[this.editEntry.entry.iconIndex]);
            }
        }
        this.editEntry.updateTagButton();
    }
}
