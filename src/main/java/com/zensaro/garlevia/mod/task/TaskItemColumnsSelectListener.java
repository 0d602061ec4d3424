/*
 * Applies the multi-choice dialog of display options. It keeps the checked indexes, turns them
 * into one boolean flag per option, saves each flag under its key in ListTaskItem.dispOptionKeys
 * and reloads the items.
 */
package com.zensaro.garlevia.mod.task;

import com.britenex.share.utils.ArrayUtils;

class TaskItemColumnsSelectListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice {

    final ListTaskItem item;

    TaskItemColumnsSelectListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        item.checkedDispOptions = which;
        // count holds the flag array's length before it is replaced, and toFlags is given that
        // same length so that both stay equal.
        int count = item.dispOptionChecked.length;
        item.dispOptionChecked = ArrayUtils.toFlags(item.checkedDispOptions, item.dispOptionChecked.length);
        // Option i is saved under dispOptionKeys[i], so that array needs at least count entries.
        for (int i = 0; i < count; i++) {
            item.prefsEditor.putBoolean(ListTaskItem.dispOptionKeys[i], item.dispOptionChecked[i]);
            // commit() runs once per option inside the loop rather than once after it.
            item.prefsEditor.commit();
        }
        item.loadItems();
        return true;
    }
}
