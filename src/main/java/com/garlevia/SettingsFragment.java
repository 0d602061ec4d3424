/*
 * Builds the settings screen: it inflates the preference XML, attaches either an activity intent
 * or a click listener to most keys, and appends a help category built in code. The listener
 * classes in this package read its package-private fields activity, dataHelper and prefsEditor,
 * and call showIconPicker. onCreate sets these fields before inflating and binding, so every
 * listener and intent created afterwards can use them. Preference writes go through the single
 * prefsEditor created here.
 */
package com.garlevia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.dialog.UpgradeDialog;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.garlevia.mod.passcode.ViewPasscode;
import com.zensaro.share.ShareActions;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.utils.ViewLogFile;

public class SettingsFragment extends PreferenceFragment {

    private SharedPreferences prefs;
    /**
     * Editor for the default preferences, shared with IconPickerResultListener, which writes
     * through it and commits.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Host activity, cast in onCreate, used as the context for every intent and preference built
     * here.
     */
    MyPref activity;
    UpgradeDialog helper;
    /**
     * Holds the icon descriptions, selected ids and default group id that the picker and
     * DefaultGroupClickListener read.
     */
    EmoticonSettings dataHelper;

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained across configuration changes, so the helpers built below are rebuilt with
        // each new host activity.
        setRetainInstance(false);
        // getActivity must return a MyPref host or the cast throws; the helpers and preferences
        // below all use this context.
        activity = (MyPref) getActivity();
        dataHelper = new EmoticonSettings(activity);
        helper = new UpgradeDialog(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();

        if (MyApp.debugLog) {
            Log.e("FragMypref", "PreferenceFragment: onCreate ");
        }
        // Inflation comes first because bindPreferenceIntents and addHelpPreferences look keys up
        // in the inflated screen.
        addPreferencesFromResource(R.xml.preferences);
        bindPreferenceIntents();
        addHelpPreferences();
    }

    /**
     * Shows a picker over the icon resources, their descriptions, the selected ids and the current
     * default. The choice comes back through IconPickerResultListener, which updates dataHelper
     * and saves it.
     */
    public void showIconPicker() {
        int[] iconLib = EmoticonSettings.iconResIds;
        String[] descLib = dataHelper.descriptions;
        java.util.List<Integer> selectedIds = dataHelper.selectedIds;
        int defaultGroupId = dataHelper.defaultGroupId;
        String title = getString(R.string.share_icons);
        new IconPickerDialog(
                activity, title, iconLib, descLib,
                selectedIds, defaultGroupId,
                new IconPickerResultListener(this)).show();
    }

