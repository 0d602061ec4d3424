/*
 * Lets the user choose an automatic backup interval, an online backup target and an on/off switch,
 * and turns those choices into an alarm that sends a broadcast. onCreate reads the launch extras
 * and option arrays, and onResume loads the stored preferences into fields and widgets. The
 * dialogs change those fields as the user picks items. onPause compares the enabled flag and
 * interval with the snapshot taken in loadSettings and, only when one of them differs, commits
 * them and calls scheduleBackup to set or cancel the alarm; the online choice is committed
 * straight from its own dialog.
 */
package com.britenex.share.mod.backup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britenex.share.R;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.DialogUtils;

public class PrefAutoBackupConfig extends Activity {

    // persistent state vars
    Button intervalButton, onlineButton;
    /**
     * Parallel arrays: intervalKeys[i] is the value stored in preferences and intervalValues[i] is
     * the label shown for it, so both resource arrays must have the same length and order.
     */
    String[] onlineOptions, intervalValues, intervalKeys;
    private ToggleButton enabledToggle;
    TextView summaryText;
    private ImageView iconTwo, iconThree;
    protected int onlineBackup;
    protected String backupInterval;
    protected boolean backupEnabled;
    /**
     * savedEnabled and savedInterval hold the values as last loaded by loadSettings, so onPause
     * can tell whether anything changed before it writes and reschedules.
     */
    private boolean savedEnabled;
    private String savedInterval;
    protected boolean dropboxAccessActive;

    // instruction text per online backup option
    int[] instructionIds = {
            R.string.share_m_autobackup_online_backup_instr0, 
            R.string.share_m_autobackup_online_backup_instr1,
            R.string.share_m_autobackup_online_backup_instr2 };

    // prefs
    protected SharedPreferences prefs;
    /**
     * One editor is obtained in onCreate and reused for every commit this activity makes.
     */
    protected SharedPreferences.Editor prefsEditor;

    // dropbox
    DropboxClient dropboxSync;

