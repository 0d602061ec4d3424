package com.britenex.share.mod.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconPickerDialogTest {

    @Test
    public void tapReportsIconIndexOfShownSubset() {
        final int[] got = { -1 };
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] icons = { android.R.drawable.star_on, android.R.drawable.star_off, android.R.drawable.ic_delete };
        IconPickerDialog d = new IconPickerDialog(a, "Icons", icons, new String[] { "a", "b", "c" },
                Arrays.asList(0, 2), 2, new ListItemListener() {
                    public void onIconSelected(IconPickerDialog dialog, int index) {
                        got[0] = index;
                    }
                });
        d.show();
        GridView grid = findGrid(d.getWindow().getDecorView());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 2);
        assertEquals(2, got[0]);
        assertFalse(d.isShowing());
    }

    static GridView findGrid(android.view.View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }
}
