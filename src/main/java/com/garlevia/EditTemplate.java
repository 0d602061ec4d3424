/*
 * Edits one template, a stored row with a title, a body, an icon index and labels, loaded through
 * the same queries as diary entries. onCreate opens the database, loads all labels and fills the
 * fields, either blank with icon -1 for id -1 or from the stored row. The icon, tag and delete
 * dialogs are managed dialogs 0, 1 and 2. Only the save item writes: it calls saveTemplate and
 * then finishes, and pause and back write nothing.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelData;
import com.garlevia.data.MyApp;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.icon.IconPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class EditTemplate extends android.support.v7.app.AppCompatActivity {
	EntryManager 				entries;
	private DiaryDatabase 		db;
	private SharedPreferences 	prefs;
	
	LabelData 					tags;
	EmoticonSettings 				iconData;
	/**
	 * Taken from the extras. -1 means a new template, and it also decides whether the delete item
	 * is shown.
	 */
	private long 				templateId;
	/**
	 * Starts equal to templateId. After the first successful createEntry it holds the new row id,
	 * so a later save updates that row instead of creating another.
	 */
	long 						entryId;
	/**
	 * -1 means no icon. In that case updateStar draws empty1 and the icon dialog has no delete
	 * button.
	 */
	int 						iconIndex;
	private String 				title;
	private String 				body;
	private List<String> 		tagNames=new ArrayList<String>();
	private int 				defaultGroupId;
	
	Button 						tagButton;
	private ImageView 			starImage;
	private EditText 			titleEdit;
	private EditText 			bodyEdit;
	
	Toolbar toolbar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.debug)  Log.e("EditTemplate", "onCreate");
		
		/* -------- SET DATA -------- */
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			templateId = extras.getLong("mSelectedId");
		}
		
		entryId=templateId;
		if (MyApp.debug)  Log.e("EditTemplate", "Extras: mExtraEntryId:"+entryId);
		
		/* -------- SET DATA -------- */
		
		db = new DiaryDatabase(this);  
		entries = new EntryManager(this, db);  
		tags = new LabelData();
		iconData = new EmoticonSettings(this);
		
		/* Prefs */
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		// Used only when the requested template row is not found.
		defaultGroupId  =  prefs.getInt("default_groupid", 81);
		
		/* VIEW */
		
		bindViews();
		tagButton.setOnClickListener(new EditTemplateTagClickListener(this));
		starImage.setOnClickListener(new EditTemplateIconClickListener(this));
		
		/* BIND DATA */
		
		db.open();
		Cursor tagCursor = db.queryLabels();
		tags.loadLabels(tagCursor, 0, 1);
		tagCursor.close();
		
		
		// Fetch template data
		String[] whatToGet={"title","body","created","groupid"};
		
		// An id that is neither -1 nor positive, such as 0 with no extras, skips both branches and
		// leaves the fields at their defaults.
		if (entryId == -1) {
			title = "";
			body = "";
			iconIndex = -1;
		}  else if (entryId > 0) {
			Cursor cursor = db.queryNoteById(whatToGet, entryId);
			if (cursor.moveToFirst()) {
				title = cursor.getString(0);
				body = cursor.getString(1);
				iconIndex = cursor.getInt(3);
				tagNames  =  entries.loadTags(entryId);
				tags.setCheckedFromList(tagNames);
			}  else {
				Toast.makeText(this, R.string.noteedit_no_requested_note, Toast.LENGTH_LONG).show();
				body = "";
				iconIndex  =  defaultGroupId;
			}
			cursor.close();
		}
		// The views are filled only after the data is settled.
		updateStar();
		tagButton.setText( tags.getCheckedDesc() );
		titleEdit.setText(title);
		bodyEdit.setText(body);
	}
	
	
	protected void onResume() {
		if (MyApp.debug)  Log.e("EditTemplate", "onResume");
		// Empty hook, called on every resume.
		refreshBinding();
	super.onResume();
	}
	
	
	protected void onPause() {
		if (MyApp.debug)  Log.e("EditTemplate", "onPause");
	super.onPause();
	}
	
	
	protected void onDestroy() {
		db.close();
		if (MyApp.debug)  Log.e("EditTemplate", "onDestroy");
	super.onDestroy();
	}
	
	
	public void refreshBinding() 
		{}
	
	
	@Override
	public void onSaveInstanceState(Bundle b) {
		if (MyApp.debug)  Log.e("EditTemplate", "onSaveInstanceState");
	}
	
	
	@Override
	public void onRestoreInstanceState(Bundle b) {
		super.onRestoreInstanceState(b);
		if (MyApp.debug)  Log.e("EditTemplate", "onRestoreInstanceState");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debug)  Log.e("EditTemplate", "onConfigurationChanged");
		
		// Dialogs 0, 1 and 2 are dropped so they are built again for the new configuration.
		removeDialog(0);
		removeDialog(2);
		removeDialog(1);
		
	super.onConfigurationChanged(newConfig);
	}
	
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ShareConfig.debug)  Log.e("EditTemplate", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 1, R.string.share_save)
				.setIcon(R.drawable.ic_md_save_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 1, R.string.share_delete)
				.setIcon(R.drawable.ic_md_delete_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	return true;
	}
	
	
	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A new template has no stored row, so delete is hidden. This depends on the launch id,
		// not on entryId.
		if (templateId==-1) menu.findItem(1).setVisible(false);
		if (ShareConfig.debug)  Log.e("EditTemplate", "onPrepareOptionsMenu");
	super.onPrepareOptionsMenu(menu);
	return true;
	}
	
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ShareConfig.debug)  Log.e("EditTemplate", "onOptionsItemSelected");
		
		switch (item.getItemId()) {
			case 0:  // save
				// The editor finishes even when the save failed and a toast was shown.
				saveTemplate();
				finish();
				break;
			
			case 1:  // delete
				// Dialog 2 asks for confirmation, and EditTemplateDeleteListener acts on OK.
				showDialog(2);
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
	protected Dialog onCreateDialog(int dialog_id) {
		if (MyApp.debug)  Log.e("EditTemplate", "onCreateDialog");
		
		AlertDialog dialog = null;
		
		switch (dialog_id) {
			case 2:  // Delete dialog
				dialog=createDeleteDialog();
				break;
			
			case 1:  // Tag dialog
				dialog=createTagDialog();
			break;
			
			case 0:  // Emoji List dialog
				dialog=createIconDialog();
				break;
		}
	return dialog;
	}
	
	
	@Override 
	protected void onPrepareDialog(int dialog_id, Dialog dialog) {
		if (MyApp.debug)  Log.e("EditTemplate", "onPrepareDialog");
	}
	
	
	public AlertDialog createDeleteDialog() {
		return new AlertDialog.Builder(EditTemplate.this)
		.setTitle(R.string.share_delete)
		.setMessage(R.string.preftrash_delete_template)
		.setPositiveButton(
				R.string.share_ok, new EditTemplateDeleteListener(this)
		)
		.setNegativeButton(R.string.share_cancel, null)
		.create();
	}
	
	
	public AlertDialog createIconDialog() {
        int[]	resIds= EmoticonSettings.iconResIds;
        String[] descriptions = iconData.descriptions;
        List<Integer>	selectedIds = iconData.selectedIds;
        int selectedIndex = iconIndex;
        // The icon picker is shown without a title.
        String title = null;
		
		IconPickerDialog d = new IconPickerDialog
				(this, title, resIds, descriptions, selectedIds, selectedIndex, 
						new EditTemplateIconPickedListener(this) );
		
		// The delete button, which clears the icon, is offered only when an icon is set.
		if (iconIndex > -1) {
			d.setButton( android.app.AlertDialog.BUTTON_NEUTRAL, getString(R.string.share_delete), 
					new EditTemplateIconClearListener(this) );
		}
		return d;
	}
	
	
	public AlertDialog createTagDialog() {
		return new AlertDialog.Builder(this)
		.setTitle(R.string.share_tag)
		.setMultiChoiceItems(tags.labels, tags.checked, new EditTemplateTagChoiceListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
	}

	
	/**
	 * Writes on every call, with no change check. A new template is created and takes the returned
	 * id, and its tags are written only once that id is known. An existing one is written by id
	 * through insertEntryNow, and a result of 0 or less shows the failure toast.
	 */
	public void saveTemplate() {
		String t = titleEdit.getText().toString();
		String b = bodyEdit.getText().toString();
		int selectedIcon = iconIndex;
		
		if (entryId < 0) { // new template
			long id = entries.createEntry(t, b, selectedIcon);
			if (id > 0) {
				entryId = id;
				entries.updateTags(tags, entryId);
			}  else 
				Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}  else {
			long id = entryId;
			int result = entries.insertEntryNow(id, t, b, iconIndex);
			if (result > 0) {
				entries.updateTags(tags, entryId);
			}  else 
				Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void bindViews() {
		setContentView(R.layout.edit_template);
		setupToolbar();
		
		tagButton = (Button) findViewById(R.id.bt_tag);
		starImage = (ImageView) findViewById(R.id.iv_star);
		titleEdit = (EditText) findViewById(R.id.et_title);
		bodyEdit = (EditText) findViewById(R.id.et_body01);
	}
	
	
	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.share_template);
    }
	
	
	/**
	 * Index -1 shows the empty1 image. Any other index is used directly with iconResIds, so it
	 * must lie within that array.
	 */
	public void updateStar() {
		if (MyApp.iconEnabled) {
			starImage.setVisibility(View.VISIBLE);
			if (iconIndex == -1)
				starImage.setImageResource(R.drawable.empty1);
			else  starImage.setImageResource( EmoticonSettings.iconResIds[iconIndex] );
		}  else 
			starImage.setVisibility(View.GONE);
	}
	
	
}
