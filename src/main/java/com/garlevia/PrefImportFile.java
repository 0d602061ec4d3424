/*
 * Browses a folder tree and imports diary entries from files. Display mode 0 lists txt files under
 * MyApp.rootDir; any other mode lists xml files under MyApp.autoExpDir, and mode 1 also offers an
 * import-all button. ImportFileThread reloads the listing behind a loading bar, and the back key
 * steps up one folder until rootPath is reached. Dialog 0 previews a file and is refilled in
 * onPrepareDialog each time it shows; for xml files it parses the file and keeps the first entry
 * in selectedEntry. doImport then reads selectedIndex and selectedEntry to insert one entry,
 * tagged with the imported label, opening and closing the database itself.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.transfer.DiaryEntry;
import com.britenex.garlevia.mod.transfer.EntryXmlHandler;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.dialog.AlertDialogs;
import com.britenex.share.mod.file.FileAdapter;
import com.britenex.share.mod.file.FileBrowser;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PrefImportFile extends android.support.v7.app.AppCompatActivity
{
	Toolbar toolbar;
	
	/**
	 * 0 means text import. It is set from the mSelectedDispMode extra, and getInt gives 0 when
	 * that key is absent.
	 */
	private int displayMode;
	private SharedPreferences prefs;
    DiaryDatabase db;
    /**
     * The group used for text imports, loaded by loadDefaultGroup.
     */
    private int defaultGroupId;
    EntryManager importer;

    private TextView currentDirView;
    private GridView fileGrid;
    private Button importAllButton;
    private ImageView previewImage;
    private TextView previewText;

    ProgressBar loadingBar;
    ProgressDialog progressDialog;
    
    /**
     * Holds the listed files in items. getName, getPath, readContent and getDescription all take
     * an index into that list.
     */
    FileBrowser fileBrowser;
    String currentPath;
    /**
     * The folder where browsing starts. Pressing back here leaves the screen instead of going up.
     */
    private String rootPath;
    /**
     * Index into fileBrowser.items of the file being previewed or imported.
     */
    int selectedIndex;

    /**
     * The entry parsed from the selected xml file. It is replaced on each preview and read by
     * doImport in xml mode.
     */
    DiaryEntry selectedEntry;
    /**
     * Static, so it holds whichever value the most recent onCreate set, " txt " or " xml ".
     */
    public static String importFormat = " txt ";

    /**
     * Set to 0 by startImportAll before AutoExportThread starts.
     */
    int importState;
    final Handler handler = new ImportMessageHandler(this);

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			displayMode = extras.getInt("mSelectedDispMode");
		}
    	
        // Mode 0 browses text files and builds the browser without a start path. Any other value
        // browses xml files starting in the auto export folder.
        if (displayMode == 0)
        {
        	currentPath = MyApp.rootDir;
        	rootPath = MyApp.rootDir;
        	importFormat = " txt ";
        	fileBrowser = new FileBrowser(this, importFormat);
        }
        else
        {
        	currentPath = MyApp.autoExpDir;
        	rootPath = MyApp.autoExpDir;
        	importFormat = " xml ";
        	fileBrowser = new FileBrowser(this, currentPath, importFormat);
        }
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        db = new DiaryDatabase(this);
        importer = new EntryManager(this, db);
        
        initViews();
        fileGrid.setOnItemClickListener(new ImportFileItemClickListener(this));
        loadDefaultGroup();
    }

    @Override
    protected void onResume()
    {
    	// Relists the folder on every resume, so files added in the meantime show up.
    	refreshFileList();
    	super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
    	if (ShareConfig.debug) Log.e("PrefImportFile", "onBackPressed");

    	// Paths are compared as exact strings. With rootPath /r and currentPath /r/a/b, back goes
    	// to /r/a, then to /r, and only the third press closes the screen.
    	if (currentPath.equals(rootPath))
    	{
    		super.onBackPressed();
    	}
    	else
    	{
    		File pfile = new File(currentPath);
    		currentPath = pfile.getParent();
    		refreshFileList();
    	}
    }

    
    
    // == OPTION MENU =====================================================
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu)
 	{
 		if (ShareConfig.debug) Log.e("PrefImportFile", "onCreateOptionsMenu");
 		super.onCreateOptionsMenu(menu);
 		
 		// Only text mode gets the help item, with id 0; in xml mode the menu stays empty.
 		if (displayMode == 0)
    	{
 			menu.add(0, 0, 1, R.string.share_help)
 			.setIcon(R.drawable.ic_md_help_l)
 			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	}

 		return true;
 	}

 	@Override
 	public boolean onPrepareOptionsMenu(Menu menu)
 	{
 		if (ShareConfig.debug) Log.e("PrefImportFile", "onPrepareOptionsMenu");
 		super.onPrepareOptionsMenu(menu);
 		
 		return true;
 	}

 	@Override
 	public boolean onOptionsItemSelected(MenuItem item)
 	{
 		if (ShareConfig.debug) Log.e("PrefImportFile", "onOptionsItemSelected");

 		switch (item.getItemId())
 		{
 			case 0:
 				String title = "Import text file";
 				String basic = getString(R.string.prefimport_instr);
 				
 				AlertDialogs.createMessageDialog(this, title, basic).show();
 				break;

 			default:
 			    break;
 		}

 		return true;
 	}
    
 	
 	// == TOTAL ===========================================================

 	public void loadDefaultGroup()
 	{
 		// Defaults to 81 when the preference is unset.
 		defaultGroupId = prefs.getInt("default_groupid", 81);
 	}
 	
	@Override
	public void onSaveInstanceState(Bundle outstate)
	{
		super.onSaveInstanceState(outstate);
	}

	@Override
	public void onRestoreInstanceState(Bundle instate)
	{
		super.onRestoreInstanceState(instate);
	}


	@Override
	public void onConfigurationChanged(Configuration arg0)
	{
		super.onConfigurationChanged(arg0);
		// Drops the cached detail dialog so it is rebuilt for the new configuration, which also
		// points previewImage and previewText at the new view.
		removeDialog(0); // force refresh
	}
	
	
	public void setFileAdapter()
	{
		// Builds a new adapter over fileBrowser.items as they are now and replaces the grid's
		// adapter with it.
		FileAdapter fileadapter = new FileAdapter(this, fileBrowser.items);
		fileGrid.setAdapter(fileadapter);
	}
	
	
    //== DIALOG ==========================================================

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        // Dialog 0 previews one file and dialog 1 confirms import all; any other id returns null.
        switch (id)
        {
            case 0:
            	dialog = createDetailDialog();
            	break;
            	
            case 1:
            	dialog = createImportAllDialog();
            	break;
        }

        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            // onCreateDialog results are cached, so the preview for the current selectedIndex is
            // refilled here each time dialog 0 is shown.
            case 0:
            	updatePreview();
            	break;
        }
    }

    
    private void updatePreview()
    {
		String filestring = "";
		
    	// Text mode shows only the browser's HTML description, with a blank image. Xml mode reads
    	// and parses the file.
    	if (displayMode == 0)
    	{
    		String filepath = fileBrowser.getDescription(selectedIndex);
    		previewText.setText(Html.fromHtml(filepath));
            previewImage.setImageResource(R.drawable.empty);
    	}
    	else
    	{
    		String fileattr = fileBrowser.readContent(selectedIndex);
    		String filepath = fileBrowser.getPath(selectedIndex);
    		// Starts from a fresh entry, so an empty or unreadable file still leaves a default
    		// entry for the icon lookup below.
    		selectedEntry = new DiaryEntry();
    		
    		if ((fileattr != null) && (fileattr.length() > 0))
            {
            	// Only files that have both opening and closing title and body tags are rewritten.
            	// The new tags are odtitle and odbody, which no longer contain "<title>" or
            	// "<body>", so a file is rewritten at most once.
            	if (fileattr.contains("<title>") && fileattr.contains("<body>"))
            	{
            		if (fileattr.contains("</title>") && fileattr.contains("</body>"))
            		{
    					if (MyApp.debug) Log.e("PrefImportFile", "before: " + fileattr);

    					// For <title>Hi</title><body>x</body> the result is an xml declaration
    					// followed by <entry><odtitle>Hi</odtitle><odbody>x</odbody></entry>.
    					// replaceAll changes every occurrence of each tag.
    					String newfileattr = fileattr.replaceAll("<title>", "<?xml version=\"1.0\" encoding=\"utf-8\"?><entry><"+ "odTitle".toLowerCase() + ">");
    					newfileattr = newfileattr.replaceAll("</title>", "</" + "odTitle".toLowerCase() + ">");

    					newfileattr = newfileattr.replaceAll("<body>", "<" + "odBody".toLowerCase() + ">");
    					newfileattr = newfileattr.replaceAll("</body>", "</" + "odBody".toLowerCase() + "></entry>");

    					// Writes the converted text back to the same path before the file is
    					// parsed.
    					FileUtils.writeText(new File(filepath), newfileattr, false, false);
    					
    					if (MyApp.debug) Log.e("PrefImportFile", "after: " + newfileattr);
            		}
            	}
            	
            	// Parses the file at filepath, converted or not, and sets selectedEntry as a side
            	// effect.
            	filestring = buildEntryPreview(filepath);
            }
    		
    		previewText.setText(Html.fromHtml(filestring));
            // iconIndex indexes EmoticonSettings.iconResIds, so the parsed value must lie within
            // that array.
            previewImage.setImageResource(EmoticonSettings.iconResIds[selectedEntry.iconIndex]);
    	}
    }
    
    
    public AlertDialog createDetailDialog()
    {
    	LayoutInflater factory = LayoutInflater.from(this);
    	// previewImage and previewText point into this inflated view, and updatePreview writes to
    	// them. onCreateDialog runs before onPrepareDialog for a dialog, so both fields are set by
    	// the time the preview is filled.
    	final View entryView = factory.inflate(R.layout.diag_entry_detail, null);
    	
    	previewImage = (ImageView) entryView.findViewById(R.id.iv_01);
    	previewText = (TextView) entryView.findViewById(R.id.tv_01);
    	
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);

	    // The import button goes to ImportConfirmListener; close only dismisses the dialog.
	    builder.setTitle(R.string.share_file)
	    	.setView(entryView)
	    	.setPositiveButton(R.string.share_import, new ImportConfirmListener(this))
		    .setNegativeButton(R.string.share_close, null);
	    
	    return builder.create();
    }
    
    
    public AlertDialog createImportAllDialog()
    {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    // The message tells the user that imported entries go into the [AutoExp] tag; OK goes to
	    // ImportDialogListener.
	    alert.setTitle(R.string.share_import_all)
		     .setMessage("Do you want to import all the exported entries?\nThe imported entries will be created in [AutoExp] tag.\n")
		     .setPositiveButton(R.string.share_ok, new ImportDialogListener(this))
		     .setNegativeButton(R.string.share_cancel, null);

	    return alert.create();
    }
    
    
    //===================================================================
    
    public void initViews()
    {
    	setContentView(R.layout.shr_list_import_file);
    	setupToolbar();
    	setupImportAllButton();
    	
    	currentDirView = (TextView) findViewById(R.id.tv_currDir);
        loadingBar = (ProgressBar) findViewById(R.id.pb_01);
    	fileGrid = (GridView) findViewById(R.id.gv_01);
    	fileGrid.setNumColumns(GridView.AUTO_FIT); // set to grid view
        // Column width is 150 density-independent pixels, so at density 2 it is 300 pixels.
        fileGrid.setColumnWidth((int) (150 * ShareConfig.density));
        fileGrid.setFastScrollEnabled(true);
    }

    
    public void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        
        if (displayMode == 0)
        {
        	setTitle(R.string.share_m_imp_main_file_txt_title);
        }
        else if (displayMode == 1)
        {
            setTitle(R.string.share_m_imp_main_file_xml_title);
        }
        else
        {
        	setTitle(R.string.share_m_exp_default_title);
        }
    }

    
    public void setupImportAllButton()
    {
    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_900);
    	importAllButton = (Button) findViewById(R.id.inc202_bt_01);
    	
        // Mode 0 hides the import-all row. Mode 1 shows it and wires the button to
        // ImportShowDialogListener. Other modes leave the row as inflated.
        if (displayMode == 0)
        {
        	linearLayout.setVisibility(View.GONE);
        }
        else if (displayMode == 1)
        {
        	linearLayout.setVisibility(View.VISIBLE);
        	importAllButton.setText(R.string.share_import_all);
        	importAllButton.setOnClickListener(new ImportShowDialogListener(this));
        }
    }
    
    
    public void refreshFileList()
    {
    	// At the root the full path is shown. Below the root, rootPath is stripped as a regular
    	// expression, so with root /r the folder /r/a shows as /a.
    	if (currentPath.equals(rootPath))
    	{
    		currentDirView.setText(rootPath);
    	}
    	else
    	{
    		currentDirView.setText(currentPath.replaceAll(rootPath, ""));
    	}
    	
    	// The bar is made visible before the thread starts listing the folder.
    	loadingBar.setVisibility(View.VISIBLE);
    	new ImportFileThread(this).start();
    }
    
    
    public String buildEntryPreview(String filepath)
    {
    	// Reset first, so a failed or empty parse leaves a blank entry and an empty preview
    	// string.
    	this.selectedEntry = new DiaryEntry();
    	StringBuilder strbuilder = new StringBuilder();
    	
		File infile = new File(filepath);
		// Only a regular file is parsed; otherwise the empty string is returned.
		if (infile.isFile())
		{
			List<DiaryEntry> messages = new ArrayList<DiaryEntry>();
			
			try
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// EntryXmlHandler matches localName, which only a namespace-aware parser fills in
				factory.setNamespaceAware(true);
				try
				{
					// refuse DOCTYPE declarations where the parser supports it
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (Exception featureException)
				{
					// feature not supported by this parser
				}
				SAXParser parser = factory.newSAXParser();
				EntryXmlHandler handler = new EntryXmlHandler();
		
				parser.parse(infile, handler);
				messages = handler.getEntries();
			}
			catch (Exception e)
			{
				// On any parse error the trace is printed and messages stays the empty list, so
				// nothing is appended.
				e.printStackTrace();
			}
			
			if ((messages != null) && (messages.size() > 0))
			{
				// Only the first entry in a file is previewed and kept for import.
				selectedEntry = messages.get(0);
				
				strbuilder.append("<b>Title</b><br>");
				strbuilder.append(selectedEntry.title + "<br><br>");

				strbuilder.append("<b>Created</b><br>");
				strbuilder.append(selectedEntry.createdLabel + "<br><br>");

				strbuilder.append("<b>Note</b><br>");
				// Newlines in the body become <br> because the result is shown through
				// Html.fromHtml.
				strbuilder.append(selectedEntry.body.replaceAll("\n", "<br>") + "<br><br>");
				
				if (MyApp.debug) Log.e("PrefImportFile", strbuilder.toString());
			}
		}
		
		return strbuilder.toString();
    } 
    
    
    public void doImport()
    {
    	long now = System.currentTimeMillis();
		String entrytitle;
		String entrybody;
		long entrycreated;
		int entrygroupid = defaultGroupId;
		
		// Text mode takes the title from the file name, the body from the file text and the
		// creation time from now. Xml mode takes all of these from the selectedEntry set by the
		// last preview.
		if (displayMode == 0)
		{
			// replace removes every literal ".txt", so notes.txt becomes notes.
			entrytitle = fileBrowser.getName(selectedIndex).replace(".txt", "");
			entrybody = fileBrowser.readContent(selectedIndex);
			entrycreated = System.currentTimeMillis();
			entrygroupid = defaultGroupId;
		}
		else
		{
			entrytitle = selectedEntry.title;
			entrybody = selectedEntry.body;
			entrycreated = selectedEntry.createdMillis;
			// In xml mode the entry's iconIndex is passed as the group id in place of
			// defaultGroupId.
			entrygroupid = selectedEntry.iconIndex;
		}
		
		// This activity does not open the database in onResume, so doImport opens it here and
		// closes it at the end.
		db.open();
		long insertid = importer.insertEntry(entrytitle, entrybody, entrycreated, entrygroupid);

        // A negative id means the insert failed. On success the imported label is registered with
        // addMaster and linked to the new entry id.
        if (insertid >= 0)
        {
            // Import success
        	String labelname = getString(R.string.prefimport_imported);
        	new LabelManager(this, db).addMaster(labelname);
        	db.insertLabelLink(insertid, labelname);
            Toast.makeText(this, getString(R.string.prefimport_success), Toast.LENGTH_LONG).show();
        }
        else
        {
            // Import failed
            Toast.makeText(this, getString(R.string.prefimport_failed), Toast.LENGTH_LONG).show();
        }
        
        db.close();
    }

    
    public void startImportAll()
    {
    	// Reset before the thread starts, so each import-all run begins from state 0.
    	importState = 0;
    	progressDialog = ProgressDialog.show(this, null, getString(R.string.share_importing), true, true);
    	new AutoExportThread(this).start();
    }
}
