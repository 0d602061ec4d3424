package com.garlevia.mod.calendar;

import android.view.View;
import com.garlevia.data.DiaryDataFacade;

/**
 * Handles the color button in the entry dialog. It writes the selection into the activity, and
 * saving the entry later reads it from there.
 */
class CycleColorListener implements View.OnClickListener
{
//--- members ---

    final MonthActivity activity;

//--- constructor --------------------------------------------------------------------------------

    CycleColorListener(MonthActivity activity) {
        this.activity = activity;
    }

//--- event handler ------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // advance to the next color, wrapping to the first one after the last
        activity.selectedColorIndex =
                (activity.selectedColorIndex == DiaryDataFacade.colors.length - 1) ?
                0 : (activity.selectedColorIndex + 1);
        activity.titleEdit.setTextColor(DiaryDataFacade.colors[activity.selectedColorIndex]);
        // Clears every cell first, so only one cell shows the marker afterwards.
        for(int i = 0; i < activity.cellCount; i++)
            activity.cellViews[i].setText("");
        // mark the selected color
        activity.cellViews[activity.selectedColorIndex].setText("O");
    }
}
