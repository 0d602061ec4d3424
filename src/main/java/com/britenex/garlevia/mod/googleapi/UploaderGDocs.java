/*
 * Lets the user review a set of diary entries and choose an export format, then hands the job to
 * UploaderGDocsService. The entries are chosen by a display mode: a label, a search clause with
 * its arguments, or all active notes. onResume opens the database, reloads the settings, queries
 * the entries, collects each entry's image paths and then builds the two summaries, in that order
 * because each step reads the one before. onPause closes the cursor and the database, so they are
 * queried again on every resume. Uploading is enabled only when a stored Google user and password
 * are both non-empty.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.ListEntry;
import com.britenex.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.britenex.garlevia.data.DiaryExporter;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;

import java.util.ArrayList;
import java.util.List;

public class UploaderGDocs extends Activity 
{
	/**
	 * 0 selects by label, 1 by the search clause and arguments, 2 all active notes.
	 */
	private int dispMode;
	private String label;
	private String searchStr; // search selection clause
	private String[] searchArgs;
	private String searchDesc; // query string in human readable form
	
	private DiaryDatabase db;
	private DiaryExporter entryQueries;
	
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	private Cursor cursor;
	
	/**
	 * The image path strings ("desc1") of all selected entries, in entry order, filled by
	 * loadImageNames.
	 */
	private List items;
	
	private String user;
	private String pass;
	
	private int sortOrder;
	int exportType;
	
    private Button accountButton;
    private TextView accountText;
    
    private TextView selectionText;
    private RadioGroup formatGroup;
    private TextView attachmentText;
    private Button uploadButton;
    private Button secondButton;
    private Button cancelButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// These extras are passed on unchanged to the service in startUploadService.
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null) {
    		dispMode = bundle.getInt("mSelectedDispMode");
        	label = bundle.getString("mSelectedLabel");
        	
        	searchStr = bundle.getString("mExtraSearchSelStr");
        	searchArgs = bundle.getStringArray("mExtraSearchSelArgs");
        	searchDesc = bundle.getString("mExtraSearchSelDesc");
    	}
    	db = new DiaryDatabase(this);
    	entryQueries = new DiaryExporter(this, db); 
    	
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	editor = prefs.edit();
    	
    	// The views must exist before the listeners below are attached to them.
    	initViews();
    	
    	accountButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent intent = new Intent(UploaderGDocs.this, GoogleAccountPicker.class);
    			startActivity(intent);
    		}
    	});
    	
    	formatGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    		public void onCheckedChanged(RadioGroup group, int checkedId) {
    			// Switching formats only redraws the summaries; the selection itself is not
    			// queried again.
    			updateSummary();
    		}
    	});

    	uploadButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// The activity closes at once; the upload runs in the service.
    			startUploadService();
    			finish();
    		}
    	});
    	cancelButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			finish();
    		}
    	});
    }
    
    @Override
    protected void onResume() {
    	db.open();
    	
    	loadSettings();
    	updateAccountDisplay();
    	
    	// queryEntries must run first, because loadImageNames walks the new cursor and
    	// updateSummary reads both the cursor and the items.
    	queryEntries();
    	loadImageNames();
    	updateSummary();
    	
    	// check() fires the listener when the checked button changes, which calls updateSummary
    	// again for the stored format.
    	formatGroup.check((exportType == 0) ? R.id.rb_00 : R.id.rb_01);
    	
    	super.onResume();
    }
    @Override
    protected void onPause() {
    	// The cursor is closed but the field keeps it, and queryEntries replaces it on the next
    	// resume.
    	if(cursor != null)
    		cursor.close();
    	db.close();
    	super.onPause();
    }    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    public void loadSettings() {
    	user = prefs.getString("google_user", "");
        pass = prefs.getString("google_pass", "");
        
        // Only this starting format is read from the preferences; the choice made with the radio
        // buttons is not saved back.
        exportType = prefs.getInt("key_export_gdocs_type", 0); // 0: with images, 1: text only
        
        // An index into ListEntry.sortColumns, used by queryEntries.
        sortOrder = prefs.getInt("listentry_sort_order", 0);
    }
    
	@Override
	public void onSaveInstanceState(Bundle savedState) {
		
		super.onSaveInstanceState(savedState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    } 
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	return null;
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

    	return;
    }
    
	public void initViews() {
			this.setContentView(R.layout.view_gdocs_uploader);
			
			ImageView icon = (ImageView) findViewById(R.id.inc001_iv_01);
			TextView title = (TextView) findViewById(R.id.inc001_tv_01);
			icon.setImageResource(R.drawable.logo_gdrive);
			title.setText("Google drive uploader");
			
			accountButton = (Button) findViewById(R.id.bt_user);
			accountText = (TextView) findViewById(R.id.tv_account);
			selectionText = (TextView) findViewById(R.id.tv_selection);
			formatGroup = (RadioGroup) findViewById(R.id.rg_00);
			attachmentText = (TextView) findViewById(R.id.tv_attachment);
			uploadButton = (Button) findViewById(R.id.inc202_bt_01);
			secondButton = (Button) findViewById(R.id.inc202_bt_02);
			cancelButton = (Button) findViewById(R.id.inc202_bt_03);

			accountButton.setText("???");
			uploadButton.setText("Upload");
			secondButton.setVisibility(View.GONE);
			cancelButton.setText(R.string.share_cancel);
	}
	
	public void queryEntries() 
	{  					
		if(cursor != null)
			cursor.close();
		
		String[] projection = DiaryDatabase.noteColumns;
		// The local sortOrder hides the field; it holds the column taken from the field's index.
		String sortOrder = ListEntry.sortColumns[this.sortOrder];
		
		switch(dispMode) 
		{	
		case 0: // all, or by label
			
			// The untagged title stands for all active notes, not for notes with no label.
			if(label.equals(LabelManager.untaggedTitle))
				cursor = db.queryActiveNotesOrdered(projection, sortOrder);
			else
				cursor = db.queryNotesByLabel(projection, label, sortOrder);
			
			break;
			
		case 1: // search
			
			cursor = db.queryNotesRaw(projection, searchStr, searchArgs, sortOrder);
			
			break;
		
		case 2: 
			
			cursor = db.queryActiveNotesOrdered(projection, sortOrder);
			
			break;
		}
	}
	
	public void loadImageNames() {
		String desc1 = "";
		items = new ArrayList();
		
		Cursor itemCursor;
		
		// Each entry's id is read from column 0 of the note projection and used to fetch its
		// items.
		int countEntries = cursor.getCount();
		for(int i = 0; i < countEntries; i++ ) {// all entries
			cursor.moveToPosition(i);		
			
			String[] projection = { "desc1" };
			long entryId = cursor.getLong(0);
			
			itemCursor = db.queryItemsByNoteOrdered(projection, entryId, "0,1");
			
			int itemCount = itemCursor.getCount();
			for(int j = 0; j < itemCount; j++) {
				itemCursor.moveToPosition(j);
				
				desc1 = itemCursor.getString(0);
				
				// Every row of every entry is added, so the count shown is the total across all
				// selected entries.
				items.add(desc1);
			}
			itemCursor.close();
		}
	}
	
	public void updateSummary() {
		
		StringBuilder strBuilder = new StringBuilder();
		
		// The summary is HTML, so lines are split with <br> and passed through Html.fromHtml.
		strBuilder.append("Number of items selected: " + cursor.getCount() + "<br>"); 
		
		strBuilder.append(searchDesc);
		
		selectionText.setText( Html.fromHtml(strBuilder.toString()) );

		strBuilder = new StringBuilder();
		
		int checkedId = formatGroup.getCheckedRadioButtonId();
		if(checkedId == R.id.rb_00) { 
			// The root directory is printed once here and stripped from each path below, so with
			// rootDir "/r" the item "/r/img/a.jpg" shows as "img/a.jpg".
			strBuilder.append("Number of images selected: " + items.size() + "<br>");
			strBuilder.append(" " + MyApp.rootDir + "/...<br>"); //prepended
			
			int itemCount = items.size();
			for(int i=0; i < itemCount; i++) { 
				strBuilder.append(" \u2022 " + ((String) items.get(i)).replaceAll(MyApp.rootDir + "/", "")
						+ "<br>");
			}
		}
		
		else {
			// Text-only export counts no images, whatever items holds.
			strBuilder.append("Number of images selected: 0" + "<br>");
			strBuilder.append("Only the text portion of item data is exported<br>");
		}
		
		attachmentText.setText( Html.fromHtml(strBuilder.toString()) );
	} 
	
	public void updateAccountDisplay() {
		
		accountText.setVisibility(View.GONE);
		
		// Both credentials must be non-empty; otherwise the account shows in red and upload stays
		// disabled.
		if(user.length() > 0  &&  pass.length() > 0) {
			accountButton.setTextColor(Color.argb(255, 34, 128, 0));
			accountButton.setText(user);
			accountText.setText(user);
			uploadButton.setEnabled(true);
		}
		else {
			accountButton.setTextColor(Color.argb(255, 255, 64, 64));
			accountButton.setText("No account set");
			accountText.setText("No account set");
			uploadButton.setEnabled(false);
		}
	}
	
	public void startUploadService() {
		int exportFormat;
		
		int checkedId2 = formatGroup.getCheckedRadioButtonId();
		// The service reads 4 as HTML with images and 1 as text only.
		if(checkedId2 == R.id.rb_00) {// full, with images
			exportFormat = 4;
		}
		else {// text only
			exportFormat = 1;
		}

		Intent startServiceIntent = new Intent(UploaderGDocs.this, UploaderGDocsService.class);
    	
    	startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION); 
    	
    	// The extra keys match those the service reads back in onStartCommand.
    	startServiceIntent.putExtra("mExtraExportFormat", exportFormat);
    	
    	startServiceIntent.putExtra("mSelectedDispMode", dispMode);
    	startServiceIntent.putExtra("mSelectedLabel", label);
    	startServiceIntent.putExtra("mExtraSearchSelStr", searchStr);
        startServiceIntent.putExtra("mExtraSearchSelArgs", searchArgs);
        startServiceIntent.putExtra("mExtraSearchSelDesc", searchDesc);
        
    	startService(startServiceIntent);
    	
    	Toast.makeText(UploaderGDocs.this, "Background job started", Toast.LENGTH_SHORT).show();
	}
}
