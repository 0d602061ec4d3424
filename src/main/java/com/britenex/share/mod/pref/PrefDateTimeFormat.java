/*
 * Edits the date, time and optional distance format indices and an optional currency string kept
 * in the default SharedPreferences. onResume loads the stored values and snapshots the date and
 * time indices; the buttons open single-choice pickers over the DateUtils2 name arrays; onPause
 * writes everything back with commit. When the date or time index differs from its snapshot,
 * onPause also asks a ShareRefresher to refresh with true. Boolean extras decide whether the
 * distance and currency rows are shown and saved.
 */
package com.britenex.share.mod.pref;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zensaro.share.R;
import com.zensaro.share.ShareRefresher;
import com.britenex.share.utils.DateUtils2;

public class PrefDateTimeFormat extends android.support.v7.app.AppCompatActivity{

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private Button dateButton;
	private Button timeButton;
	private LinearLayout distanceLayout;
	private Button distanceButton;
	private LinearLayout currencyLayout;
	private EditText currencyField;
	int dateFormat;
	int timeFormat;
	int distanceFormat;
	
	/**
	 * Snapshots taken in loadFormats on each resume; onPause compares against them, so a change is
	 * detected relative to the last resume, not to when the screen opened.
	 */
	private int initialDateFormat;
	private int initialTimeFormat;
	
	private boolean includeDistance = false;
	private boolean includeCurrency = false;
	private String currencyValue = "";
	Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle ex = getIntent().getExtras();
		if (ex != null){
			includeDistance = ex.getBoolean("mExtraIncludeDistance");
			includeCurrency = ex.getBoolean("mExtraIncludeCurrency");
		}
		
		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();				
		initViews();
		// Puts the first focus on the view ll_00 rather than on the currency field.
		findViewById(R.id.ll_00).requestFocus();		
	}

	@Override
	protected void onResume() {
		loadFormats();
		updateLabels();
		currencyField.setText(currencyValue);
		super.onResume();
	}

	@Override
	protected void onPause() {
		prefsEditor.putInt("format_date1", dateFormat);
		prefsEditor.putInt("format_time1", timeFormat);
		// Distance and currency are written only when their rows are shown; otherwise the stored
		// values stay as they were.
		if (includeDistance)prefsEditor.putInt("format_distance", distanceFormat);
		if (includeCurrency) {
			currencyValue = currencyField.getText().toString();
			prefsEditor.putString("format_currency1", currencyValue);
		}
		// commit writes synchronously, so the values are stored before any refresh below is
		// requested.
		prefsEditor.commit();
		// The two checks are separate, so changing both date and time requests two refreshes, e.g.
		// date 7 to 2 together with time 0 to 1.
		if (dateFormat != initialDateFormat) {
			new ShareRefresher(this).refresh(true);
		}
		if (timeFormat != initialTimeFormat) {
			new ShareRefresher(this).refresh(true);
		}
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
		// Returns true for every item, so all menu selections are consumed here with no action.
		return true;
	}
	
	public void loadFormats(){
		// Defaults when nothing is stored: date index 7, time and distance 0, empty currency.
		dateFormat = prefs.getInt("format_date1", 7);
		timeFormat = prefs.getInt("format_time1", 0);
		distanceFormat = prefs.getInt("format_distance", 0);
		currencyValue = prefs.getString("format_currency1", "");
		
		initialDateFormat = dateFormat;
		initialTimeFormat = timeFormat;
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		
			default:
				break;
		}
		// No dialog ids are handled; every id gives null.
		return null;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
	
			default:
				break;
		}
	}
	
	/**
	 * Runs after the extras are read in onCreate, since both row visibility and the toolbar title
	 * set in setupToolbar depend on the include flags.
	 */
	public void initViews(){
		setContentView(R.layout.shr_pref_date_time);
		setupToolbar();
		
		initButtons();
			
		distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
		currencyLayout = (LinearLayout) findViewById(R.id.ll_currency);
		currencyField = (EditText) findViewById(R.id.et_01);
		if (includeDistance)distanceLayout.setVisibility(View.VISIBLE);
		else distanceLayout.setVisibility(View.GONE);
		if (includeCurrency)currencyLayout.setVisibility(View.VISIBLE);
		else currencyLayout.setVisibility(View.GONE);
		
	}
	
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);

		if (includeCurrency){
			setTitle(R.string.share_m_datetimecurrency_format);
		}else{
			setTitle(R.string.share_m_datetime_format);
		}
	}

	


	
	public void initButtons() {
		dateButton = (Button) findViewById(R.id.bt_01);
		timeButton = (Button) findViewById(R.id.bt_02);
		distanceButton = (Button) findViewById(R.id.bt_03);
		
		dateButton.setOnClickListener(new DateClickListener(this));
		timeButton.setOnClickListener(new TimeClickListener(this));
		distanceButton.setOnClickListener(new DistanceClickListener(this));
	}
	
	/**
	 * Preselects the current index; the chosen index goes to a TimeSelectedListener built with
	 * this activity.
	 */
	public void showTimePicker() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
			.title(R.string.share_time)
			.items(DateUtils2.timeFormatNames)
			.itemsCallbackSingleChoice(timeFormat, new TimeSelectedListener(this))
			.positiveText(R.string.share_close)
			.show();
	}
	public void showDistancePicker() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
			.title("Distance")
			.items(DateUtils2.distanceFormatNames)
			.itemsCallbackSingleChoice(distanceFormat, new DistanceSelectedListener(this))
			.positiveText(R.string.share_close)
			.show();
	}
	
	public void showDatePicker() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
			.title(R.string.share_date)
			.items(DateUtils2.dateFormatNames)
			.itemsCallbackSingleChoice(dateFormat, new DateSelectedListener(this))
			.cancelable(true)
			.positiveText(R.string.share_close)
			.show();
	}
	
	/**
	 * Indexes the name arrays directly, so a stored index outside an array's range throws
	 * ArrayIndexOutOfBoundsException here; e.g. the default date index 7 needs dateFormatNames to
	 * have at least 8 entries.
	 */
	public void updateLabels(){
		dateButton.setText(DateUtils2.dateFormatNames[dateFormat]);
		timeButton.setText(DateUtils2.timeFormatNames[timeFormat]);
		distanceButton.setText(DateUtils2.distanceFormatNames[distanceFormat]);
	}
	
	
}