    /**
     * Keys checked for null may be missing from the XML and are then left unbound; every other key
     * is used directly, so it must exist in R.xml.preferences or onCreate throws.
     */
    private void bindPreferenceIntents()
    {
        new android.content.Intent();

        Preference ppf01 = getPreferenceScreen().findPreference("import_file");
        Intent i01 = new Intent(activity, PrefImportFile.class);
        // mSelectedDispMode is also the extra that selects the trash or the template view of
        // PrefTrashTemp further down.
        i01.putExtra("mSelectedDispMode", 0);
        ppf01.setIntent(i01);

        Preference ppf02 = getPreferenceScreen().findPreference("import_csv_file");
        Intent i02 = new Intent(activity, ListImportFile1.class);
        ppf02.setIntent(i02);

        Preference ppf06 = getPreferenceScreen().findPreference("prf_import_gdocs");
        ppf06.setIntent(new Intent(activity, ListImportGDocs1.class));

        Preference ppf31 = getPreferenceScreen().findPreference("prf_export_sdcard");
        // All three export keys open PrefExport1 and differ only in mExtraExportTarget: 0 for the
        // sdcard key, 1 for email and 2 for the last.
        if (ppf31 != null) {
	        Intent i31 = new Intent(activity, PrefExport1.class);
	        i31.putExtra("mExtraExportTarget", 0);
	        ppf31.setIntent(i31);
        }

        Preference ppf32 = getPreferenceScreen().findPreference("prf_export_email");
        if (ppf32 != null) {
	        Intent i32 = new Intent(activity, PrefExport1.class);
	        i32.putExtra("mExtraExportTarget", 1);
	        ppf32.setIntent(i32);
        }

        Preference ppf35 = getPreferenceScreen().findPreference("prf_export_gdocs");
        if (ppf35 != null) {
	        Intent i35 = new Intent(activity, PrefExport1.class);
	        i35.putExtra("mExtraExportTarget", 2);
	        ppf35.setIntent(i35);
        }


        Preference ppf36 = getPreferenceScreen().findPreference("prf_showhide_shortcut_order1");
        ppf36.setIntent(new Intent(activity, PrefShortcut1.class));
        Preference ppf37 = getPreferenceScreen().findPreference("prf_showhide_shortcut_order2");
        ppf37.setIntent(new Intent(activity, PrefShortcut2.class));


        Preference ppf0460 = getPreferenceScreen().findPreference("prf_default_theme");
        ppf0460.setIntent(new Intent(activity, PrefTheme2.class));

        // This key and default_groupid run code on click instead of launching an intent.
        Preference ppf0540 = getPreferenceScreen().findPreference("prf_format_date_time");
        ppf0540.setOnPreferenceClickListener(new DateFormatClickListener(this));

        Preference ppf0610 = getPreferenceScreen().findPreference("prf_thumbnail_choice");
        ppf0610.setIntent(new Intent(activity, PrefThumbnail.class));

        Preference ppf0648 = getPreferenceScreen().findPreference("marker_selected");
        ppf0648.setIntent(new Intent(activity, PrefMarker.class));

        Preference ppf065 = getPreferenceScreen().findPreference("default_groupid");
        ppf065.setOnPreferenceClickListener(new DefaultGroupClickListener(this));

        Preference ppf4110 = getPreferenceScreen().findPreference("pref_main_display_period");
        ppf4110.setIntent(new Intent(activity, PrefFilter.class));
        Preference ppf4120 = getPreferenceScreen().findPreference("trash");
        // One activity serves both the trash key, with mode 0, and the template key, with mode 1.
        Intent i4120 = new Intent(activity, PrefTrashTemp.class);
        i4120.putExtra("mSelectedDispMode", 0);
        ppf4120.setIntent(i4120);

        Preference ppf4121 = getPreferenceScreen().findPreference("pref_template");
        Intent i4121 = new Intent(activity, PrefTrashTemp.class);
        i4121.putExtra("mSelectedDispMode", 1);
        ppf4121.setIntent(i4121);

        Preference advanced0 = getPreferenceScreen().findPreference(
                "prf_passcode_set");
        if (advanced0 != null) {
	        Intent passCodeInt = new Intent(activity,
	                ViewPasscode.class);
	        passCodeInt.putExtra("mExtraMode", 1);
	        advanced0.setIntent(passCodeInt);
        }

        Preference advanced0b = getPreferenceScreen().findPreference(
                "prf_backup_restore");
        advanced0b.setIntent(new Intent(activity,
                PrefBackupLocal11.class));

        Preference advanced0c = getPreferenceScreen().findPreference(
                "prf_backup_restore_dropbox");
        advanced0c.setIntent(new Intent(activity,
                PrefBackupDrbx.class));

        Preference advanced0d = getPreferenceScreen().findPreference("prf_auto_backup");
        // The backup settings screen opens with the online-backup and photo-inclusion extras both
        // true.
        Intent backupConfigInt = new Intent(activity, PrefBackupConfig10.class);
        backupConfigInt.putExtra("mExtraEnableOnline", true);
        backupConfigInt.putExtra("mExtraIncludePhoto", true);
        advanced0d.setIntent(backupConfigInt);

        Preference advanced0e = getPreferenceScreen().findPreference("backup_log");
        Intent logInt = new Intent(activity, ViewLogFile.class);
        // The log viewer gets the backup path and a fixed title.
        logInt.putExtra("mExtraLogFile", BackupManager.backupPath);
        logInt.putExtra("mExtraLogTitle", "Backup");
        advanced0e.setIntent(logInt);

        // Both listeners bound here return false, so any intent the XML gives these keys still
        // starts after the listener runs.
        Preference advanced13 = getPreferenceScreen().findPreference("prf_data_transfer_demo");
        advanced13.setOnPreferenceClickListener(new DataTransferDemoClickListener(this));

        Preference advanced11 = getPreferenceScreen().findPreference("prf_export_default_value");
        advanced11.setOnPreferenceClickListener(new ExportDefaultClickListener(this));
    }

