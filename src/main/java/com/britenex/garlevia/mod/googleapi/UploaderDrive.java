/*
 * Activity showing the blog post edit layout with an account name on the user button; send,
 * cancel, user and blog buttons get listeners from other classes, while most lifecycle and menu
 * callbacks only call the superclass or do nothing. The account comes from the start intent's
 * account_name extra, or else the first Google account on the device.
 */
package com.britenex.garlevia.mod.googleapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.MyApp;

public class UploaderDrive extends AppCompatActivity {
	Toolbar toolbar;
	private String accountName;

	private EditText labelField;
	private EditText titleField;
	private EditText bodyField;
	private TextView selectionView;
	private TextView attachView;
	private Button blogButton;
	private Button userButton;
	private Button sendButton;
	private Button saveButton;
	private Button cancelButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the account, if it's installed:
		Bundle extras = getIntent().getExtras();
		// Both lookups read the same account_name extra of the starting intent.
		if(extras != null) {
			accountName = extras.getString("account_name");
		}
		if(accountName == null) {
			accountName = getIntent().getStringExtra("account_name");
		}
		if(accountName == null) {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			// With no Google account the method returns before setupViews, so no content view is
			// set and every view field stays null; onResume still calls refresh, which is empty.
			if(accounts.length == 0) {
				Log.d("UploaderDrive","Must have a Google account installed");
				return;
			}
			// The first account in the order AccountManager returns them is used.
			accountName = accounts[0].name;
		}

		setupViews();
		userButton.setText(accountName);
	}

	protected void onResume() {
		refresh();
		super.onResume();
	}

	protected void onPause() {
		if(MyApp.debug) Log.e("UploaderDrive","onPause");
		super.onPause();
	}

	protected void onDestroy() {
		if(MyApp.debug) Log.e("UploaderDrive","onDestroy");
		super.onDestroy();
	}

	/**
	 * No dialog ids are handled; every id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		return null;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	/**
	 * Reports every item as handled, home included, so nothing reaches the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//-------------------------------------------------------------------------
	public void setupViews() {
		// The layout must contain bt_user, bt_blog and the three inc202 buttons, or the setText
		// and setOnClickListener calls below throw NullPointerException.
		setContentView(R.layout.shr_blog_post_edit);
		setupToolbar();

		labelField = (EditText)findViewById(R.id.et_label);
		titleField = (EditText)findViewById(R.id.et_title);
		bodyField = (EditText)findViewById(R.id.et_body);
		selectionView = (TextView)findViewById(R.id.tv_selection);
		attachView = (TextView)findViewById(R.id.tv_attach);
		blogButton = (Button)findViewById(R.id.bt_blog);
		userButton = (Button)findViewById(R.id.bt_user);
		sendButton = (Button)findViewById(R.id.inc202_bt_01);
		saveButton = (Button)findViewById(R.id.inc202_bt_02);
		cancelButton = (Button)findViewById(R.id.inc202_bt_03);

		sendButton.setText(R.string.share_send);
		saveButton.setText(R.string.share_save);
		cancelButton.setText(R.string.share_cancel);

		// The user and blog buttons use separate listener classes, and the save button gets no
		// listener.
		userButton.setOnClickListener(new DriveNoopListener(this));
		blogButton.setOnClickListener(new UploaderDriveNoopClickListener(this));
		sendButton.setOnClickListener(new UploaderDriveDoneClickListener(this));

		cancelButton.setOnClickListener(new UploaderDriveCloseClickListener(this));
	}

	public void setupToolbar() {
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar is non-null here only because setSupportActionBar ran just above
		// with the layout's toolbar.
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setIcon(R.drawable.logo_blogger);

		setTitle(R.string.share_m_blogger_title);
	}


	/**
	 * refresh and reset have empty bodies; onResume calls refresh on every resume.
	 */
	public void refresh() {

	}

	public void reset() {

	}
}
