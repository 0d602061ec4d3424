/*
 * Activity that lists four admin tools and runs the one the user picks. runAction stores the
 * picked index in action and either opens another screen or, for index 1, starts OrphanScanThread
 * behind a progress dialog. buildActionText, showHtmlDialog and runConfirmedAction all switch on
 * that same field, so action must still be 1 when the confirmation reaches runConfirmedAction.
 * Worker threads pass text back through setMessage, which stores it in message and posts message 0
 * to handler, which was built with this activity.
 */
package com.garlevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.britenex.garlevia.dialog.AppDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrefAdmintools extends android.support.v7.app.AppCompatActivity {/*	Admin tools */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    private ListView listView;
    /**
     * Rows appear in this order in setupList, and each index matches a case in runAction: 0 logs,
     * 1 unreferenced files, 2 database restore, 3 license.
     */
    static final String menuItems[] = {
            "Display logs",
            "Delete image,voice files without reference",
            "Restore database from autoexp folder",
            "Check license"};
    /**
     * Last index passed to runAction, 0 until then; both buildActionText and runConfirmedAction
     * read it, so a later runAction call changes what a pending confirmation does.
     */
    int action = 0;
    /**
     * Never assigned in this class; buildActionText reads its size for action 1, so it has to be
     * set before that text is built.
     */
    List<String> unusedFiles;
    com.garlevia.data.DiaryDatabase database;
    /**
     * Latest text from setMessage, kept here for the handler to read.
     */
    String message = "";
    int reserved;
    /**
     * Created along with the activity object and given this activity; setMessage always sends it
     * what 0.
     */
    final Handler handler = new AdmintoolsHandler( this );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getExtras() != null) {
        }
        // A fresh database object is opened with this activity as context on every create.
        database = new com.garlevia.data.DiaryDatabase( this );
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        initViews();
        setupList();
    }

    /**
     * Dispatches on the list index; a value outside 0–3 only overwrites action and does nothing
     * else.
     */
    void runAction(int action) {
        this.action = action;
        switch(action) {
            case 0: new AppDialog().createLogDialog(this).show(); break;
            case 1: analyzeInconsistency(); break;
            case 2:
                Intent intent00 = new Intent(this, PrefImportFile.class);
                // Display mode 1 is passed to PrefImportFile under the key mSelectedDispMode.
                intent00.putExtra("mSelectedDispMode",1);
                startActivity(intent00); break;
            case 3: startActivity(new Intent(this, ViewLicense.class)); break;
            default: break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    /**
     * Builds HTML for the confirmation dialog of the current action; every action other than 1
     * yields an empty string. Newlines become <br> because showHtmlDialog renders the text with
     * Html.fromHtml, which does not break lines on plain newlines; two newlines become two <br>
     * tags.
     */
    public String buildActionText() {
        String text = "";
        switch(action) {
            case 1: text = "It will delete all the image/voice files not being used by any entries.\n\n" +
                    "Files to be deleted: " + unusedFiles.size() + "\n\n" +
                    ("Example\n\nEntry XXX has an image attachment. Somehow, the attachment information got deleted, but the files are still remaining in SD card / internal memory. " +
                            "Thus, the image files are no longer used/referenced and just wasting your internal memory space. " +
                            "This program delete this forgotten files\n\n") +
                    ("Caution\n\nPlease make the copy of all files in /ZensaRoPro/photo and /voice folder. This program will remove the unused files in the folder\n\n");
                break;
        }
        return text.replaceAll("\n", "<br>");
    }

    public void showHtmlDialog(String title, String html) {
        TextView tv = new TextView(this);
        tv.setText(Html.fromHtml(html));
        // All three buttons report to AdmintoolsDialogCallback, which is given this activity.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title( title )
                .customView( tv, true )
                .positiveText(R.string.share_ok )
                .neutralText("Email Dev.")
                .negativeText(R.string.share_cancel)
                .callback(new AdmintoolsDialogCallback( this ))
                .show();
    }

    /**
     * Runs the action the dialog confirmed; only action 1 has an effect, and it starts the delete
     * through removeUnusedFiles.
     */
    public void runConfirmedAction() {
        switch(action) {
            case 1: removeUnusedFiles(); break;
            default: break;
        }
    }

    public void initViews() {
        setContentView(R.layout.shr_pref_admin_tools);
        initToolbar();
        listView = (ListView)findViewById(R.id.lv_01);
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.share_m_admintools_title);
    }

    private void setupList() {
        // Each label is wrapped in a one-entry map under the key "item" so SimpleAdapter can bind
        // that key to tv_01 in the row layout.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for(String item : menuItems) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("item", item);
            list.add( map );
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.shr_pref_admin_tools_detail,
                new String[] { "item" },   // fields from the adapters
                new int[] { R.id.tv_01 }    // fields on the view
        );
        listView.setAdapter( adapter );
        // Row taps go to AdmintoolsItemClickListener, which is given this activity.
        listView.setOnItemClickListener( new AdmintoolsItemClickListener( this ) );
    }

    public void analyzeInconsistency() {
        // The spinner is indeterminate and cancelable; backing out closes it, but nothing here
        // stops OrphanScanThread.
        progressDialog = ProgressDialog.show(this, null, "Analyzing inconsistency", true, true);
        new OrphanScanThread( this ).start();
    }

    public void removeUnusedFiles() {
        // As with the scan, cancelling this dialog leaves DeleteAttachmentsThread running.
        progressDialog = ProgressDialog.show(this, null, "Removing unused files ...", true, true);
        new DeleteAttachmentsThread( this ).start();
    }

    /**
     * message is assigned before what 0 is sent, so the handler finds the new text when it runs.
     */
    public void setMessage( String msg ) {
        this.message = msg;
        handler.sendEmptyMessage( 0 );
    }
}