    /**
     * Adds the help category contents in code, in display order: a help sub-screen, about, review,
     * more apps, feedback, share with friends and admin tools.
     */
    private void addHelpPreferences()
    {
        String versionInfo = "";
        // If the package lookup fails, versionInfo stays empty and the category gets an empty
        // title.
        try {
	    PackageInfo pi = activity.getPackageManager().getPackageInfo(
	    	activity.getPackageName(), 0);
	    versionInfo = getString(R.string.app_name)+" v"+pi.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        	// skip
        }
        PreferenceCategory helpCategory = (PreferenceCategory) getPreferenceScreen().
                findPreference("prf_help0");
        helpCategory.setTitle(versionInfo);

        PreferenceScreen helpScreen = getPreferenceManager().createPreferenceScreen(activity);
        helpScreen.setTitle(getString(R.string.share_help));
        helpCategory.addPreference(helpScreen);

        // textIds2 and helpNumber2 are paired by index, and the loop runs over textIds2's length,
        // so helpNumber2 needs at least as many entries; e.g. i = 0 gives the CSV import title
        // with help number 7.
        int[] textIds2 = new int[] {
        		R.string.share_m_help_import_csv,
                R.string.share_m_help_import_gdocs
            };
        int[] helpNumber2 = new int[] {
                7, 8
        };
        Preference[] helpPrefs = new Preference[textIds2.length];
        for (int i = 0; i < helpPrefs.length; i++) {
            helpPrefs[i] = new Preference(activity);
            helpPrefs[i].setTitle(textIds2[i]);
            Intent pi = IntentLauncher.createPrefHelpIntent(activity, helpNumber2[i]);
            helpPrefs[i].setIntent(pi);
            helpScreen.addPreference(helpPrefs[i]);
        }
        // The online help item is added after the numbered help items.
        Preference pMoreHelp = new Preference(activity);
		pMoreHelp.setTitle(R.string.share_m_help_more_in_online);
        pMoreHelp.setIntent(ShareActions.openUrl("http://app.example/help"));
        helpScreen.addPreference(pMoreHelp);

        Preference aboutPref = new Preference(activity);
        aboutPref.setTitle(R.string.share_about);
        // About and review run listeners that consume the click, while the remaining items start
        // intents.
        aboutPref.setOnPreferenceClickListener(new ShareAppClickListener(this));
        helpCategory.addPreference(aboutPref);

        Preference reviewPref = new Preference(activity);
        reviewPref.setTitle(R.string.share_review_app);
        reviewPref.setOnPreferenceClickListener(new RateAppClickListener(this));
        helpCategory.addPreference(reviewPref);

        Preference moreAppsPref = new Preference(activity);
        moreAppsPref.setTitle(R.string.share_more_apps);
        moreAppsPref.setIntent(ShareActions.openMoreApps());
        helpCategory.addPreference(moreAppsPref);


        // Feedback and share are preference screens that carry an intent, so a click starts that
        // intent instead of opening a sub-screen.
        PreferenceScreen feedbackScreen = getPreferenceManager().createPreferenceScreen(activity);
        feedbackScreen.setTitle(R.string.share_write_to_dev);
        feedbackScreen.setIntent(ShareActions.composeFeedbackEmail(activity, null));
        helpCategory.addPreference(feedbackScreen);

        PreferenceScreen shareScreen = getPreferenceManager().createPreferenceScreen(activity);
        shareScreen.setTitle(R.string.share_shre_friends);
        shareScreen.setIntent(IntentLauncher.createShareIntent());
        helpCategory.addPreference(shareScreen);

        Preference adminTools = new Preference(activity);
        adminTools.setTitle(R.string.share_m_admintools_title);
        adminTools.setIntent(new Intent(activity, PrefAdmintools.class));
        helpCategory.addPreference(adminTools);
    }
}
