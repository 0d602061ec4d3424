package com.britenex.share.mod.dialog.dtpkr2;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    @Test
    public void pickedDateAndTimeReachTheCallbacks() {
        final int[] got = new int[5];
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog d = DatePickerDialog.newInstance(new DatePickerCallback() {
            public void onDateSet(DatePickerDialog dialog, int y, int m, int day) {
                got[0] = y; got[1] = m; got[2] = day;
            }
        }, 1999, 2, 28, true);
        d.setDate(2024, 1, 29);
        d.show(a.getFragmentManager(), "d");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TimePickerDialog t = TimePickerDialog.newInstance(new DatePickListener() {
            public void onTimeSet(int h, int m) {
                got[3] = h; got[4] = m;
            }
        }, 11, 59, true, true);
        t.setTime(7, 45);
        t.show(a.getFragmentManager(), "t");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertArrayEquals(new int[] { 2024, 1, 29, 7, 45 }, got);
    }
}
