/*
 * Moves the remark dialog's color selection one step left and repaints the title color and the O
 * marker.
 */
package com.garlevia.mod.calendar;

import android.view.View;

import com.garlevia.data.DiaryDataFacade;

class PrevColorListener implements View.OnClickListener {

    // outer class
    final MonthActivity activity;

    PrevColorListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clamped at 0: index 3 becomes 2, but 0 stays 0.
        activity.selectedColorIndex = (activity.selectedColorIndex == 0) ? 0 : activity.selectedColorIndex - 1;
        activity.titleEdit.setTextColor(DiaryDataFacade.colors[activity.selectedColorIndex]);
        for (int i = 0; i < activity.cellCount; i++) activity.cellViews[i].setText("");
        activity.cellViews[activity.selectedColorIndex].setText("O");
    }
}
