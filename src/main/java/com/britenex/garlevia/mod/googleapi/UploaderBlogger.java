/*
 * Lets the user prepare a blog post from the label, title, body and image paths passed in the
 * launching Intent, then hand it to a background service. onCreate reads the extras and fills the
 * editors. onResume reloads the link state and the saved blog from preferences, then redraws the
 * attachment list and button states. Each button is wired to a listener class given this activity.
 * Blogs are loaded by BlogFetchThread behind a progress dialog, and createBlogDialog builds the
 * picker from the poster's blog list. schedulePublish packs the edited fields into an Intent and
 * sets an alarm that starts the upload service two seconds later.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.MyApp;

public class UploaderBlogger extends AppCompatActivity {

    private EditText labelEdit;
    private EditText titleEdit;
    private EditText bodyEdit;
    private TextView selectionView;
    private TextView attachView;
    private Button blogButton;
    private Button userButton;
    private Button publishButton;
    private Button saveButton;
    private Button cancelButton;

    Toolbar toolbar;

    com.britenex.share.mod.api.google.BloggerApi googleAuth;
    com.britenex.share.mod.api.google.BloggerPoster blogApi;

    /**
     * Id of the source record, passed to the service unchanged; its sign decides which views
     * initViews shows.
     */
    private long selectedId;
    private String bloggerLabel;
    private String bloggerTitle;
    private String bloggerBody;
    /**
     * Image file paths to attach; this is null when the extra is absent, and onResume treats null
     * as no attachments.
     */
    private String[] imagePaths;

    /**
     * A postMode of 1 is sent to the service as a true flag; any other value is sent as false.
     */
    int postMode;

    private String[] blogNames;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Read from preferences in loadBlogSettings. An empty name disables publishing and saving, and
     * an empty id stops schedulePublish with a toast.
     */
    String savedBlogId;
    String savedBlogName;

    ProgressDialog progressDialog;

    final Handler handler = new BlogListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without extras the fields keep their defaults: selectedId is 0 and the strings are null,
        // so the editors start empty and initViews shows the selection view.
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            selectedId = extras.getLong("mSelectedId");
            bloggerLabel = extras.getString("mExtraBloggerLabel");
            bloggerTitle = extras.getString("mExtraBloggerTitle");
            bloggerBody = extras.getString("mExtraBloggerBody");
            imagePaths = extras.getStringArray("mExtraBloggerImage");
        }

        googleAuth = new com.britenex.share.mod.api.google.BloggerApi(this);

        prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // initViews must run before the setText calls below, because it assigns the editor fields.
        initViews();

        labelEdit.setText(bloggerLabel);
        titleEdit.setText(bloggerTitle);
        bodyEdit.setText(bloggerBody);
    }

    @Override
    protected void onResume() {

        // Link state and blog settings are reloaded on every resume, so returning from a link
        // request shows current values before updateButtonStates reads them.
        googleAuth.refreshLinkState();
        loadBlogSettings();

        int ii = imagePaths == null ? 0 : imagePaths.length;
        if (ii > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(" "+ MyApp.photoDir+"/...\n");
            for (int i=0; i<ii; i++) {
                // Stripping photoDir and its slash leaves just the file name; for example,
                // photoDir/a.jpg is listed as "• a.jpg" under a heading line reading photoDir/...
                sb.append(" \u2022 " + imagePaths[i].replaceAll(MyApp.photoDir + "/", "") + "\n"); //only file name
            }
            attachView.setText(sb.toString());
        } else {
            attachView.setText("");
        }

        updateButtonStates();

        super.onResume();
    }

    @Override
    protected void onPause() {

        if(MyApp.debug) Log.e("UploaderBlogger", "onPause");

        super.onPause();

    }

    @Override
    protected void onDestroy() {

        if(MyApp.debug) Log.e("UploaderBlogger", "onDestroy");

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

        // Every menu item is reported as handled, and no action is taken.
        return true;

    }

    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
    }

    /**
     * Missing keys yield empty strings, which updateButtonStates and schedulePublish read as no
     * blog chosen.
     */
    public void loadBlogSettings() {

        savedBlogId = prefs.getString("google_blogid", "");
        savedBlogName = prefs.getString("google_blogname", "");

    }

    /**
     * Only dialog id 1 is built, as the blog picker; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {

        Dialog dialog = null;

        switch(dialogId) {

            // Create selection list of available blogs
            case 1:
                dialog = createBlogDialog();
                break;

            default: break;
        }

        return dialog;
    }

    public AlertDialog createBlogDialog() {

        // blogApi must already hold a loaded blog list when dialog 1 is requested. Names are
        // copied by index, so a row index in the dialog equals the index into blogList.
        int x = blogApi.blogList.size();
        blogNames = new String[x];
        for (int i=0; i<x; i++) {
            blogNames [i] = blogApi.blogNameAt(i);
        }

        return new AlertDialog.Builder(this)
                .setTitle(R.string.share_m_blogger_blog_list)
                .setItems(blogNames, new BlogSelectListener(this))
                .create();
    }

    public void initViews() {

        setContentView(R.layout.shr_blog_post_edit);

        initToolbar();

        labelEdit = (EditText)findViewById(R.id.et_label);
        titleEdit = (EditText)findViewById(R.id.et_title);
        bodyEdit = (EditText)findViewById(R.id.et_body);
        selectionView = (TextView)findViewById(R.id.tv_selection);
        attachView = (TextView)findViewById(R.id.tv_attach);
        blogButton = (Button)findViewById(R.id.bt_blog);
        userButton = (Button)findViewById(R.id.bt_user);
        publishButton = (Button)findViewById(R.id.inc202_bt_01);
        saveButton = (Button)findViewById(R.id.inc202_bt_02);
        cancelButton = (Button)findViewById(R.id.inc202_bt_03);

        publishButton.setText(R.string.share_m_blogger_publish);
        saveButton.setText(R.string.share_save);
        cancelButton.setText(R.string.share_cancel);

        // A positive selectedId shows the label, title and body editors and hides the selection
        // view; zero or less does the reverse.
        if (selectedId > 0) {
            selectionView.setVisibility(View.GONE);
            labelEdit.setVisibility(View.VISIBLE);
            titleEdit.setVisibility(View.VISIBLE);
            bodyEdit.setVisibility(View.VISIBLE);
        } else {
            selectionView.setVisibility(View.VISIBLE);
            labelEdit.setVisibility(View.GONE);
            titleEdit.setVisibility(View.GONE);
            bodyEdit.setVisibility(View.GONE);
        }

        userButton.setOnClickListener(new LoadBlogsListener(this));
        blogButton.setOnClickListener(new RefreshListener(this));
        publishButton.setOnClickListener(new CancelResultListener(this));
        saveButton.setOnClickListener(new PostResultListener(this));
        cancelButton.setOnClickListener(new FinishListener(this));
    }

    public void initToolbar() {
        //ActionBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setIcon(R.drawable.logo_blogger);
        setTitle(R.string.share_m_blogger_title);
    }

    public void updateButtonStates() {

        // Link state sets the user button's text and colour and decides whether the blog button is
        // enabled, so no blog can be chosen before linking.
        if (googleAuth.linked) {
            userButton.setTextColor(0xFF228000);
            userButton.setText("Link established");
            blogButton.setEnabled(true);
        } else {
            userButton.setTextColor(0xFFFF4040);
            userButton.setText("Not linked");
            blogButton.setEnabled(false);
        }
        if (savedBlogName.length() > 0) {
            blogButton.setTextColor(0xFF228000);
            // With ShareConfig.debug set, the id is put in front of the name; for example, id 7
            // and name Notes show as "7. Notes".
            String btnTxt = com.zensaro.share.ShareConfig.debug ? savedBlogId+". "+savedBlogName : savedBlogName;
            blogButton.setText(btnTxt);
        } else {
            blogButton.setTextColor(0xFFFF4040);
            blogButton.setText("No traget blog set");
        }

        // Publishing and saving need both a link and a saved blog name; if either is missing, both
        // buttons are disabled.
        if (googleAuth.linked && savedBlogName.length() > 0) {
            publishButton.setEnabled(true);
            saveButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
            saveButton.setEnabled(false);
        }
    }

    /**
     * When linked, shows a cancelable indeterminate progress dialog and starts BlogFetchThread;
     * otherwise it only requests a link and loads nothing.
     */
    public void startBlogLoad() {

        if (googleAuth.linked) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, true);
            BlogFetchThread thread = new BlogFetchThread(this);
            thread.start();
        } else {
            googleAuth.requestLink();
        }
    }

    /**
     * The checks run in order: link, then saved blog id, then a non-empty title or body. A failed
     * check shows a toast or requests a link, and nothing is scheduled.
     */
    public void schedulePublish() {

        if (googleAuth.linked) {
            if (savedBlogId == null || savedBlogId.length() == 0) {

                Toast.makeText(this, R.string.share_m_blogger_select_blog, Toast.LENGTH_LONG).show();

            } else {
                boolean p = postMode == 1;
                String pLabel = labelEdit.getText().toString();
                String pTitle = titleEdit.getText().toString();
                String pBody = bodyEdit.getText().toString();

                // A post needs a title or a body; a label alone, such as only "news", is rejected
                // with a toast.
                if (pTitle.length() > 0 || pBody.length() > 0) {

                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(this, UploaderBloggerService.class);  //explicit intent
                    // The data URI carries the elapsed realtime, so each scheduled Intent has
                    // different data from the last one built here.
                    intent.setData(Uri.parse("custom://" + SystemClock.elapsedRealtime()));
                    intent.putExtra("mSelectedId", selectedId);
                    intent.putExtra("mExtraBloggerLabel", pLabel);
                    intent.putExtra("mExtraBloggerTitle", pTitle);
                    intent.putExtra("mExtraBloggerBody", pBody);
                    intent.putExtra("mExtraBloggerPostMode", p);
                    intent.putExtra("mExtraBloggerImage", imagePaths);

                    // The string resource id serves as the request code. The alarm set next uses
                    // wall-clock time, fires 2 * 1000 ms (two seconds) from now and can wake the
                    // device; the service started by this PendingIntent does the upload.
                    PendingIntent pi = PendingIntent.getService(this, R.string.service_blog, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    //cancel any previously pending intents with same pi
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 1000, pi);
                    Toast.makeText(this, "Starting blogger upload job", Toast.LENGTH_LONG).show();

                    if (MyApp.debug) Log.e("UploaderBlogger", "alarm fired");

                } else {
                    Toast.makeText(this, R.string.share_m_blogger_nothing_to_post, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // When not linked, only a link request is made; the user must press again after
            // linking to schedule the post.
            googleAuth.requestLink();
        }
    }
}