    // extras
    private String baseDir;
    private String actionBackup;
    /**
     * Stays true only when the activity starts with no extras at all; with extras but no
     * mExtraIncludePhoto key, Bundle.getBoolean yields false.
     */
    private boolean includePhoto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // We retrieve info from the extras!
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            baseDir = extras.getString("mExtraBaseDir");
            // actionBackup becomes the Intent action of the alarm broadcast in scheduleBackup, and
            // baseDir is handed to LogFile there.
            actionBackup = extras.getString("mExtraActionBackup");
            includePhoto = extras.getBoolean("mExtraIncludePhoto");
        }

        dropboxSync = new DropboxClient(this);

        // System prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // localized personal prefs
        intervalKeys = getResources().getStringArray(R.array.shr_m_backup_interval_key);
        intervalValues = getResources().getStringArray(R.array.shr_m_backup_interval_val);
        // onlineBackup indexes whichever list is picked here, and also the three-entry
        // instructionIds, so both lists need at least three entries.
        if (includePhoto) 
            onlineOptions = getResources().getStringArray(R.array.shr_m_backup_online2);
        else 
            onlineOptions = getResources().getStringArray(R.array.shr_m_backup_online);

        // gui setup
        initViews();

        // listeners/handlers
        iconThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { showDialog(3); }
        });
        // Dialog ids passed to showDialog are the cases in onCreateDialog: 0 is the interval list,
        // 1 the online list and 3 the help text.
        intervalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { showDialog(0); }
        });
        onlineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { showDialog(1); }
        });

    }

    @Override
    protected void onResume() {
        // Also refreshes the snapshot that onPause compares against, so a change committed in an
        // earlier onPause is not seen as a change again.
        loadSettings(); // reload saved settings

        // dbsync
        if (onlineBackup > 0 && dropboxAccessActive) dropboxSync.restoreSession();

        // Reflect changes in GUI
        int i = DialogUtils.toInt(backupInterval);
        // The stored interval key is converted to an int and used directly as an index into
        // intervalValues, so each key must equal its own position; with the default "1" the second
        // label is shown.
        intervalButton.setText(intervalValues[i]);
        // onlineBackup must lie in 0..2 because it also indexes instructionIds; a larger stored
        // value throws ArrayIndexOutOfBoundsException here.
        onlineButton.setText(onlineOptions[onlineBackup]);
        summaryText.setText(Html.fromHtml(getString(instructionIds[onlineBackup])));
        enabledToggle.setChecked(backupEnabled);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // prefs
        backupEnabled = enabledToggle.isChecked();
        // The toggle, not the field, decides the enabled state. Example: loaded enabled=false and
        // interval "1", then the user picks key "2"; the interval differs, so both keys are
        // committed and the alarm is rescheduled. A change of online target alone never reaches
        // this branch.
        if (backupEnabled != savedEnabled || !savedInterval.equals(backupInterval)) {
            prefsEditor.putBoolean("backup_enabled", backupEnabled);
            prefsEditor.putString("backup_interval", backupInterval);
            // commit writes synchronously, so the new values are stored before scheduleBackup logs
            // and sets the alarm.
            prefsEditor.commit();

            // Reschedule or cancel the alarm
            scheduleBackup();
        }

        if (ShareConfig.debug) Log.e("PrefAutoBackupConfig", "Time, Online, Enabled: " + backupInterval + ", " + onlineBackup + ", " + backupEnabled );

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {        
        super.onSaveInstanceState(savedInstanceState);    
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    public void loadSettings() {
        // Defaults: interval key "1", online option 0 and backup disabled when nothing has been
        // stored yet.
        backupInterval = prefs.getString("backup_interval", "1");
        onlineBackup = prefs.getInt("key_backup_online1", 0);
        backupEnabled = prefs.getBoolean("backup_enabled", false);

        dropboxAccessActive = prefs.getBoolean("key_dropbox_access_active", false);

        // Taken after every read, this snapshot is the baseline for the change check in onPause.
        savedInterval = backupInterval;
        savedEnabled = backupEnabled;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // showDialog calls this only once per id and reuses the built dialog afterwards, so the
        // item arrays are bound on first open; an unknown id returns null.
        switch (id) {
        case 0:
            dialog = createIntervalDialog();
            break;
        case 1:
            dialog = createOnlineDialog();
            break;
        case 2: 
            dialog = createDropboxDialog(); // dropbox create
            break;
        case 3:
            dialog = createHelpDialog();
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    /* Various Dialogs */

    // Help
    public AlertDialog createHelpDialog() {
        return new AlertDialog.Builder(this)
        .setTitle(R.string.share_help)
        .setMessage(R.string.share_m_autobackup_instr)
        .setNegativeButton(R.string.share_close, null)
        .create();
    }

    // Interval
    public AlertDialog createIntervalDialog() {
        return new AlertDialog.Builder(this)
        .setTitle(R.string.share_m_autobackup_time_interval)
        .setItems(intervalValues, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { // "which" is array item index
                // Picking any interval also switches backup on, in the field and on the toggle,
                // because onPause reads the toggle rather than the field.
                backupInterval = intervalKeys[which].toString();
                backupEnabled = true;

                intervalButton.setText(intervalValues[which]);
                enabledToggle.setChecked(true);

                dialog.dismiss();
            }
        })
        .setNegativeButton(R.string.share_close, null)
        .create();
    }

    // Online Backup
    public AlertDialog createOnlineDialog() {
        return new AlertDialog.Builder(this)
        .setTitle(R.string.share_m_autobackup_online_backup)
        .setItems(onlineOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored right away, since onPause writes just enabled and interval, and the next
                // loadSettings re-reads key_backup_online1.
                prefsEditor.putInt("key_backup_online1", which);
                prefsEditor.commit();
                onlineBackup = which; 

                onlineButton.setText(onlineOptions[which]);
                summaryText.setText(Html.fromHtml(getString(instructionIds[which])));

                dialog.dismiss();
            }
        })
        .setNegativeButton(R.string.share_close, null)
        .create();
    }

    // Dropbox login
    public AlertDialog createDropboxDialog() {
        return new AlertDialog.Builder(this)
        .setTitle("Dropbox")
        .setMessage(R.string.share_m_autobackup_dropbox_link)
        .setPositiveButton(R.string.share_link, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The link button only shows this notice and closes the dialog; no Dropbox session
            	// is created here.
            	Toast.makeText(PrefAutoBackupConfig.this, "Dropbox syncing in not yet functional in this v2.0.2, sorry! Link to Dropbox will do nothing at this time.", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        })
        .setNegativeButton(R.string.share_cancel, null)
        .create();
    }





    // *************** Others **************** //
    public void initViews() {
        // Must run before onCreate attaches listeners and before onResume fills the widgets, since
        // it assigns every view field they use.
        setContentView(R.layout.shr_pref_auto_backup_conf);

        // from include
        ImageView iconOne = (ImageView) findViewById(R.id.inc005_iv_01);
        TextView headerText = (TextView) findViewById(R.id.inc005_tv_01);
        iconTwo = (ImageView) findViewById(R.id.inc005_iv_02);
        iconThree = (ImageView) findViewById(R.id.inc005_iv_03);

        iconOne.setImageResource(R.drawable.ic_menu_save);
        headerText.setText(R.string.share_m_autobackup_settings);
        iconTwo.setVisibility(View.GONE);
        iconThree.setVisibility(View.GONE);

        // Main area
        summaryText = (TextView) findViewById(R.id.tv_02);
        intervalButton = (Button)findViewById(R.id.bt_01);
        onlineButton = (Button) findViewById(R.id.bt_02);
        enabledToggle = (ToggleButton) findViewById(R.id.tb_01);

    }


    // Set sched
    public void scheduleBackup() {
        // Log a change
        LogFile log = new LogFile(baseDir);
        log.write(2, "SET: Setting changed:" 
                + "\n    Interval: " + backupInterval 
                + "\n    Online backup: " + onlineBackup 
                + "\n    Enabled: " + backupEnabled + "\n");

        AlarmManager mgr = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(actionBackup);
        // Request code 0 and the same action give an equal PendingIntent on each call, so cancel
        // below matches the alarm set earlier, and a new set replaces any pending one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Only a single alarm is set here; backupInterval is written to the log above but is not
        // passed to AlarmManager.
        if (backupEnabled) {
            if (ShareConfig.debug) {
                int delay = 10000; // TESTING: 10 secs
                mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);
                Log.e("PrefAutoBackupConfig", "alarm fired at " + DateFormat.format("hh:mm aa", System.currentTimeMillis()));
            } else {
                // first run one minute from now
                mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000L, sender);
            }
            // The toast appears on both the debug and normal paths, once the alarm has been set.
            Toast.makeText(this, "Auto-backup setting changed!\nBackup run rescheduled.", Toast.LENGTH_LONG).show();

        } else {
            mgr.cancel(sender);
            if (ShareConfig.debug) Log.e("PrefAutoBackupConfig", "alarm cancelled ");
            Toast.makeText(this, "Auto-backup setting changed!\nBackup run cancelled.", Toast.LENGTH_LONG).show();
        }

    }

}
