/*
 * Shows the auto-backup settings screen and loads the toggle, the interval and the online mode
 * from the default shared preferences in onCreate. Picks made in the list dialog change only the
 * fields and button labels. Nothing is written until onPause compares the current values with what
 * is stored. Subclasses provide onScheduleChanged to act on a new schedule after the save.
 */
package com.britenex.share.mod.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.britenex.share.R;

/**
 * Auto-backup settings: on/off, interval and online backup mode, kept in the default preferences.
 * When any of them changed, onPause stores them and calls onScheduleChanged.
 */
public abstract class BaseConfigPreference extends Activity {

	protected boolean backupEnabled;
	/**
	 * Holds a key from the interval key array, not a label. The label shown is the one at the same
	 * index in intervalLabels.
	 */
	protected String interval;
	protected String[] intervalLabels;
	/**
	 * A position in whichever online option array onCreate chose, so the same stored number can
	 * mean a different item when the other array is in use.
	 */
	protected int onlineBackup;
	protected int maxBackupFiles;

	private SharedPreferences prefs;
	private String[] intervalKeys, onlineOptions;
	private ToggleButton enabledToggle;
	private Button intervalButton, onlineButton;

	public abstract void onScheduleChanged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		intervalKeys = getResources().getStringArray(R.array.shr_m_backup_interval_key);
		intervalLabels = getResources().getStringArray(R.array.shr_m_backup_interval_val);
		onlineOptions = getResources().getStringArray(getIntent().getBooleanExtra("mExtraIncludePhoto", false)
				? R.array.shr_m_backup_online2 : R.array.shr_m_backup_online);
		setContentView(R.layout.shr_pref_auto_backup_conf);
		setTitle(R.string.share_m_autobackup_settings);
		findViewById(R.id.inc005_iv_02).setVisibility(View.GONE);
		findViewById(R.id.inc005_iv_03).setVisibility(View.GONE);
		enabledToggle = (ToggleButton) findViewById(R.id.tb_01);
		intervalButton = (Button) findViewById(R.id.bt_01);
		onlineButton = (Button) findViewById(R.id.bt_02);
		backupEnabled = prefs.getBoolean("backup_enabled", false);
		interval = prefs.getString("backup_interval", "1");
		onlineBackup = prefs.getInt("key_backup_online1", 0);
		maxBackupFiles = prefs.getInt("backup_max_files", 10);
		enabledToggle.setChecked(backupEnabled);
		// Maps the stored key to its label by position: if the key sits at index 2 of
		// intervalKeys, the label at index 2 of intervalLabels is shown.
		intervalButton.setText(intervalLabels[java.util.Arrays.asList(intervalKeys).indexOf(interval)]);
		onlineButton.setText(onlineOptions[onlineBackup]);
		// One chooser for both buttons: the tapped button decides the list and what a pick sets.
		View.OnClickListener chooser = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				new AlertDialog.Builder(BaseConfigPreference.this).setItems(v == intervalButton ? intervalLabels : onlineOptions,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (v == intervalButton) {
							interval = intervalKeys[which];
							intervalButton.setText(intervalLabels[which]);
							// Choosing an interval also switches the toggle on, so onPause sees
							// backup as enabled and saves it.
							enabledToggle.setChecked(true);
						} else {
							onlineBackup = which;
							onlineButton.setText(onlineOptions[which]);
						}
					}
				}).show();
			}
		};
		intervalButton.setOnClickListener(chooser);
		onlineButton.setOnClickListener(chooser);
	}

	@Override
	protected void onPause() {
		boolean enabled = enabledToggle.isChecked();
		// The interval and online mode are compared with the stored values, not with the values
		// loaded in onCreate. Picking the same item again therefore leaves nothing to save and
		// does not trigger onScheduleChanged.
		if (enabled != backupEnabled || !interval.equals(prefs.getString("backup_interval", "1"))
				|| onlineBackup != prefs.getInt("key_backup_online1", 0)) {
			backupEnabled = enabled;
			// commit writes synchronously, so the new values are already stored when
			// onScheduleChanged runs.
			prefs.edit().putBoolean("backup_enabled", enabled).putString("backup_interval", interval)
					.putInt("key_backup_online1", onlineBackup).commit();
			onScheduleChanged();
		}
		super.onPause();
	}
}
