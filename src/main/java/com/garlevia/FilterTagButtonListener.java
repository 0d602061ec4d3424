/*
 * Opens tag dialog 0 on the filter screen, or shows a short notice when there are no tag labels.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class FilterTagButtonListener implements View.OnClickListener {
    final PrefFilter filterPrefs;
    
    FilterTagButtonListener(PrefFilter filterPrefs) {
        this.filterPrefs = filterPrefs;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.filterPrefs.tagFilter.labels == null || this.filterPrefs.tagFilter.labels.length == 0) {
            Toast.makeText(this.filterPrefs, R.string.share_no_tag, Toast.LENGTH_SHORT).show();
            return;
        }
        // removeDialog drops the cached managed dialog, so showDialog builds a new one instead of
        // reusing the old instance.
        this.filterPrefs.removeDialog(0);
        this.filterPrefs.showDialog(0);
    }
}
