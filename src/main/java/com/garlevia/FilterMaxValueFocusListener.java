/*
 * Checks the count field of the filter screen when it loses focus. If the input is not a whole
 * number from 1 to 999, the field is reset to the saved displayCount and a notice is shown.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class FilterMaxValueFocusListener implements View.OnFocusChangeListener {
    final PrefFilter filterPrefs;
    
    FilterMaxValueFocusListener(PrefFilter filterPrefs) {
        this.filterPrefs = filterPrefs;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        // Only focus loss is checked, so the user can type freely while editing.
        if (!hasFocus) {
            final String string = this.filterPrefs.countEdit.getText().toString();
            int value = 0;
            boolean valid = false;
            try {
                value = Integer.parseInt(string);
                valid = true;
                // The range is 1..999 inclusive: "0", "1000" and "abc" are rejected, while "999"
                // passes. A valid value stays in the field and is not stored here.
                if (value > 999) {
                    valid = false;
                }
                if (value < 1) {
                    valid = false;
                }
            }
            catch (Exception ex) {
                valid = false;
            }
            if (!valid) {
                this.filterPrefs.countEdit.setText("" + this.filterPrefs.filterSettings.displayCount);
                Toast.makeText(this.filterPrefs, R.string.preffilter_text22, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
