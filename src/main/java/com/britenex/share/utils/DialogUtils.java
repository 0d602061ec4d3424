package com.britenex.share.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Parsing and formatting of numbers, ids, sizes and dates used by the dialogs and lists. */
public class DialogUtils {

    /** The date-time text of exports (CSV, XML) and imports. */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final NumberFormat numberFormat = NumberFormat.getIntegerInstance();

    /** The number in s, or 0 when s is not one. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        return toInt(s);
    }

    public static int parseLineCount(String s) {
        return toInt(s);
    }

    /** Interval preference keys are their own indexes ("0", "1", ...). */
    public static int getIntervalIndex(String interval) {
        return toInt(interval);
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Comma separated ids, e.g. for an SQL IN list. */
    public static String joinIds(List<? extends Number> ids) {
        StringBuilder sb = new StringBuilder();
        for (Number id : ids) sb.append(sb.length() > 0 ? "," : "").append(id.longValue());
        return sb.toString();
    }

    public static String formatList(List<?> items) {
        return items == null ? "" : items.toString();
    }

    public static long[] splitIds(String ids, String separator) {
        if (ids == null || ids.trim().length() == 0) return new long[0];
        String[] parts = ids.split(separator);
        long[] vals = new long[parts.length];
        for (int i = 0; i < parts.length; i++) vals[i] = toLong(parts[i]);
        return vals;
    }

    /** A label as stored: no commas (they separate labels), blanks trimmed and collapsed. */
    public static String cleanLabel(String label) {
        String s = StringUtil.normalize(label == null ? null : label.replace(",", " "));
        return s == null ? "" : s;
    }

    /** The time of an export's date-time text; now when it can't be read. */
    public static long parseDateTime(String text) {
        try {
            return dateTimeFormat.parse(text.trim()).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /** Amounts are stored in cents. */
    public static double toAmount(int cents) {
        return cents / 100.0;
    }

    public static String formatAmount(String pattern, String prefix, double amount) {
        return prefix + new DecimalFormat(pattern).format(amount);
    }

    public static String formatNumber(long n) {
        return numberFormat.format(n);
    }

    /** Seconds as m:ss (h:mm:ss from an hour on). */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    public static String getDisplaySize(float bytes) {
        String[] units = { "B", "KB", "MB", "GB" };
        int i = 0;
        for (; bytes >= 1024 && i < units.length - 1; i++) bytes /= 1024;
        return new DecimalFormat(i == 0 ? "0" : "0.#").format(bytes) + " " + units[i];
    }

    public static void showText(Context context, String text) {
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** An e-mail to the developer with the device, app version and the given text. */
    public static void sendReport(Activity activity, String text) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        String body = "App: " + activity.getPackageName() + " " + version + "\nDevice: " + Build.MANUFACTURER + " "
                + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\n\n" + (text == null ? "" : text);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Report: " + activity.getPackageName());
        i.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(i, "Send report"));
    }
}
