/*
 * Steps the one-based position shown in seqView down by one and stops at 1. For example "3"
 * becomes "2", while "1" gives pos 0, fails the check and stays "1".
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;

class TaskItemDecrementListener implements View.OnClickListener {

    final ListTaskItem item;

    TaskItemDecrementListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The text must parse as an integer, or parseInt throws NumberFormatException.
        int pos = Integer.parseInt(item.seqView.getText().toString())-1;
        if (pos > 0)
            pos--;
        item.seqView.setText(""+(pos+1));
    }
}
