package com.britenex.share.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time text by the stored format indexes: a date format index selects a row of
 * dateFormatNames (full pattern) and shortDatePatterns (the same without the year); time format
 * 0 is 12-hour ("h:mm" + AM/PM), 1 is 24-hour.
 */
public class DateUtils2 {

    public static final String[] dateFormatNames = { "MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd",
            "MM-dd-yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "dd.MM.yyyy", "MMM d, yyyy", "d MMM yyyy",
            "yyyy. M. d" };
    static final String[] shortDatePatterns = { "MM/dd", "dd/MM", "MM/dd", "MM-dd", "dd-MM", "MM-dd",
            "dd.MM", "MMM d", "d MMM", "M. d" };
    public static final String[] timeFormatNames = { "h:mm AM/PM", "HH:mm (24h)" };
    public static final String[] distanceFormatNames = { "km", "mile" };

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    static int index(int dateFormat) {
        return dateFormat >= 0 && dateFormat < dateFormatNames.length ? dateFormat : 7;
    }

    public static String formatDate(int dateFormat, long millis) {
        return format(dateFormatNames[index(dateFormat)], millis);
    }

    public static String formatDateMedium(int dateFormat, long millis) {
        return formatDate(dateFormat, millis);
    }

    /** The full pattern with the month name spelled out where the pattern has one. */
    public static String formatDateLong(int dateFormat, long millis) {
        return format(dateFormatNames[index(dateFormat)].replace("MMM", "MMMM"), millis);
    }

    public static String formatShortDate(int dateFormat, long millis) {
        return format(shortDatePatterns[index(dateFormat)], millis);
    }

    public static String formatDateShort(int dateFormat, long millis) {
        return formatShortDate(dateFormat, millis);
    }

    public static String formatCompactDate(int dateFormat, long millis) {
        return formatShortDate(dateFormat, millis);
    }

    public static String formatLongDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** Year first when the date format puts the year first. */
    public static String formatMonthYear(int dateFormat, long millis) {
        return format(dateFormatNames[index(dateFormat)].startsWith("y") ? "yyyy MMMM" : "MMMM yyyy", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** pattern12 ("h:mm", "hh:mm") is the 12-hour form; AM/PM is added to it. */
    public static String formatTime(int timeFormat, long millis, String pattern12) {
        return format(timeFormat == 1 ? "HH:mm" : pattern12 + " a", millis);
    }

    public static String formatTime(int timeFormat, long millis) {
        return formatTime(timeFormat, millis, "h:mm");
    }

    public static String formatTimeWithPattern(int timeFormat, long millis, String pattern12) {
        return formatTime(timeFormat, millis, pattern12);
    }

    /** Locale text by an android DateFormat pattern, e.g. "EE" for the weekday. */
    public static String formatPattern(Context context, String pattern, long millis) {
        return DateFormat.format(pattern, millis).toString();
    }

    public static String formatWeekday(Context context, String pattern, long millis) {
        return formatPattern(context, pattern, millis);
    }

    /**
     * Time only for today; otherwise the date (without the year in the current year unless
     * showYear), then the weekday and the time when asked.
     */
    public static String getAdaptiveDate(Context context, long millis, int dateFormat, int timeFormat,
            String weekdayPattern, String pattern12, boolean showWeekday, boolean showYear, boolean showTime) {
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String time = formatTime(timeFormat, millis, pattern12);
        if (startOfDay(millis) == startOfDay(now.getTimeInMillis())) return time;
        String s = showYear || c.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                ? formatDate(dateFormat, millis) : formatShortDate(dateFormat, millis);
        if (showWeekday) s += " " + formatPattern(context, weekdayPattern, millis);
        return showTime ? s + ", " + time : s;
    }

    /** Sets the given fields of millis; -1 keeps a field. month is 0-based. */
    public static long setDateTime(long millis, int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        if (year != -1) c.set(Calendar.YEAR, year);
        if (month != -1) c.set(Calendar.MONTH, month);
        if (day != -1) c.set(Calendar.DAY_OF_MONTH, day);
        if (hour != -1) c.set(Calendar.HOUR_OF_DAY, hour);
        if (minute != -1) c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    public static long mergeDateTime(long millis, int year, int month, int day, int hour, int minute) {
        return setDateTime(millis, year, month, day, hour, minute);
    }

    public static long withFields(long millis, int year, int month, int day, int hour, int minute) {
        return setDateTime(millis, year, month, day, hour, minute);
    }

    public static long replaceDate(long millis, int year, int month, int day, int hour, int minute) {
        return setDateTime(millis, year, month, day, hour, minute);
    }

    public static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
