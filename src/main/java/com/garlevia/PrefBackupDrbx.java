/*
 * Activity for linking this app to Dropbox and for backing up to, restoring from and clearing its
 * Dropbox backups. onResume reads the link flag from preferences, restores the session if linked,
 * refreshes the buttons and starts two threads that look up the latest backup and the account
 * name. Those threads and the button listeners all get this activity; they report through fields
 * such as latestBackup, errorCode and accountName and through setStatusMessage, which posts what 0
 * to handler. Confirmation dialogs are managed by id: onCreateDialog builds each one once and
 * onPrepareDialog rewrites the changing messages before every show.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.share.mod.api.dropbox.DropboxClient;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.LogFile;

public class PrefBackupDrbx extends android.support.v7.app.AppCompatActivity {/*	Dropbox Backup/restore setting page. */
    Toolbar toolbar;
    private SharedPreferences prefs;
    private TextView statusText;
    private Button linkButton;
    private Button backupButton;
    private Button restoreButton;
    private Button deleteButton;
    SharedPreferences.Editor prefsEditor;
    ProgressDialog progressDialog;
    LogFile utils;
    DropboxClient dropboxApi;
    BackupManager backupManager;
    /**
     * Shown in the backup and restore dialog texts; no code in this class assigns it.
     */
    int imageCount;
    boolean linked;
    /**
     * Reset to false only in startDeleteAll, just before the delete thread starts.
     */
    boolean skipCheck;
    String accountName = "";
    /**
     * A null or empty value makes updateLinkStatus show the error text and disable restore and
     * delete.
     */
    String latestBackup; // 백업폴더 내 최신 백업 폴더명.
    /**
     * Shown with errorMessage in the status line when no latest backup is known, and in the
     * restore error dialog 21.
     */
    int errorCode = 0;
    String errorMessage = "";
    /**
     * Milliseconds since the epoch; updateLinkStatus subtracts it from the current time to get the
     * backup's age.
     */
    long latestBackupTime; // latestBackup folder time
    /**
     * Set to true in onDestroy before super.onDestroy runs.
     */
    boolean destroyed = false;
    String statusMessage = "";
    /**
     * Created with the activity and given this activity; setStatusMessage sends it what 0.
     */
    final Handler handler = new DrbxBackupHandler( this );

    /**
     * statusMessage is assigned before what 0 is sent, so the handler reads the new text.
     */
    public void setStatusMessage( String msg ) {
        this.statusMessage = msg;
        this.handler.sendEmptyMessage( 0 );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same constructor argument, 0, as the other backup screens.
        this.backupManager = new BackupManager( this, 0 );
        this.utils = new LogFile(MyApp.appDir);
        dropboxApi = new DropboxClient( this );
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        initViews();
        // Each button gets its own listener holding this activity; the schedule and log buttons
        // are wired in initViews.
        linkButton.setOnClickListener(new DrbxLinkClickListener( this ));
        backupButton.setOnClickListener(new DrbxStartBackupListener( this ));
        restoreButton.setOnClickListener(new DrbxStartRestoreListener( this ));
        deleteButton.setOnClickListener(new DrbxOptionsClickListener( this ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The link flag defaults to false, so a fresh install starts unlinked; the session is
        // restored only when the flag is set.
        this.linked = prefs.getBoolean("key_dropbox_access_active", false);
        if( linked ) {
            dropboxApi.restoreSession();
        }
        updateLinkStatus(); // 참고로 버튼에 링크 상태가 표시된다.
        // Clears the last known backup first, so stale data is not shown while the lookup runs.
        fetchLatestBackup(); // update status text
        fetchAccountInfo();
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        switch (id) {
            case 0:
                dialog = createLinkDialog(); break;
            case 1:
                dialog = createUnlinkDialog(); break;
            case 10:
                dialog = createBackupDialog(); break;
            case 20:
                dialog = createRestoreDialog(); break;
            case 21:
                dialog = createRestoreErrorDialog(); break;
            case 22:
                dialog = createRestartDialog(); break;
            case 30:
                dialog = createDeleteAllDialog(); break;
            default:
                dialog = null; break;
        }
        return dialog;
    }

    /**
     * Dialogs created through onCreateDialog are reused, so the messages for 10, 20 and 21 are rebuilt
     * here on each show. This picks up the current imageCount and error.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Each case casts to AlertDialog; all the ids handled here are created as AlertDialog in
        // onCreateDialog.
        switch (id) {
            case 10: {
                String msg = "It will upload following files to Dropbox server.\n\n"
                        + "    backup file: 1\n"
                        + "    image files: " + imageCount + "\n\n"
                        + "If you want to automate this job, schedule background service with "
                        + "\"Schedule\" button.\n\n";
                ((AlertDialog) dialog).setMessage(msg);
            } break;
            case 20: {
                // The text names the image count and warns that current data is removed before the
                // import.
                String msg = "It will download following files from Dropxbox server and rebuild your database.\n\n"
                        + "    backup file: 1\n"
                        + "    image files: " + imageCount + "\n\n"
                        + "It will (1) remove all current data and (2) import data from the backup. "
                        + "Please use with caution.\n\n";
                ((AlertDialog) dialog).setMessage(msg);
            } break;
            case 21: {
                // Reads errorCode and errorMessage at show time, e.g. code 3 with message
                // "timeout" appends "3. timeout".
                String msg = getString(R.string.share_m_backup_restore_failed_message) + "\n\n"
                        + errorCode + ". " + errorMessage;
                ((AlertDialog) dialog).setMessage(msg);
            } break;
            default:
                break;
        }
    }

    /**
     * The "??" placeholder is replaced by onPrepareDialog case 21 before each show; the positive
     * button sends the error through DrbxRestoreErrorListener.
     */
    public AlertDialog createRestoreErrorDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_restore)
                .setMessage("??")
                .setPositiveButton(R.string.share_send_to_dev, new DrbxRestoreErrorListener( this ))
                .setNegativeButton(R.string.share_close, null)
                .create();
    }

    /**
     * Has only a positive button, so the dialog offers no cancel choice.
     */
    public AlertDialog createRestartDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_restore)
                .setMessage(R.string.share_m_backup_restart_message)
                .setPositiveButton(R.string.share_restart, new DrbxRestartClickListener( this ))
                .create();
    }

    /**
     * Positive button starts the link flow through DrbxAuthStartListener; Cancel has no listener
     * and only closes the dialog.
     */
    public AlertDialog createLinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Dropbox")
                .setMessage(R.string.share_m_autobackup_dropbox_link)
                .setPositiveButton(R.string.share_link, new DrbxAuthStartListener( this ))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
    }

    /**
     * Positive button goes to DropboxDisconnectListener.
     */
    public AlertDialog createUnlinkDialog() {
        return new AlertDialog.Builder(this)
                .setTitle("Dropbox")
                .setMessage(R.string.share_m_autobackup_dropbox_unlink_message)
                .setPositiveButton(R.string.share_unlink, new DropboxDisconnectListener( this ))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
    }

    /**
     * imageCount is read when the dialog is first built. Like the restore dialog, the message is
     * refreshed in onPrepareDialog.
     */
    public AlertDialog createBackupDialog() {
        // Same text as case 10 in onPrepareDialog; if one is edited, the other must match, or the
        // first show and later shows would differ.
        String msg = "It will upload following files to Dropbox server.\n\n"
                + "    backup file: 1\n"
                + "    image files: " + imageCount + "\n\n"
                + "If you want to automate this job, schedule background service with "
                + "\"Schedule\" button.\n\n";
        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_backup)
                .setMessage(msg)
                .setPositiveButton(R.string.share_ok, new DrbxConfirmClickListener( this ))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
    }

    public AlertDialog createDeleteAllDialog() {
        // The text has no changing values, so onPrepareDialog does not handle id 30.
        String msg = "All the backup data (text & images) in Dropbox will be deleted.\n\n"
                + "Do you want to continue?\n\n";
        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_delete_all)
                .setMessage(msg)
                .setPositiveButton(R.string.share_ok, new DrbxDeleteAllClickListener( this ))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
    }

    /**
     * The "?" placeholder is replaced by onPrepareDialog case 20; OK goes to
     * DrbxSignOutClickListener.
     */
    public AlertDialog createRestoreDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_restore)
                .setMessage("?")
                .setPositiveButton(R.string.share_ok, new DrbxSignOutClickListener( this ))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
    }

    /**
     * Buttons bt_00 to bt_03 are kept in fields because updateLinkStatus changes them; the
     * schedule and log buttons stay local since nothing changes them later.
     */
    public void initViews() {
        setContentView(R.layout.shr_pref_backup_online);
        initToolbar();
        statusText = (TextView)findViewById(R.id.tv_latest);
        linkButton = (Button) findViewById(R.id.bt_00);
        backupButton = (Button) findViewById(R.id.bt_01);
        restoreButton = (Button) findViewById(R.id.bt_02);
        deleteButton = (Button) findViewById(R.id.bt_03);
        Button scheduleButton = (Button) findViewById(R.id.bt_04);
        Button backupLogButton = (Button) findViewById(R.id.bt_05);
        backupButton.setText(R.string.share_backup);
        restoreButton.setText(R.string.share_restore);
        deleteButton.setText(R.string.share_delete);
        scheduleButton.setText(R.string.share_schedule);
        backupLogButton.setText(R.string.share_m_backup_backuplog);
        scheduleButton.setOnClickListener(new DrbxBackupClickListener( this ));
        backupLogButton.setOnClickListener(new DrbxBackupFolderClickListener( this ));
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        // Only the up arrow is turned off here; unlike the admin screen, the home icon setting is
        // left as it is.
        ab.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.share_m_backup_restore_online);
    }

    public void fetchAccountInfo() {
        // Runs the account lookup off the UI thread; the result comes back through fields this
        // activity reads, not through a return value.
        new DrbxAccountInfoThread( this ).start();
    }

    /**
     * Resets latestBackup and its time, then calls updateLatestStatus so "Checking latest
     * backup..." shows while DrbxBackupInfoThread runs.
     */
    public void fetchLatestBackup() {
        latestBackupTime = 0;
        latestBackup = null;
        updateLatestStatus();
        new DrbxBackupInfoThread( this ).start();
    }

    public void updateLatestStatus() {
        // The status line is shown only when the preference says linked and the client reports
        // authenticated; otherwise it is removed from the layout.
        if( linked && dropboxApi.authenticated ) {
            statusText.setVisibility( View.VISIBLE );
            statusText.setText("Checking latest backup...");
        } else {
            statusText.setVisibility( View.GONE);
        }
    }

    /**
     * Sets the button text, colours and enabled states from linked, authenticated and
     * latestBackup. The age is split into whole days, hours and minutes: 90,061,000 ms gives day 1
     * and "Yesterday."; 5,400,000 ms gives day 0, hour 1 and "1 hrs ago."; 300,000 ms gives "5 min
     * ago.".
     */
    public void updateLinkStatus() {
        if( linked && dropboxApi.authenticated ) {
            // ARGB literals with full alpha; the button uses one colour when linked and another
            // when not.
            linkButton.setTextColor( 0xff228000 );
            // The account name is added in parentheses only when it is non-empty, e.g. "Dropbox
            // signed in (ann)".
            linkButton.setText( "Dropbox signed in " + (accountName.length() > 0 ? "(" + accountName + ")" : "" ));
            backupButton.setEnabled( true );
            statusText.setVisibility( View.VISIBLE );
            if( latestBackup != null && latestBackup.length() > 0 ) {
                long age = System.currentTimeMillis() - latestBackupTime;
                int day = (int) ( age / 86400000 );
                // The remainder after whole days is turned into hours, and the remainder after
                // whole hours into minutes, so each unit excludes the larger one.
                int hour = (int) ( age % 86400000 / 3600000 );
                int min = (int) ( age % 3600000 / 60000 );
                String when = "";
                if( day == 0 ) {
                    if( hour == 0 ) {
                        when = min + " min ago. "; // 3 min ago, Yesterday, 5 days ago
                    } else {
                        when = hour + " hrs ago. ";
                    }
                } else if( day == 1 ) {
                    when = "Yesterday. ";
                } else {
                    when = day + " days ago. ";
                }
                when += DateUtils2.formatDate(MyApp.dateFormat, latestBackupTime) + " "
                        + DateUtils2.formatPattern(this, "EE", latestBackupTime) + ", "
                        + DateUtils2.formatTime(MyApp.timeFormat, latestBackupTime, "h:mm");
                statusText.setText( "Latest backup: " + when);
                restoreButton.setEnabled( true );
                deleteButton.setEnabled( true );
            } else {
                // Linked but no backup name is known, so the last error is shown, and restore and
                // delete stay disabled since they need an existing backup.
                statusText.setText( "Error " + errorCode + ". " + errorMessage);
                restoreButton.setEnabled( false );
                deleteButton.setEnabled( false );
            }
        } else {
            // Unlinked: every action button is disabled and the status line is removed from the
            // layout.
            linkButton.setTextColor( 0xffff4040 );
            linkButton.setText( "Not linked to Dropbox" );
            backupButton.setEnabled( false );
            restoreButton.setEnabled( false );
            deleteButton.setEnabled( false );
            statusText.setVisibility( View.GONE);
        }
    }

    public void startBackup() {
        // Unlike the other actions, this shows no progress dialog; the work is handed to
        // BackupManager with both flags true.
        backupManager.startBackgroundBackup(true, true);
    }

    public void startDeleteAll() {
        skipCheck = false;
        // The progress dialog is cancelable, but cancelling it does not stop
        // DrbxDeleteFoldersThread.
        progressDialog = ProgressDialog.show(this, null, getString( R.string.share_m_backup_delete_all ), true, true);
        new DrbxDeleteFoldersThread( this ).start();
    }

    public void analyzeDropboxFiles() {
        progressDialog = ProgressDialog.show(this, null, "Analyzing files in Dropbox server", true, true);
        // The spinner stays up while DrbxUploadThread runs; that thread is expected to close it
        // through the progressDialog field.
        new DrbxUploadThread( this ).start();
    }

    public void analyzeRestoreFiles() {
        progressDialog = ProgressDialog.show(this, null, "Analyzing files in Dropbox server", true, true);
        // Same pattern as analyzeDropboxFiles, but starts DrbxDownloadThread.
        new DrbxDownloadThread( this ).start();
    }

    public void startRestore() {
        progressDialog = ProgressDialog.show(this, null, "Restore starting", true, true);
        // Each call replaces progressDialog, so only the newest dialog is reachable from the
        // threads.
        new DrbxRestoreThread( this ).start();
    }
}
