/*
 * Wraps the framework date picker in a DialogFragment so that the date, the clear-button flag and
 * the positive button text survive recreation through the saved-instance bundle. newInstance and
 * the setters fill the fields before the dialog is shown, and onCreateDialog builds the framework
 * dialog from them. A pick reaches onDateSet, which stores the date and forwards it. The neutral
 * button forwards onClear and a cancel forwards onCancel. The callback is not put in the bundle,
 * so a fragment rebuilt by the system has none, and the null checks keep these events from
 * failing.
 */
package com.britenex.share.mod.dialog.dtpkr2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.britenex.share.R;

/**
 * Date picker fragment over the framework picker, with a cancel button; setOptions(cancel, clear,
 * vibrate) adds a clear button; the callback hears the picked date, onCancel or onClear.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

    DatePickerCallback callback;
    int year, month, day;
    boolean showClear;
    String positiveText;

    /**
     * The month is 0-based, as the framework picker expects.
     */
    public static DatePickerDialog newInstance(DatePickerCallback callback, int year, int month, int day, boolean vibrate) {
        DatePickerDialog d = new DatePickerDialog();
        d.callback = callback;
        d.setDate(year, month, day);
        return d;
    }

    public void setOptions(boolean showCancel, boolean showClear, boolean vibrate) {
        this.showClear = showClear;
    }

    /**
     * The text replaces the positive button label in onCreateDialog; null keeps the framework's
     * own label.
     */
    public void setButtonText(int which, String text) {
        positiveText = text;
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation. After recreation it restores what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            setDate(savedInstanceState.getInt("year"), savedInstanceState.getInt("month"), savedInstanceState.getInt("day"));
            showClear = savedInstanceState.getBoolean("showClear");
            positiveText = savedInstanceState.getString("positiveText");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        outState.putBoolean("showClear", showClear);
        outState.putString("positiveText", positiveText);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog d = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        // Passing the framework dialog itself as the listener keeps its own positive-button
        // handling, which reports the date to onDateSet.
        if (positiveText != null) d.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, d);
        // The neutral button uses the app's delete string and reports onClear instead of a date.
        if (showClear) d.setButton(DialogInterface.BUTTON_NEUTRAL, getActivity().getString(R.string.share_delete),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onClear();
                    }
                });
        return d;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        // Storing the date first means a later onSaveInstanceState keeps the picked date.
        setDate(year, month, day);
        if (callback != null) callback.onDateSet(this, year, month, day);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) callback.onCancel();
    }
}
