/*
 * Steps the one-based position in seqView up by one, up to a bound. A new item (selectedItemId <
 * 0) may also take the slot after the last row. For example, with 5 rows a new item can reach "6",
 * while an existing one stops at "5".
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;

class TaskItemIncrementListener implements View.OnClickListener {

    final ListTaskItem item;

    TaskItemIncrementListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int pos = Integer.parseInt(item.seqView.getText().toString())-1;
        int max;
        // A negative id means the item is not in the cursor yet, so one more slot, index count, is
        // allowed.
        if (item.selectedItemId < 0)
            max = item.itemCursor.getCount();
        else
            max = item.itemCursor.getCount() - 1;

        if (pos < max)
            pos++;
        item.seqView.setText("" + (pos + 1));
    }
}
