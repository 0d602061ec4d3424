/*
 * Application class that sets up shared static configuration on start: fixed storage directories
 * under rootDir, language, screen density, display formats, theme, the icon switch and localized
 * description arrays. The static fields assigned here without a declaration are inherited from
 * ShareConfig, so other classes read these values as shared state once onCreate has run.
 */
package com.garlevia.data;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zensaro.share.ShareConfig;
import com.garlevia.R;

import java.io.File;
import java.util.Locale;

public class MyApp extends ShareConfig {

    /**
     * All paths derive from ShareConfig.rootDir when this class loads, e.g. thumbDir is rootDir +
     * "/ZensaRoPro/photo/thumb" on Android.
     */
    public static final String appDir = rootDir + File.separator + "ZensaRoPro";
    public static final String photoDir = appDir + File.separator + "photo";
    public static final String thumbDir = appDir + File.separator + "photo" + File.separator + "thumb";
    public static final String voiceDir = appDir + File.separator + "voice";
    public static final String exportDir = appDir + File.separator + "export";
    public static final String backupDir = appDir + File.separator + "backup";
    public static final String autoExpDir = appDir + File.separator + "autoexp";
    public static final String tempPath = appDir + File.separator + "temp";

    public static String[] itemTypeDesc;
    public static String[] emoticonDesc;

    /**
     * Loads resources and settings before calling super.onCreate, so the values are already set
     * when ShareConfig's own setup runs.
     */
    @Override
    public void onCreate() {
        if (debug) Log.e("MyApp", "onCreate");

        Resources resources = getResources();

        itemTypeDesc = resources.getStringArray(R.array.item_type_desc);

        loadSettings();

        super.onCreate();

    }

    /**
     * Also runs on later calls, refreshing the static values from the current locale and
     * preferences.
     */
    public void loadSettings() {
        String appLanguage;
        Locale sysLocale;

        //load locale
        sysLocale = getResources().getConfiguration().locale;
        appLanguage = sysLocale.getLanguage().toLowerCase();
        // Only Korean is supported as an alternative; every other language falls back to "en".
        if (appLanguage.equals("ko")) {
            language = appLanguage;
        } else {
            language = "en";
        }

        //load screen density
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;

        //load preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dateFormat = prefs.getInt("format_date1", 7);
        timeFormat = prefs.getInt("format_time1", 0);
        durationFormat = prefs.getString("prf_format_duration", "1");
        String cur = prefs.getString("format_currency1", "");
        // A saved currency symbol wins; otherwise the default locale's currency is used, and "$"
        // is used when that lookup throws, for example for a locale with no country.
        if (cur != null && cur.length() > 0) {
            currencySymbol = cur;
        } else {
            try {
                currencySymbol = java.util.Currency.getInstance(java.util.Locale.getDefault()).getSymbol();
            } catch (Exception e) {
                currencySymbol = "$";
            }
        }
        defaultTheme = prefs.getInt("key_default_theme4", 18);
        iconEnabled = prefs.getBoolean("icon_enabled", false);

        //load emoticon strings
        emoticonDesc = getResources().getStringArray(R.array.emoticon_desc);
    }
}
