/*
 * Edits one diary entry. onCreate reads the launch extras and loads all labels, then either
 * prepares a blank entry with id -1 or loads the stored row and its tags, and takes a snapshot for
 * change detection. The date, time, tag and icon controls open pickers whose listener classes get
 * this activity. Templates from queryMemos can be copied in through applyEntry. The database is
 * opened in onCreate and closed in onDestroy, and the template cursor is opened in each onResume
 * and closed in each onPause.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.ShareListAdapter;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelData;
import com.garlevia.data.MyApp;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DateUtils2;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

import java.util.Calendar;
import java.util.List;

/**
 * Editor for one diary entry, new or existing. The database is written only through saveEntry.
 * finish() calls it when auto save is on or the save item set finishRequested, and onPause with
 * auto save. The result intent then carries the entry id back.
 */
public class EditEntry extends android.support.v7.app.AppCompatActivity {
	// set by the save menu item so that finish() stores the entry even without auto save
	boolean						finishRequested=false;
	private Display				display;
	
	/**
	 * Working copy of the entry that is being edited. The edit fields are copied into it before
	 * each comparison or save, and applyEntry and the pickers read it.
	 */
	EntryData 					entry;
	LabelData 					tags;
	EmoticonSettings 				iconData;
	/**
	 * Snapshot of the entry and of the checked-label text, taken after loading and after each
	 * successful save. saveEntry and onBackPressed compare against it, so an unchanged entry is
	 * never written.
	 */
	private EditEntrySnapshot 	saveChecker;
	private EntryManager 		entries;
	private DiaryDatabase 		db;
	private SharedPreferences 	prefs;
	private SharedPreferences.Editor 	prefsEditor;
	private boolean 			autoSave;
	private int 				defaultGroupId;
	
	/**
	 * -1 marks a new entry, and any other value is looked up. With no extras it stays 0, so
	 * onCreate takes the lookup path for id 0.
	 */
	private long 				selectedId;
	/**
	 * The value 11 makes onResume open the template dialog.
	 */
	private int 				quickCreate;
	/**
	 * Presets for a new entry. The time and icon are used only when they are positive, and the
	 * label only when it is non-empty.
	 */
	private long 				extraTime;
	private int 				extraMarkerId;
	private String 				extraLabel;
	private long 				selectedFolder;
	/**
	 * Requeried in every onResume and closed in every onPause. The template dialog's adapter reads
	 * from it.
	 */
	private Cursor 				templateCursor;
	
	private Button 				dateButton;
	private Button 				timeButton;
	private Button 				tagButton;
	ImageView 					starImage;
	private EditText 			titleEdit;
	private EditText 			bodyEdit;
	
	DatePickerDialog 			datePicker;
	TimePickerDialog 			timePicker;
	Toolbar toolbar;
	
	String 						markerLinkToLabel;
	
	
	/**
	 * removeDialog discards the managed dialogs 4, 2 and 3, so the next showDialog builds them
	 * again from current data. The date and time pickers are fragments, so they are dismissed
	 * separately. This runs on pause and on configuration change.
	 */
	public void dismissDialogs() {
		removeDialog(4);
		removeDialog(2);
		removeDialog(3);
		
		if (datePicker!=null)  
			datePicker.dismiss();
		if (timePicker!=null)  
			timePicker.dismiss();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.debug)  Log.e("EditEntry", "onCreate");
		
		/* -------- SET DATA -------- */
		Bundle extras = getIntent().getExtras();
		// Without extras, every launch field keeps its default of 0 or null.
		if (extras != null) {
			selectedId 		= extras.getLong("mSelectedId");
			quickCreate		= extras.getInt("mQuickCreate");
			extraTime 			= extras.getLong("mExtraTime");
			extraMarkerId 	= extras.getInt("mExtraMarkerid");
			extraLabel 		= extras.getString("mSelectedLabel");
			selectedFolder 	= extras.getLong("mSelectedFolder");
		}
		if (MyApp.debug)  Log.e("EditEntry", "mSelectedId:"+selectedId+", mExtraTag:"+extraLabel);
		
		display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		/* -------- SET DATA -------- */
		
		db = new DiaryDatabase(this);  
		entries = new EntryManager(this, db);  
		tags = new LabelData();
		iconData = new EmoticonSettings(this);
		
		/* Prefs */
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		prefsEditor = prefs.edit();
		
