package com.britenex.share.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britenex.share.R;
import com.zensaro.share.ShareConfig;

import java.io.File;

/**
 * Generic UI for reading a log file and letting the user send it to the
 * developers or delete it.
 */
public class ViewLogFile extends Activity
{
    String logFile;

    //-- UI components --
    private ImageView iconView;          //top icon
    private TextView titleView;          //top title
    private TextView currentDirView;
    private TextView messageView;
    private Button sendButton;           //1
    private Button deleteButton;         //2
    private Button hiddenButton;         //3

    ScrollView scrollView;
    String logContent;
    private String logTitle;


/**
  * onCreate(): initialize for UI.
  */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initViews(); Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

      //-- Read extras from intent --
        Bundle extras = getIntent().getExtras();
        // Without extras, logFile and logTitle stay null.
        if (extras != null)
        {
            logFile = extras.getString("mExtraLogFile");
            logTitle = extras.getString("mExtraLogTitle");
        }

      //-- Init display --
        initViews();

        // initViews() must run first, because it assigns the buttons used here.
        sendButton.setOnClickListener(new SendLogClickListener(this));
        deleteButton.setOnClickListener(new DeleteLogClickListener(this));
    }

/**
  * onResume(): refresh state and reload the log.
  */
    @Override protected void onResume()
    {
        // Runs on every return to the foreground, so the shown text follows changes made to the
        // file while the activity was hidden.
        refreshState();
        loadLog();
        super.onResume();
    }

/**
  * onPause().
  */
    @Override protected void onPause()
    {
        super.onPause();
    }

/**
  * onDestroy().
  */
    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

/**
  * onSaveInstanceState().
  */
    @Override public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

/**
  * onRestoreInstanceState().
  */
    @Override public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

/**
  * onConfigurationChanged(): A change in orientation, layout, or font size has
  * occurred.
  */
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}

/**
  * onCreateOptionsMenu().
  */
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        return true;
    }

/**
  * onPrepareOptionsMenu().
  */
    @Override public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

/**
  * onOptionsItemSelected().
  */
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Reports every item as handled.
        return true;
    }

/**
  * refreshState(): hook for refreshing state; currently does nothing.
  */
    public void refreshState()
    {
    }

/**
  * initViews(): Initialize view layout of the parent view.
  */
    public void initViews()
    {
        setContentView(R.layout.shr_pref_backup_log);

      //-- Mapping UI components --
        iconView = (ImageView)findViewById(R.id.inc001_iv_01);
        titleView = (TextView)findViewById(R.id.inc001_tv_01);
        currentDirView = (TextView)findViewById(R.id.tv_currDir);
        scrollView = (ScrollView)findViewById(R.id.sv_01);
        messageView = (TextView)findViewById(R.id.tv_msgbody);
        sendButton = (Button)findViewById(R.id.inc202_bt_01);
        deleteButton = (Button)findViewById(R.id.inc202_bt_02);
        hiddenButton = (Button)findViewById(R.id.inc202_bt_03);

      //-- Customize title bar --
        iconView.setImageResource(R.drawable.ic_menu_log);
        titleView.setText(logTitle);

        sendButton.setText(R.string.share_send_to_dev);
        deleteButton.setText(R.string.share_m_backup_delete_log);
        // Only send and delete are used, so the shared layout's third button is hidden.
        hiddenButton.setVisibility(View.GONE);

      //-- Customize body --
        currentDirView.setText(logFile);
    }

    /** Read logFile from phone storage and display; falls back to a "no log" message. */
    public void loadLog()
    {
        // Written at error level, and only when the debug flag is set.
        if (ShareConfig.debug) Log.e("PrefBackupLog", "file" + logFile);
        logContent = FileUtils.readText(new File(logFile));
        // A null and an empty read both fall back to the "no log" message.
        if (logContent==null || logContent.length()==0)
        {
            logContent = getString(R.string.share_m_backup_backup_nolog);
        }
        messageView.setText(logContent);
        // Posted rather than run directly, so it runs after the new text has been measured and
        // laid out.
        scrollView.post(new ScrollToBottomTask(this));
    }
}
