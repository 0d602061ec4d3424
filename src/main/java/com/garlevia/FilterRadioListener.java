/*
 * Passes the id of the newly checked radio button to setRangeVisible on the filter screen each
 * time the choice changes.
 */
package com.garlevia;

import android.widget.RadioGroup;

class FilterRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PrefFilter filterPrefs;
    
    FilterRadioListener(PrefFilter filterPrefs) {
        this.filterPrefs = filterPrefs;
    }
    
    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
        this.filterPrefs.setRangeVisible(checkedId);
    }
}
