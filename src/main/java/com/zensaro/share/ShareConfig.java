package com.zensaro.share;

import android.app.Application;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide settings shared by the library screens. MyApp extends this and fills the fields from
 * the preferences when the application starts; the defaults below apply until then.
 */
public class ShareConfig extends Application {

    public static boolean debug = false;
    public static boolean debugLog = false;
    public static boolean proVersion = false;
    public static boolean iconEnabled = false;

    /** External storage root; every app folder lies below it. */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String language = "en";
    public static float density = 1f;

    /** Indexes into DateUtils2.dateFormatNames and timeFormatNames. */
    public static int dateFormat = 7;
    public static int timeFormat = 0;
    public static String durationFormat = "1";
    public static String currencySymbol = "$";
    /** DecimalFormat pattern of money amounts. */
    public static final String amountFormat = "#,##0.00";
    /** Palette index into StyleTables.paletteColors. */
    public static int defaultTheme = 18;
    /** Matches the time stamp that FileUtils.makeFileName puts before a copied file's name. */
    public static final String filterRegex = "^\\d{8}_\\d{6}(_\\d+)?_";

    public static String getTimestamp(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
