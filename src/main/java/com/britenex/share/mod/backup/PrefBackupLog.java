/*
 * Shows the text of a backup log file, whose path arrives as a launch extra, in a scrolling view
 * that opens at its end. onCreate reads the path, builds the views and wires the buttons. onResume
 * re-reads the file on every resume, so the text is current after returning to the screen. The
 * send and delete buttons only close the activity.
 */
package com.britenex.share.mod.backup;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import com.britenex.share.R;
import com.zensaro.share.ShareConfig;
import com.britenex.share.utils.FileUtils;

public class PrefBackupLog extends Activity {

    // Persistent state vars
    String logText, logPath;

    // gui
    private TextView currentDirText, logBodyText;
    private ImageView logIcon;
    private TextView logTitle;
    private Button sendButton, deleteButton, closeButton;
    ScrollView logScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // We retrieve info from the extras!
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // Without this extra logPath stays null, and loadLogText then calls new File(null),
            // which throws NullPointerException.
            logPath = extras.getString("mExtraBackupLogAbsolutePath");
        }

        // Runs after the extras are read because it puts logPath into the header, and before the
        // listeners because it assigns the buttons.
        initViews();

        // Set up listeners
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        // reloadState has an empty body, so loadLogText alone refreshes the screen.
        reloadState();
        loadLogText();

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

    // Partial utils
    public void reloadState() {
    }

    public void initViews() {
        setContentView(R.layout.shr_pref_backup_log);

        logIcon = (ImageView) findViewById(R.id.inc001_iv_01);
        logTitle = (TextView) findViewById(R.id.inc001_tv_01);
        currentDirText = (TextView) findViewById(R.id.tv_currDir);
        logScroll = (ScrollView) findViewById(R.id.sv_01);
        logBodyText = (TextView) findViewById(R.id.tv_msgbody);
        sendButton = (Button) findViewById(R.id.inc202_bt_01);
        deleteButton = (Button) findViewById(R.id.inc202_bt_02);
        closeButton = (Button) findViewById(R.id.inc202_bt_03);

        logIcon.setImageResource(R.drawable.ic_menu_log);
        logTitle.setText("Backup log");
        sendButton.setText(R.string.share_send_to_dev);
        deleteButton.setText(R.string.share_m_backup_delete_log);
        // The third button of the included bar is hidden, leaving only send and delete visible.
        closeButton.setVisibility(View.GONE);

        currentDirText.setText(logPath);
    }


    // LOG ACTIONS
    public void loadLogText() {
        if (ShareConfig.debug) Log.e("PrefBackupLog", "file" + logPath);
        logText = FileUtils.readText(new File(logPath));
        // A null or empty result from FileUtils shows the localized no-log message instead of a
        // blank view.
        if (logText == null || logText.length() == 0) logText = this.getString(R.string.share_m_backup_backup_nolog);
        logBodyText.setText(logText);

        // Posted so that the scroll runs after the new text has been laid out; scrolling at once
        // would use the old content height and stop short of the last line.
        logScroll.post(new Runnable() {
            public void run() {
                logScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }



}
