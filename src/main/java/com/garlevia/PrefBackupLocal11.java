/*
 * Activity that lists backup files from a folder picked by backupMode and lets the user create,
 * restore, delete, delete all, or email them. The mode comes from the mExtraBackupMode extra: mode
 * 1 uses the demo backup folder and mode 2 uses MyApp.backupDir, and the mode also decides which
 * menu items show and which restore message is used. Every resume re-reads the unlock flag and
 * starts BackupListThread to refresh the list. Long jobs run on worker threads behind a cancelable
 * ProgressDialog and report through setStatusMessage, which posts what 4 to handler, and through
 * the error and backup fields that the dialogs read.
 */
package com.garlevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.dialog.AppDialog;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.britenex.share.mod.backup.BackupListAdapter;
import com.britenex.share.mod.mail.EmailSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrefBackupLocal11 extends android.support.v7.app.AppCompatActivity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Defaults to 2 only when the intent has no extras; an extras bundle without the key gives 0.
     * It indexes restoreMessageIds, so it must be 0–3 when showRestoreConfirm runs.
     */
    private int backupMode = 2;
    /**
     * Re-read from key_admintools_unlock on every resume; it only changes the label of the first
     * restore option.
     */
    private boolean unlocked;
    ProgressDialog progressDialog;
    private ListView listView;
    /**
     * Not read or written in this class.
     */
    int selectedItem;
    ProgressBar progressBar;
    Toolbar toolbar;
    /**
     * Handed to BackupListAdapter in bindListAdapter; no code in this class fills it.
     */
    ArrayList<String> backupFiles;
    String currentDir;
    AppDialog helper;
    BackupManager backupManager;
    boolean busy = false;
    int errorCode = 0;
    String errorMessage = "";
    String statusMessage = "";
    /**
     * backupName titles the options dialog and the email subject; backupFilePath and backupInfo
     * are used by sendBackupFile. None is assigned in this class.
     */
    String backupName;
    String backupFilePath;
    String backupInfo;
    /**
     * Created with the activity and given this activity; setStatusMessage sends it what 4.
     */
    final Handler handler = new RestoreMessageHandler( this );
    /**
     * Indexed by backupMode: entry 2 is the normal restore text and the others are transfer texts,
     * with 1 and 3 sharing the demo message.
     */
    private static final int restoreMessageIds[] = new int[] {
            R.string.share_m_backup_transfer_lite_xml_msg,
            R.string.share_m_backup_transfer_demo_xml_msg,
            R.string.share_m_backup_restore_xml_msg,
            R.string.share_m_backup_transfer_demo_xml_msg };

    /**
     * statusMessage is assigned before what 4 is sent, so the handler reads the new text.
     */
    public void setStatusMessage( String msg ) {
        this.statusMessage = msg;
        this.handler.sendEmptyMessage( 4 );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            this.backupMode = bundle.getInt("mExtraBackupMode");
        }
        backupManager = new BackupManager( this, 0 );
        // The dialog helper is built with argument 2, unlike the no-argument AppDialog used on the
        // admin screen.
        helper = new AppDialog(2);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        setupView(); // listview listener is called after this. 반드시 선행.
        listView.setOnItemClickListener( new BackupItemClickListener( this ));
        if( this.backupMode == 2 ) {
            showDialog(10);
        } else {
        	showDialog(2);
        }
    }

    @Override
    protected void onResume() {
        // The unlock flag is read before the list loads, so the restore options built afterwards
        // show the current label.
        loadUnlockSetting();
        // Called on every resume, so files added or removed while the screen was away appear once
        // it returns.
        this.loadBackupList();
        super.onResume();
        // Logs the folder only in debug builds.
        if(MyApp.debug) Log.e("PrefBackupLocal11", "Backup folder: " + MyApp.backupDir);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void loadUnlockSetting() {
        this.unlocked = prefs.getBoolean("key_admintools_unlock", false);
    }

    /**
     * A new adapter is built on each call from the current backupFiles and the app's date and time
     * formats.
     */
    public void bindListAdapter() {
        BackupListAdapter adapter = new BackupListAdapter( this,
                this.backupFiles, MyApp.dateFormat, MyApp.timeFormat );
        this.listView.setAdapter( adapter );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu ids 0 new backup, 1 delete all, 2 help; onPrepareOptionsMenu and
        // onOptionsItemSelected depend on these ids.
        menu.add(0, 0, 0, R.string.share_new_entry)
                .setIcon(R.drawable.ic_md_add_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.share_delete_all)
                .setIcon(R.drawable.ic_md_delete_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, R.string.share_help)
                .setIcon(R.drawable.ic_md_help_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(MyApp.debug) Log.e("PrefBackupLocal11", "onPrepareOptionsMenu");
        // Mode 2 hides only help; every other mode hides new backup and delete all, leaving help
        // as the only item.
        if( backupMode == 2 ) {
            menu.findItem( 2 ).setVisible( false );
        } else {
            menu.findItem( 0 ).setVisible( false );
            menu.findItem( 1 ).setVisible( false );
        }
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 0:
                this.startBackup();
                break;
            case 1:
                showDeleteAllConfirm(); break;
            case 2:
                // Opens help page 10.
                IntentLauncher.startPrefHelp(this, 10);
                break;
            default:
                // Ids this menu did not add go to the framework so it can handle them.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Consumes every context item without acting on it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
    }

    /**
     * Maps message ids 2, 3, 4, 5, 6 and 10 to their dialogs; any other id is ignored.
     */
    void showActionDialog(int messageId) {
        switch( messageId ) {
            case 2: this.showRestoreConfirm(); break;
            case 3: this.showDeleteBackupConfirm(); break;
            case 4: this.showDeleteAllConfirm(); break;
            case 5: this.showRestoreFailed(); break;
            case 6: this.showRestartPrompt(); break;
            case 10: this.showRestoreOptions(); break;
            default: break;
        }
    }

    /**
     * The three items must stay in this order because handleDialogAction maps positions 0, 1 and 2
     * to restore, delete and send.
     */
    private void showRestoreOptions() {
        List<String> items = new ArrayList<String>();
        if( !unlocked ) {
            items.add(getString( R.string.share_restore ));
        } else {
            // With admin tools unlocked, only the label changes; the chosen position is still 0.
            items.add( "Restore - Advanced mode" );
        }
        items.add(getString( R.string.share_delete ));
        items.add(getString( R.string.share_send ));
        String[] arr = items.toArray(new String[items.size()]);
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title( backupName )
                .items( arr )
                .itemsCallback( new BackupItemSelectCallback( this ) )
                .show();
    }

    private void showRestoreConfirm() {
        // For example, mode 2 shows restore_xml_msg and mode 1 shows transfer_demo_xml_msg.
        String message = getString( restoreMessageIds[backupMode] );
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.share_restore)
                .content(message)
                .positiveText(R.string.share_ok )
                .negativeText(R.string.share_cancel)
                .callback(new BackupPositiveCallback( this ))
                .show();
    }

    private void showDeleteBackupConfirm() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.share_delete)
                .content(R.string.share_m_backup_delete_backup_msg)
                .positiveText(R.string.share_ok )
                .negativeText(R.string.share_cancel)
                .callback(new BackupConfirmCallback( this ))
                .show();
    }

    private void showDeleteAllConfirm() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.share_delete)
                .content(R.string.share_m_backup_delete_all_msg)
                .positiveText(R.string.share_ok )
                .negativeText(R.string.share_cancel)
                .callback( new BackupDismissCallback( this ))
                .show();
    }

    public void showRestoreFailed() {
        // Builds the text at show time from errorCode and errorMessage, e.g. code 12 with message
        // "bad file" ends in "12. bad file".
        String msg = getString( R.string.share_m_backup_restore_failed_message ) + "\n\n"
                + errorCode + ". " + errorMessage;
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(  R.string.share_restore )
                .content(  msg )
                .positiveText(R.string.share_send_to_dev )
                .negativeText(R.string.share_close)
                .callback(new RestoreErrorDetailCallback( this ))
                .show();
    }

    public void showRestartPrompt() {
        // Offers only a restart button, so the user cannot back out with a cancel choice.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.share_restore)
                .content(R.string.share_m_backup_restart_message)
                .positiveText( R.string.share_restart )
                .callback(new BackupOverwriteCallback( this )).show();
    }

    public void setupView() {
        setContentView(R.layout.shr_pref_backup);
        setupToolbar();
        TextView infoText = (TextView) findViewById(R.id.tv_currDir);
        progressBar = (ProgressBar) findViewById(R.id.pb_01);
        listView = (ListView) findViewById(R.id.lv_01);
        // Modes other than 1 and 2 leave the title as is and currentDir null, so loadBackupList
        // then does nothing.
        switch( this.backupMode ) {
            case 1: setTitle( R.string.share_data_transfer );
                this.currentDir = BackupManager.demoBackupDir; break;
            case 2: setTitle( R.string.share_backup_restore );
                this.currentDir = MyApp.backupDir; break;
            default: break;
        }
        // The progress bar stays hidden until loadBackupList starts a load.
        progressBar.setVisibility( View.INVISIBLE);
        // MyApp.rootDir is used as a regular expression, so matches of that pattern are
        // removed from the shown path.
        infoText.setText(this.currentDir == null ? "" : this.currentDir.replaceAll( MyApp.rootDir, "" ));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        // The home icon and home button are both turned off, so the toolbar has no up action.
        ab.setDisplayShowHomeEnabled(false);
        ab.setHomeButtonEnabled(false);
    }

    /**
     * Positions match the item order built in showRestoreOptions; any other position is ignored.
     */
    public void handleDialogAction(int position) {
        switch( position ) {
            case 0: this.showRestoreConfirm(); break;
            case 1: this.showDeleteBackupConfirm();  break;
            case 2: this.sendBackupFile(); break;
            default: break;
        }
    }

    public void startBackup() {
        // Cancelable spinner; cancelling it does not stop BackupCreateThread.
        progressDialog = ProgressDialog.show(this, null, "Creating manual backup ...", true, true);
        new BackupCreateThread( this ).start();
    }

    public void loadBackupList() {
        // A null folder means an unsupported mode, so no thread starts and the progress bar stays
        // hidden.
        if( this.currentDir == null ) return;
        progressBar.setVisibility( View.VISIBLE );
        new BackupListThread( this ).start();
    }

    public void startDeleteBackup() {
        progressDialog = ProgressDialog.show(this, null, "Deleting selected backup...", true, true);
        // Uses the selected backup's fields, which the list click path sets before this is
        // reached.
        new BackupDeleteThread( this ).start();
    }

    public void startDeleteAllBackups() {
        progressDialog = ProgressDialog.show(this, null, "Deleting all backups...", true, true);
        // Same pattern as startDeleteBackup, but clears every backup in the folder through
        // BackupClearThread.
        new BackupClearThread( this ).start();
    }

    public void sendBackupFile() {
        File file = new File( this.backupFilePath );
        // The file is sent only if the path names an existing regular file; otherwise a toast
        // shows error code 145.
        if( file.isFile()) {
            String subject = getString( R.string.app_name) + " backup " + this.backupName;
            String message = getString( R.string.app_name) + " backup file. " + this.backupInfo;
            // The file is attached with MIME type application/msz, and the subject and body name
            // the app and the backup.
            new EmailSender(this).send(subject, message, file, "application/msz");
        } else {
            Toast.makeText( this, "Failed to prepare backup files to send\n\nError code: 145", Toast.LENGTH_LONG).show();
        }
    }

    public void startRestore() {
        // Restore runs on BackupRestoreThread; failures are shown through showRestoreFailed with
        // errorCode and errorMessage.
        progressDialog = ProgressDialog.show(this, null, "Restoring database...", true, true);
        new BackupRestoreThread( this ).start();
    }
}
