package com.britenex.share.mod.date;

import android.content.Context;
import android.preference.PreferenceManager;

import com.britenex.share.utils.DialogUtils;

import java.util.Calendar;

/** The first day of the week as days after Sunday (0 Sunday, 1 Monday, ... 6 Saturday). */
public class WeekSettings {

    /** Preference (a string "0".."6", the keys of R.array.shr_m_cal_start_day_key). */
    public static final String KEY = "cal_start_day";

    /** The stored setting, else the locale's first day. */
    public static int firstDayOfWeek(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, null);
        return s != null ? DialogUtils.toInt(s) % 7 : Calendar.getInstance().getFirstDayOfWeek() - 1;
    }
}