		// Auto save decides whether the save menu item appears, whether back asks before leaving,
		// and whether pause and finish write.
		autoSave  =  prefs.getBoolean("auto_save", false);
		defaultGroupId  =  prefs.getInt("default_groupid", 81);
		markerLinkToLabel  =  prefs.getString("marker_link_to_label", "0");
		
		/* View */
		
		bindViews();
		
		/* Data */
		
		db.open();
		// Labels are loaded before the entry so that setCheckedFromList further down can mark the
		// entry's tags among them.
		Cursor tagCursor = db.queryLabels();
		tags.loadLabels(tagCursor, 0, 1);
		tagCursor.close();
		
		
		entry  =  new EntryData();
		
		/* Note Entry */
		
		if (selectedId == -1L) {
			// Id -1 makes saveEntry insert a new row instead of updating one. The extras override
			// the default icon and the creation time, and a given label starts out checked.
			entry.entryId  =  -1L;
			entry.iconIndex  =  defaultGroupId;
			if (extraTime>0) entry.created = extraTime;
			if (extraMarkerId>0) entry.iconIndex = extraMarkerId;
			if (extraLabel!=null  &&  extraLabel.length()>0)  entry.tagNames.add(extraLabel);
			entry.lastUpdated = selectedFolder;
			setTitle(R.string.share_new_entry);
			
		}  else {
			String[] whatToGet = EntryData.columns;
			Cursor cursor = db.queryNoteById(whatToGet, selectedId);
			
			// If no row matches, a toast is shown and the entry keeps blank text with the default
			// icon.
			if (cursor.moveToFirst()) {
				entry.loadFromCursor(cursor);
				entry.tagNames  =  entries.loadTags(selectedId);
				cursor.close();
			}  else {
				cursor.close();
				Toast.makeText(this, R.string.noteedit_no_requested_note, Toast.LENGTH_LONG).show();
				entry.iconIndex  =  defaultGroupId;
			}
			setTitle(R.string.share_edit_entry);
		}
		// This marks the entry's tags as checked, so the tag dialog and the tag button match the
		// entry.
		tags.setCheckedFromList(entry.tagNames);
		titleEdit.setText(entry.title);
		bodyEdit.setText(entry.body);
		if (MyApp.iconEnabled) {
			starImage.setVisibility(View.VISIBLE);
			// iconIndex indexes iconResIds directly, so it must lie within that array.
			starImage.setImageResource( EmoticonSettings.iconResIds[entry.iconIndex] );
		}  else 
			starImage.setVisibility(View.GONE);
		findViewById(R.id.ll_00).requestFocus();
		// The snapshot is taken only after every field is filled, so opening and leaving an
		// unchanged entry counts as no change.
		saveChecker = new EditEntrySnapshot(this, entry, tags.getCheckedDesc());
		/* Note Entry */
	}
	
	
	/**
	 * Each time the editor returns to the front, it redraws the icon, the date, the time and the
	 * tags from entry. A picker that changed them while the editor was paused is therefore
	 * reflected here.
	 */
	protected void onResume() {
		if (MyApp.debug)  Log.e("EditEntry", "onResume");
		afterResume();
		
		
		/* Templates */
		
		templateCursor = entries.queryMemos();
		
		if (MyApp.iconEnabled) {
			starImage.setVisibility(View.VISIBLE);
			starImage.setImageResource( EmoticonSettings.iconResIds[entry.iconIndex] );
		}  else 
			starImage.setVisibility(View.GONE);
		updateDateTimeButtons();
		updateTagButton();
		
		/* Quick Create */
		
		if (quickCreate == 11) {
			// Quick create opens template dialog 3 only when at least one template exists.
			// Otherwise a toast explains where to create one.
			if (templateCursor.getCount() == 0)
				Toast.makeText(this, "No template found\nPlease create one in \"Template\" section in "
						+ "\"Settings\" and try again", Toast.LENGTH_LONG).show();
			else  
				showDialog(3);
		}
	super.onResume();
	}
	
	
	protected void onPause() {
		if (MyApp.debug)  Log.e("EditEntry", "onPause");
		
		// Dialogs are dismissed first, so none outlives the pause or holds the template cursor
		// that is closed below.
		dismissDialogs();
		
		// Without auto save a pause writes nothing; a finishing editor has saved in finish().
		if (autoSave && !isFinishing())  // Auto save note
			saveEntry();
		
		// The cursor is closed here and queried again in onResume.
		if (templateCursor != null)  templateCursor.close();
		
	super.onPause();
	}
	
	
	/**
	 * finish() hands the caller the result set at this moment, so the entry is saved first and a
	 * newly inserted entry reports its database id. A new entry that was never saved sets no
	 * result, so the viewer that asked for it closes.
	 */
	@Override
	public void finish() {
		if (autoSave || finishRequested)
			saveEntry();
		// A new entry that was never saved still has id -1, so it returns no result.
		if (entry.entryId > 0) {
			Intent data = new Intent();
			data.putExtra("mSelectedId", entry.entryId);
			setResult(RESULT_OK, data);
		}
	super.finish();
	}
	
	
	protected void onDestroy() {
		if (MyApp.debug)  Log.e("EditEntry", "onDestroy");
		// This closes the database opened in onCreate. Saves from onPause and finish() happen
		// before this point.
		db.close();
	super.onDestroy();
	}
	
	
	@Override 
	public void onBackPressed() {
		if (MyApp.debug)  Log.e("EditEntry", "onBackPressed");
		
		// The edit text is copied into entry first, because isChanged reads entry and not the
		// views.
		entry.title = titleEdit.getText().toString();
		entry.body = bodyEdit.getText().toString();
		// With auto save, leaving is enough because finish() stores the changes; otherwise the user
		// chooses in the exit dialog.
		if (saveChecker.isChanged(entry, tags.getCheckedDesc()))
			if (autoSave)  super.onBackPressed();
			else  showExitDialog();
		else  super.onBackPressed();
	}
	
	
	/**
	 * Empty hook, called at the start of onResume.
	 */
	public void afterResume() 
		{}
	
	
	@Override
	public void onSaveInstanceState(Bundle b) {
		// Only logs, and writes no editor state into the bundle.
		if (MyApp.debug)  Log.e("EditEntry", "onSaveInstanceState");
	}
	
	
	@Override
	public void onRestoreInstanceState(Bundle b) {
		super.onRestoreInstanceState(b);
		if (MyApp.debug)  Log.e("EditEntry", "onRestoreInstanceState");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debug)  Log.e("EditEntry", "onConfigurationChanged");
		
		// The date and time text is redrawn, and the dialogs are dropped so they are built again
		// for the new configuration.
		updateDateTimeButtons();
		dismissDialogs();
	super.onConfigurationChanged(newConfig);
	}
	
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ShareConfig.debug)  Log.e("EditEntry", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		
			menu.add(Menu.NONE, 2, 1, R.string.share_template)
			.setIcon(R.drawable.ic_md_template_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// With auto save, leaving the editor already stores changes, so the save item is added
		// only without it.
		if (!autoSave)  
				menu.add(Menu.NONE, 0, 1, R.string.share_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	return true;
	}
	
	
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (ShareConfig.debug)  Log.e("EditEntry", "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
	return true;
	}
	
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ShareConfig.debug)  Log.e("EditEntry", "onOptionsItemSelected");
		
		// Ids 0 and 2 match the items added in onCreateOptionsMenu. The home item is the up arrow
		// enabled in setupToolbar.
		switch (item.getItemId()) {
			// cancelEdit sets finishRequested before finishing, so finish() saves.
			case 0:  // save
				cancelEdit();
				break;
				
			case 2:  // template
				showTemplatePicker();  
				break;
			
			case android.R.id.home:
				// The up arrow goes through the same change check as the back key.
				onBackPressed();
				break;
		}
	return true;
	}
	
	
	@Override 
	public boolean onContextItemSelected(MenuItem item) {
	return true;
	}
	
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	
	@Override 
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debug)  Log.e("EditEntry", "onCreateDialog");
		Dialog dialog = null;
		// Ids 2, 3 and 4 build the tag, template and icon dialogs. Any other id returns null.
		switch (id) {
		
		case 2:
			dialog=createTagDialog();
			break;
			
		case 3:
			dialog=createTemplateDialog();
			break;
			
		case 4:
			dialog=createIconDialog();
			break;
		}
	return dialog;
	}
	
	
	@Override 
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debug)  Log.e("EditEntry", "onPrepareDialog");
	}

	
	/**
	 * Asks whether to save before leaving. EditEntryDialogCallback handles both buttons.
	 */
	public void showExitDialog() {
		new Builder(this)
		.title(R.string.share_save_exit)
		.content(R.string.share_discard_msg)
		.positiveText(R.string.share_save_exit)
		.negativeText(getString(R.string.share_exit))
		.callback(new EditEntryDialogCallback(this))
		.show();
	} 
	
	
	public void showDatePicker() {
		// The picker is created once and reused. The date given to newInstance is replaced by
		// setDate, using entry.created, before every show.
		if (datePicker == null) {
			datePicker = DatePickerDialog.newInstance(new EditEntryDateListener(this), 1999,2,28, true);
			datePicker.setOptions(true, false, true);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(entry.created);
		datePicker.setDate(
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH) );
		datePicker.show(getFragmentManager(), "mDatePickerDialog");
	}
	
	
	public void showTimePicker() {
		// Created once and reused. Before each show it is set to the hour and minute of
		// entry.created.
		if (timePicker == null) {
			timePicker = TimePickerDialog.newInstance(
					new EditDateListener(this), 11,59, 
					MyApp.timeFormat == 1, true );
			timePicker.setOptions(true, false, true);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(entry.created);
		timePicker.setTime( c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) );
		timePicker.show(getFragmentManager(), "mTimePickerDialog");
	}
	
	
	public Dialog createTemplateDialog() {
		// The adapter reads templateCursor as it was opened in onResume. showTemplatePicker
		// removes dialog 3 before showing it, so the list is always built on the current cursor.
		ShareListAdapter templateAdapter = new ShareListAdapter(
				this, R.layout.pref_template_detail, templateCursor,1);  // template layout
		View v = LayoutInflater.from(this).inflate(R.layout.diag_lv, null);
		ListView listView = (ListView) v.findViewById(R.id.lv_01);
		listView.setAdapter(templateAdapter);
		listView.setOnItemClickListener(new EditEntryItemClickListener(this));
		return new AlertDialog.Builder(this)
				.setTitle(R.string.share_template)
				.setView(v)
				.setNegativeButton(R.string.share_close, null)
				.create();
	}
	
	
	public AlertDialog createIconDialog() {
        // The picker receives the whole icon table, the selection list from the settings and the
        // entry's current icon. The choice goes to MoodPickerListener.
        int[]	resIds= EmoticonSettings.iconResIds;
        String[] descriptions = iconData.descriptions;
        List<Integer> selectedIds = iconData.selectedIds;
        int selectedIndex = entry.iconIndex;
        String title = getString(R.string.share_icons);
		return new IconPickerDialog(this, title, resIds, descriptions, selectedIds, selectedIndex, 
				new MoodPickerListener(this) );
	}
	
	
	public AlertDialog createTagDialog() {
		// Built from the label arrays loaded in onCreate. Because onPause removes it, reopening it
		// shows the current checks.
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_tag)
		.setMultiChoiceItems(tags.labels, tags.checked, new EditEntryMultiChoiceListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
	}

	
	/**
	 * Saves only when the entry or its labels differ from the snapshot. A new entry is inserted
	 * and given the returned id. An existing one is updated by id. Tags are written only after a
	 * row id is known. On success the snapshot is rebuilt, so repeated calls write nothing until
	 * the next edit.
	 */
	public void saveEntry() {
		entry.title = titleEdit.getText().toString();
		entry.body = bodyEdit.getText().toString();
		
		if ( saveChecker.isChanged(entry, tags.getCheckedDesc()) ) {
			// Create new note instance
			if (entry.entryId < 0) { 
				long id = entries.insertEntry(entry);
				// A returned id of 0 or less counts as a failed insert. In that case the entry
				// keeps id -1 and the next save tries to insert again.
				if (id > 0) {  // note is added to the database
					entry.entryId = id;
					saveChecker = new EditEntrySnapshot(this, entry, tags.getCheckedDesc());
					entries.updateTags(tags, entry.entryId);  
					// The confirmation toast appears only with auto save, because a manual save
					// finishes the editor right away.
					if (autoSave)  Toast.makeText(
									this, R.string.noteedit_entry_created, Toast.LENGTH_SHORT).show();
				}  else 
					Toast.makeText(this, R.string.noteedit_note_save_fail, Toast.LENGTH_SHORT).show();
			}  else {  // update existing note instance
				
				int result = entries.updateEntry(entry);  // uses entry.entryId
				// A result of 0 means no row was updated, and a failure toast is shown.
				if (result > 0) {
					entries.updateTags(tags, entry.entryId);
					saveChecker = new EditEntrySnapshot(this, entry, tags.getCheckedDesc());
					if (autoSave)  Toast.makeText(this, R.string.noteedit_entry_saved, Toast.LENGTH_SHORT).show();
				}  else 
					Toast.makeText(this, R.string.noteedit_note_save_fail,
							0).show();
			}
		}
	}
	
	
	/**
	 * Copies a stored template into the entry being edited, field by field, and only where the
	 * template has a value. An icon index of -1 (an empty template icon), no tags, or an empty
	 * title or body leave the current value in place. For example, a template with an empty title
	 * and the body "x" replaces only the body. The id and created time are never copied, so the
	 * same entry is still the one being saved.
	 */
	public void applyEntry(long id) {
		String[] whatToGet = EntryData.columns;
		Cursor cursor = db.queryNoteById(whatToGet, id);
		if (cursor.moveToFirst()) {
			EntryData e = new EntryData();
			e.loadFromCursor(cursor);
			e.tagNames = entries.loadTags(e.entryId);
			if (e.iconIndex >= 0) {
				entry.iconIndex = e.iconIndex;
				if (MyApp.iconEnabled) {
					starImage.setVisibility(View.VISIBLE);
					starImage.setImageResource( EmoticonSettings.iconResIds[entry.iconIndex] );
				}  else 
					starImage.setVisibility(View.GONE);
			}
			if (e.tagNames!=null  &&  e.tagNames.size()>0) {
				entry.tagNames = e.tagNames;
				tags.setCheckedFromList(entry.tagNames);
				updateTagButton();
			}
			if (e.title!=null  &&  e.title.length()>0) {
				entry.title = e.title;
				titleEdit.setText(entry.title);
			}
			if (e.body!=null  &&  e.body.length()>0) {
				entry.body = e.body;
				bodyEdit.setText(entry.body);
			}
		}
		// The cursor is closed whether or not a row was found.
		cursor.close();
	}
	
	
	public void updateDateTimeButtons() {
		// The date text is the formatted date followed by the weekday from the pattern "E".
		String  dateString  =  DateUtils2.formatDate(MyApp.dateFormat, entry.created) 
		+  " "  +  DateUtils2.formatPattern(this, "E", entry.created);
	
		String  timeString  =  DateUtils2.formatTime(MyApp.timeFormat, entry.created, "h:mm");
		
		dateButton.setText(dateString);
		timeButton.setText(timeString);
	}
	
	
	/**
	 * This shows the same checked-label text that the snapshot compares.
	 */
	public void updateTagButton()    {  tagButton.setText( tags.getCheckedDesc() );  }
	
	
	public void bindViews() {
		// The layout must be set before any findViewById below.
		setContentView(R.layout.edit_note1);
		setupToolbar();
		
		dateButton = (Button) findViewById(R.id.bt_date);
		timeButton = (Button) findViewById(R.id.bt_time);
		tagButton = (Button) findViewById(R.id.bt_tag);
		starImage = (ImageView) findViewById(R.id.iv_star);
		titleEdit = (EditText) findViewById(R.id.et_title);
		bodyEdit = (EditText) findViewById(R.id.et_body01);
		
		// Each listener receives this activity so it can reach the entry, the labels and the
		// pickers.
		dateButton.setOnClickListener(new EditEntryDateClickListener(this));
		timeButton.setOnClickListener(new EditEntryTimeClickListener(this));
		tagButton.setOnClickListener(new EditEntryTagClickListener(this));
		starImage.setOnClickListener(new EditEntryIconListener(this));
	}
	
	
	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The up arrow is enabled here, and onOptionsItemSelected routes it to onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // onCreate replaces this with the title for a new entry or for editing one.
        setTitle(R.string.share_edit);
        
        // MyApp.defaultTheme must be a valid index into StyleTables.paletteColors.
        actionBar.setBackgroundDrawable(
           new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme])
        );
    }
	
	
	public void showTemplatePicker() {
		// Matches the quick create check. Removing dialog 3 before showing it keeps a cached
		// dialog from reusing the cursor that an earlier onPause closed.
		if (templateCursor.getCount() == 0)
			Toast.makeText(this, "No template found\nPlease create one in \"Template\" section in "+"\"Settings\" and try again", Toast.LENGTH_LONG).show();
		else {
			removeDialog(3);
			showDialog(3);
		}
	}
	
	
	public void cancelEdit() {
		// The flag is set before finish(), so finish() saves even without auto save.
		finishRequested = true;
		finish();
	}
	
	
}
