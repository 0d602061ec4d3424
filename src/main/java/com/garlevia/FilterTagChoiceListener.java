/*
 * Records each check change in the filter's tag dialog into tagFilter.checked and refreshes the
 * tag button with getCheckedDesc. The index which must follow the same order as the checked array.
 */
package com.garlevia;

import android.content.DialogInterface;

class FilterTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final PrefFilter filterPrefs;
    
    FilterTagChoiceListener(PrefFilter filterPrefs) {
        this.filterPrefs = filterPrefs;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which, final boolean isChecked) {
        this.filterPrefs.tagFilter.checked[which] = isChecked;
        this.filterPrefs.tagButton.setText(this.filterPrefs.tagFilter.getCheckedDesc());
    }
}
