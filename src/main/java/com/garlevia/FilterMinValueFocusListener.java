/*
 * Checks the period field of the filter screen when it loses focus. If the input is not a whole
 * number from -999 to 999, the field is reset to the saved displayPeriod and a notice is shown.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class FilterMinValueFocusListener implements View.OnFocusChangeListener {
    final PrefFilter filterPrefs;
    
    FilterMinValueFocusListener(PrefFilter filterPrefs) {
        this.filterPrefs = filterPrefs;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (!hasFocus) {
            final String string = this.filterPrefs.fromEdit.getText().toString();
            int value = 0;
            boolean valid = false;
            // valid stays false when parsing throws, so empty or non-numeric text is rejected even
            // though the catch block is empty.
            try {
                value = Integer.parseInt(string);
                valid = true;
                // For example, "-999" and "0" pass while "-1000" and "1000" fail. A valid value
                // stays in the field and is not stored here.
                if (value > 999) {
                    valid = false;
                }
                if (value < -999) {
                    valid = false;
                }
            }
            catch (Exception ex) {}
            if (!valid) {
                this.filterPrefs.fromEdit.setText("" + this.filterPrefs.filterSettings.displayPeriod);
                Toast.makeText(this.filterPrefs, R.string.preffilter_text13, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
