/*
 * Lets the user choose what to export (source spinner, sourceType) and in which format (format
 * spinner, formatIndex), builds the export text from the diary database, and starts a background
 * thread that is given this activity. The exportTarget extra sets the toolbar title and decides
 * whether an account item appears in the menu. For target 2 it also decides whether a Google link
 * must be requested before exporting. The database is opened in onResume and closed in onPause, so
 * getExportText and buildEntriesText expect the activity to be resumed. sourceType and formatIndex
 * are the shared state that getExportText reads and that onResume restores into the spinners.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.expn.ExpenseHelper;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.garlevia.data.EntryData;
import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.share.mod.api.google.BloggerApi;

public class PrefExport1 extends android.support.v7.app.AppCompatActivity
{
	Toolbar toolbar;
	
	private Spinner sourceSpinner;
	private Spinner formatSpinner;
	
	/**
	 * Produces the text for sourceType 1, in the format given by formatIndex.
	 */
	private EntrySummary textExporter;
	/**
	 * Produces the text for sourceType 2, in the format given by formatIndex.
	 */
	private ExpenseHelper xmlExporter;
    private DiaryDatabase db;
    /**
     * Its linked flag gates Google Docs export in startExport, and onResume refreshes it with
     * refreshLinkState.
     */
    BloggerApi driveClient;
    DriveUploader formatter;

	int defaultRequestCode = 999;

	String exportPath;
	String unknownLabel = "Unknown";
    ProgressDialog progressDialog;
    private TextView dirLabel;
    /**
     * Selects the branch in getExportText: 0 builds entries in this class, while 1 and 2 hand off
     * to the helpers. It starts at 0 and is pushed into sourceSpinner on each resume.
     */
    int sourceType = 0;
    /**
     * Passed to every exporter as the format. Value 1 also makes buildEntriesText start with the
     * CSV header. It starts at 1.
     */
    int formatIndex = 1;
    /**
     * Values 0, 1 and 2 pick the sd card, email or Google Docs title in setupToolbar. It stays 1
     * when the activity is started without extras.
     */
    int exportTarget = 1;
    
    final Handler handler = new ExportMessageHandler(this);

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// When extras exist but lack this key, getInt returns 0, so the target becomes the sd
			// card one rather than the default 1.
			exportTarget = extras.getInt("mExtraExportTarget");
		}
		
        db = new DiaryDatabase(this);
        textExporter = new EntrySummary(this, db);
        xmlExporter = new ExpenseHelper(this, db);
        driveClient = new BloggerApi(this);

        initViews();
    }

    @Override
    protected void onResume()
    {
    	// Opened here and closed in onPause, so export queries only work while the activity is
    	// resumed.
    	db.open();
    	driveClient.refreshLinkState();
    	// Restores the last chosen positions, so the spinners show the values that getExportText
    	// will use.
    	sourceSpinner.setSelection(sourceType);
    	formatSpinner.setSelection(formatIndex);
    	
    	super.onResume();
    }

    @Override
    protected void onPause()
    {
    	db.close();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

    
 // == OPTION MENU =====================================================
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu)
 	{
 		if (MyApp.debug) Log.e("PrefExport", "onCreateOptionsMenu");
 		super.onCreateOptionsMenu(menu);
 		
 		int groupid = 0;
 		int itemid = 0;
 		int order = 1;
 		int itemcaption = R.string.share_sign_in;
 		
 		// Target 0 gets no menu item. For targets 1 and 2 the item with id 0 is added, and
 		// onOptionsItemSelected sends it to the accounts screen.
 		if (exportTarget != 0)
 		{
 			MenuItem showAccounts = menu.add(groupid, itemid, order, itemcaption);
 			showAccounts.setIcon(R.drawable.ic_md_account_l);
 		}

 		return true;
 	}

 	@Override
 	public boolean onPrepareOptionsMenu(Menu menu)
 	{
 		if (MyApp.debug) Log.e("PrefExport", "onPrepareOptionsMenu");
 		super.onPrepareOptionsMenu(menu);

 		return true;
 	}

 	@Override
 	public boolean onOptionsItemSelected(MenuItem item)
 	{
 		if (MyApp.debug) Log.e("PrefExport", "onOptionsItemSelected");

 		switch (item.getItemId())
 		{
 			case 0:
 				IntentLauncher.startPrefAccounts(this);
 				break;

 			default:
 			    break;
 		}

 		// Returns true for every item id, including ids not handled above.
 		return true;
 	}
    
 	
    //== DIALOG =========================================================

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        // Ids 0 and 1 give list dialogs over the same arrays as the two spinners; any other id
        // returns null.
        switch (id)
        {
            case 0:
	            dialog = new AlertDialog.Builder(this).setTitle("Export data type").setItems(
	                		R.array.export_source, new ExportSourceClickListener(this)).create();
            	break;
            	
            case 1:
	            dialog = new AlertDialog.Builder(this).setTitle(R.string.prefexport_format).setItems(
	                		R.array.export_format, new ExportFormatClickListener(this)).create();
            	break;
        }

        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            case 0:
            	break;
        }
    }


	//===================================================================
    
    public void initViews()
    {
    	setContentView(R.layout.shr_pref_export2);
    	setupToolbar();
    	
    	dirLabel = (TextView) findViewById(R.id.tv_currDir);
    	// replaceAll treats MyApp.rootDir as a regular expression and removes each match, so the
    	// label shows the export folder relative to the root folder.
    	dirLabel.setText(MyApp.exportDir.replaceAll(MyApp.rootDir, ""));
    	
    	sourceSpinner = (Spinner) findViewById(R.id.sp_01);
    	formatSpinner = (Spinner) findViewById(R.id.sp_02);
    	
    	Button exportButton = (Button) findViewById(R.id.inc202_bt_01);
    	exportButton.setText(R.string.share_export);
    	exportButton.setOnClickListener(new ExportButtonClickListener(this));

		// Uses the same array as dialog 0, so spinner positions and dialog rows line up.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource
				(this, R.array.export_source, android.R.layout.simple_spinner_item);
	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sourceSpinner.setAdapter(adapter);
		sourceSpinner.setOnItemSelectedListener(new ExportSourceSelectedListener(this));

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource
				(this, R.array.export_format, android.R.layout.simple_spinner_item);

		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(adapter2);
		formatSpinner.setOnItemSelectedListener(new ExportFormatSelectedListener(this));
    }
    
    
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        
        // A target other than 0, 1 or 2 keeps the activity's default title.
        if (exportTarget == 0)
        {
        	setTitle(R.string.share_m_exp1_to_sdcard);
        }
        else if (exportTarget == 1)
        {
            setTitle(R.string.share_m_exp1_to_email);
        }
        else if (exportTarget == 2)
        {
            setTitle(R.string.share_m_exp1_to_gdoc);
        }
    }
    

    public void startExport()
    {
    	// When target 2 is not yet linked, only the link request runs, and export does not start
    	// on this call.
    	if ((exportTarget == 2) && (! driveClient.linked))
    	{
    		// Google Docs export needs authorization first
        	driveClient.requestLink();
    	}
    	else
    	{
        	// The dialog is indeterminate and can be cancelled by the user. It is stored in the
        	// same progressDialog field that runExportInBackground assigns.
        	progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
        	new ExportToSdcardThread(this).start();
    	}
    }

    
    public void runExportInBackground()
    {
    	// Shows the same progress dialog as startExport but starts a different thread class, with
    	// no Google link check.
    	progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
    	new ExportToShareThread(this).start();
    }
    
    
    public String getExportText()
    {
    	String exporttext = "";
    	
    	// A sourceType outside 0 to 2 leaves the result as the empty string.
    	switch (sourceType)
    	{
    		case 0:
    			exporttext = buildEntriesText();
    			break;
    			
    		case 1:
    			exporttext = textExporter.exportText(formatIndex);
    			break;
    			
    		case 2:
    			exporttext = xmlExporter.exportText(formatIndex);
    			break;
    	}
    	
    	return exporttext;
    }
    
    
    public String buildEntriesText()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	// Falls back to 0 when the preference is unset, and is then used as an index into
    	// ListEntry.sortColumns.
    	int sortindex = prefs.getInt("listentry_sort_order", 0);
    	
        EntryManager importer = new EntryManager(this, db);
        
	    StringBuffer strbuf = new StringBuffer();

	    // Add File Header
	    if (formatIndex == 1)
	    {
	    	// Format 1 puts the CSV header first, then one formatted row per entry. Other formats
	    	// start with no header.
	    	strbuf.append(CsvImporter.csvHeader());
	    }
	    
	    String[] projection = DiaryDatabase.noteColumns;
	    // The stored sort index must lie within ListEntry.sortColumns. It falls back to 0 when the
	    // preference is unset.
	    String selection = ListEntry.sortColumns[sortindex];
	    // Passes the chosen sortColumns entry to the query, so entries come back in the list order
	    // stored in the preference.
	    Cursor cursor = db.queryActiveNotesOrdered(projection, selection);

	    int dbCount = cursor.getCount();
	    EntryData entry;
	    
	    // Visits rows by position from 0 to count-1. An empty cursor yields only the header for
	    // format 1, or an empty string for other formats.
	    for (int i = 0; i < dbCount; i++)
	    {
	    	cursor.moveToPosition(i);
	    	// Each row becomes an EntryData through EntryManager, and formatAs renders it in
	    	// formatIndex.
	    	entry = importer.buildEntry(cursor);
	    	strbuf.append(entry.formatAs(formatIndex));
	    }
	    
	    cursor.close();
	    
	    return strbuf.toString();
}
    
    
}
