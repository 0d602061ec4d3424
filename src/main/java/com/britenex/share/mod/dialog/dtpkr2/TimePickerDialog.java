/*
 * Wraps the framework time picker in a DialogFragment: newInstance stores the callback, the clock
 * mode and the time, and onCreateDialog builds the framework dialog from them. A pick comes to
 * onTimeSet, which stores the time and forwards it. The optional neutral button reports onClear
 * and a cancel reports onCancel. Unlike DatePickerDialog, nothing is kept in a saved-instance
 * bundle.
 */
package com.britenex.share.mod.dialog.dtpkr2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import com.britenex.share.R;

/** Time picker fragment over the framework picker; see DatePickerDialog for the options. */
public class TimePickerDialog extends DialogFragment implements android.app.TimePickerDialog.OnTimeSetListener {

    DatePickListener callback;
    int hour, minute;
    boolean is24Hour, showClear;

    public static TimePickerDialog newInstance(DatePickListener callback, int hour, int minute, boolean is24Hour, boolean vibrate) {
        TimePickerDialog d = new TimePickerDialog();
        d.callback = callback;
        d.is24Hour = is24Hour;
        // The hour is 0 to 23, as the framework picker takes it; is24Hour changes only how it is
        // displayed.
        d.setTime(hour, minute);
        return d;
    }

    public void setOptions(boolean showCancel, boolean showClear, boolean vibrate) {
        this.showClear = showClear;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.TimePickerDialog d = new android.app.TimePickerDialog(getActivity(), this, hour, minute, is24Hour);
        if (showClear) d.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getString(R.string.share_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClear();
                    }
                });
        return d;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Stored so that a dialog rebuilt from this instance opens at the picked time.
        setTime(hour, minute);
        if (callback != null) callback.onTimeSet(hour, minute);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) callback.onCancel();
    }
}
