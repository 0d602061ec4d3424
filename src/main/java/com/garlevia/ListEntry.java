/*
 * An Android screen that lists diary entries in a grid or single column, filtered by a display
 * mode taken from the launching intent: one label, a caller-supplied SQL selection, or all entries
 * with a live text search. onCreate reads the extras, builds the views, opens the database, loads
 * per-mode preferences and builds the cursor and adapter in reloadList; onResume re-reads
 * preferences, labels and folders and requeries that cursor. Menu and context items are mapped to
 * numeric managed-dialog ids, and the listener objects attached to those dialogs call back into
 * public methods such as deleteEntries, moveEntries, applyLabels and setDetailLevel. In selection
 * mode (selectionMode 1) the toolbar is swapped for a selection bar, and bulk actions turn the
 * adapter's selected positions into a comma-separated id list through the shared cursor.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.ListEntryCursorAdapter;
import com.garlevia.data.ActionButtonBar;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.ExportDialogs;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.garlevia.dialog.UpgradeDialog;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DialogUtils;

import java.util.List;

public class ListEntry extends android.support.v7.app.AppCompatActivity
{
    /**
     * Preference keys for the detail level, indexed by selectedDispMode, so the mode must be 0 to
     * 3 or lookups throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] detailLevelKeys = {"detail_level_label", "detail_level_srch", "detail_level_all", "detail_level_template"};
    /**
     * Per-mode defaults that pair with detailLevelKeys: label and search modes start at level 1,
     * while the other two start at level 0, which reloadList shows as a multi-column grid.
     */
    private static final int[] detailLevelDefaults = {1, 1, 0, 0};
    /**
     * Per-mode keys for the maximum line count, read in loadPreferences and written in
     * onMaxLinesEntered; indexed the same way as detailLevelKeys.
     */
    private static final String[] detailLevelLineKeys = {"detail_level_label_line", "detail_level_srch_line", "detail_level_all_line", "detail_level_srch_line"};

    /**
     * ORDER BY strings indexed by the sortOrder preference; for example, sortOrder 2 gives
     * "created DESC", newest first. The sort dialog shows sortOrder as its checked index, so these
     * positions must match that dialog's item order.
     */
    public static final String[] sortColumns = {"title COLLATE NOCASE",
        "groupid ASC", "created DESC", "created ASC"};
    
    /**
     * Folder choices, reloaded in onResume, createFolderChoiceDialog and onFolderCreated;
     * moveEntries reads the folder at its selectedIndex.
     */
    ListItemSet folderList;
    ListEntryCursorAdapter entryAdapter;
    
    // 0 = normal, 1 = multi-selection
    int selectionMode = 0;
    /**
     * Target of single-entry context actions and of delete, move and tag actions while
     * selectionMode is 0.
     */
    long selectedId;
    int selectedIndex;
    EntryData selectedEntry;

    /**
     * Choice in the tag dialog; reset to -1 each time that dialog is built so that no tag starts
     * checked.
     */
    int selectedTagIndex;
	/**
	 * Display mode from the intent extra: 0 shows one label, 1 runs the extra selection below, 2
	 * shows all entries with a search box. Menus, titles, queries and preference keys all branch
	 * on it.
	 */
	int selectedDispMode;
    String selectedLabel;
	
	/**
	 * Where clause, arguments and human-readable description for mode 1. They feed
	 * db.queryNotesRaw, the instruction text, and the Drive upload in onShareItemSelected.
	 */
	private String extraSearchSelStr;
	private String[] extraSearchSelArgs;
	private String extraSearchSelDesc;

    private int pendingIndex = -1;

    final Handler handler = new ListEntryHandler(this);

    DiaryDatabase db;
    EntryManager entryStore;
    Cursor cursor;
    private ReminderNotifier alarmScheduler;
    LabelManager labelStore;
    LabelList tagList;
    private LabelOper folderStore;

    private BloggerApi driveHelper;
    
    /**
     * Export state set by onShareItemSelected before the export thread starts: exportMode 0 comes
     * from the SD card item and 1 from the email item, and exportFormat 1 makes the build methods
     * prepend the CSV header.
     */
    CsvImporter exportWriter;
    int exportMode;
    int exportFormat = 1;
    String exportResult;
    String exportMessage;
	
	private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
	
	/**
	 * Index into sortColumns, read from preferences.
	 */
	int sortOrder;
    /**
     * Detail level: 0 selects the grid layout, and only 2 shows the line-count menu item.
     */
    private int detailLevel;
    private int maxLines;
	/**
	 * Preference string; the value "1" together with MyApp.iconEnabled makes applyLabels pass
	 * markerOnly as true.
	 */
	private String markerLinkToLabel;

    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView instructionText;
    private GridView entryGrid;
	private LinearLayout groupLayout;
	private ActionButtonBar selectionBar;

    Toolbar toolbar;
    UpgradeDialog adBanner;
    
    EditText labelNameEdit;
    EditText folderNameEdit;
    EditText maxLinesEdit;
    EditText renameTagEdit;
    ProgressDialog progressDialog;
    
    /**
     * Only cleared, in onFolderCreated, when it is already set.
     */
    boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		if (MyApp.debug)
            Log.e("ListEntry", "onCreate");
        
        // Extras must be read before initViews, because the view setup and toolbar title both
        // branch on selectedDispMode, and mode 1 renders extraSearchSelDesc.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
		{
			selectedDispMode = extras.getInt("mSelectedDispMode");
			selectedLabel = extras.getString("mSelectedLabel");
			extraSearchSelStr = extras.getString("mExtraSearchSelStr");
			extraSearchSelArgs = extras.getStringArray("mExtraSearchSelArgs");
			extraSearchSelDesc = extras.getString("mExtraSearchSelDesc");
        }

        db = new DiaryDatabase(this);
        entryStore = new EntryManager(this, db);
        alarmScheduler = new ReminderNotifier(this);
        driveHelper = new BloggerApi(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        initViews();
        
		// Listeners are attached only after initViews, because the views are looked up there.
		searchEdit.addTextChangedListener(new ListEntrySearchTextWatcher(this));
        entryGrid.setOnItemClickListener(new ListEntryItemClickListener(this));
        entryGrid.setOnCreateContextMenuListener(new ListEntryContextMenuListener(this));
        
        // The database is opened and preferences are loaded before reloadList, which needs an open
        // db plus sortOrder and detailLevel to pick the query and layout.
        db.open();
		loadPreferences();
		labelStore = new LabelManager(this, db);
		folderStore = new LabelOper(this, db);
        
        reloadList();
        
        View v = findViewById(R.id.ll_00);  
        v.requestFocus();  
    }
	
    @Override
    protected void onResume()
    {
		// Leaving selection mode first clears the adapter's position-based selection, which could
		// point at other rows once the cursor is requeried.
		if (selectionMode == 1)
			toggleSelectionMode();
        driveHelper.refreshLinkState();
		// Preferences and the tag and folder lists are re-read because another screen may have
		// changed them; requeryList reruns the existing query but does not rebuild the adapter or
		// layout.
		loadPreferences();
        tagList = labelStore.getLabels();
        folderList = folderStore.getAllLabels(0, 1);
        requeryList();
		refreshGroupChips();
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
        // The cursor is closed before the database that backs it.
        if (cursor != null)
            cursor.close();
        db.close();
        if (adBanner != null)
            adBanner.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back exits selection mode first, and only leaves the screen when no selection is active.
        if (selectionMode == 1)
            toggleSelectionMode();
        else
            super.onBackPressed();
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.e("ListEntry","onConfigurationChanged");  
        super.onConfigurationChanged(newConfig);
    }

    public void loadPreferences()
    {
        // Detail level and line count use keys for the current display mode, so each mode keeps
        // its own view settings; the sort order is shared by all modes.
        sortOrder = prefs.getInt("listentry_sort_order", 0);
        detailLevel = prefs.getInt(detailLevelKeys[selectedDispMode], detailLevelDefaults[selectedDispMode]);
		maxLines = prefs.getInt(detailLevelLineKeys[selectedDispMode], 5);
		
		markerLinkToLabel = prefs.getString("marker_link_to_label", "0");
    }
    
    /** Creates menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        
        // Item ids are not dialog ids: onOptionsItemSelected translates them. For example, submenu
        // item 12 (merge) opens dialog 13 (tag choice), and item 13 (delete) opens dialog 12.
        menu.add(0, 0, 0, R.string.share_select)
            .setIcon(R.drawable.ic_md_check_l)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        menu.add(0, 1, 0, R.string.share_new_entry)
            .setIcon(R.drawable.ic_md_add_l)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// The tag submenu appears only when a real label is shown; the untagged pseudo-label
		// cannot be renamed, merged or deleted. A null selectedLabel here throws.
		if (selectedDispMode == 0 &&
			!selectedLabel.equals(LabelManager.untaggedTitle))
			{
				SubMenu tagMenu = menu.addSubMenu(0, 10, 0, getString(R.string.share_tag) + "...")
					.setIcon(R.drawable.ic_md_tag_l);

				tagMenu.add(0, 11, 1, R.string.share_rename_tag);
				tagMenu.add(0, 13, 2, R.string.share_delete_tag);
				tagMenu.add(0, 12, 3, R.string.share_merge_tag);

				tagMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}

        menu.add(0, 20, 0, R.string.share_share)
            .setIcon(R.drawable.ic_md_share_l)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        SubMenu scrMenu = menu.addSubMenu(0, 30, 0, R.string.share_scr_settings)
            .setIcon(R.drawable.ic_md_scrset_l);
        
        scrMenu.add(1, 32, 0, R.string.share_display_option);
        scrMenu.add(1, 33, 0, R.string.share_line_option_s);
        scrMenu.add(1, 31, 0, R.string.share_sort_option);
        
        scrMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        
        // line count option only applies to the per-line detail level
        if (detailLevel == 2)
            menu.findItem(33).setVisible(true);
        else
            menu.findItem(33).setVisible(false);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                toggleSelectionMode();
                break;
            case 1:
                showDialog(30);
                break;
            case 11:
                showDialog(11);
                break;
            case 12:
                // Managed dialogs are cached after their first creation, so removeDialog forces
                // onCreateDialog to run again and rebuild the list of other tags from current
                // data.
                removeDialog(13);
                showDialog(13);
                break;
            case 13:
                showDialog(12);
                break;
            case 20:
                showDialog(4);
                break;
            case 31:
                showDialog(2);
                break;
            case 32:
                showDialog(5);
                break;
            case 33:
                showDialog(6);
                break;
        }

        return true;
    }
	
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Context actions act on selectedId and selectedEntry, both filled in before the context
        // menu is shown.
        Intent i = new Intent();

        switch(item.getItemId())
        {
            case 0:
            {
                i.setClass(this, EditEntry.class);
                i.putExtra("mSelectedId", selectedId);
                startActivity(i);
                break;
            }
            case 1:
                showDialog(31);
                break;
            case 2:
                // The move, tag and folder dialogs depend on the selected entry, so each one is
                // removed and rebuilt rather than reused from the cache.
                removeDialog(3);
                showDialog(3); 
                break;
            case 3:
                removeDialog(14);
                showDialog(14); 
                break;
            case 4:
            {
                HomeShortcuts.addEntryShortcut(this, selectedId, selectedEntry.title);
                break;
            }
            case 5:
            {
                // The reminder picker gets the entry's id, current reminder time, subtype and
                // creation time from selectedEntry.
                long id = selectedId;
                long alarmTime = selectedEntry.reminderTime;
                int subType = selectedEntry.subType;
                long entryTimestamp = selectedEntry.created;
                alarmScheduler.launchAlarmPickr(id, alarmTime, subType, entryTimestamp);
                break;
            }
            case 6:
                entryStore.copyAndOpen(selectedId);
                break;
            case 211:
                removeDialog(25);
                showDialog(25); 
                break;
        }

        return true;
    }
	
    @Override
    protected Dialog onCreateDialog(int dialog)
    {
        // Called once per id until removeDialog; ids that have no case here return null.
        Dialog diag = null;

        switch (dialog)
        {
            case 2:
                diag = createSortDialog();
                break;
			case 3:
				diag = createMoveDialog();
				break;
            case 4:
                diag = createExportDialog();
                break;
            case 5:
                diag = createDisplayOptionDialog();
                break;
            case 6:
                diag = createMaxLinesDialog();
                break;
			case 10:
				diag = createNewLabelDialog();
				break;
            case 11:
                diag = createRenameTagDialog();
                break;
            case 12:
                diag = createDeleteTagDialog();
                break;
            case 13:
                diag = createTagChoiceDialog();
                break;
            case 14:
                diag = createMultiTagDialog();
                break;
			case 20:
				diag = createNewFolderDialog();
				break;
            case 25: 
				diag = createFolderChoiceDialog();
				break;
            case 30:
                diag = createSelectEntryDialog();
                break;
            case 31:
                diag = createDeleteEntryDialog();
                break;
			case 32:
				diag = createDeleteEntriesDialog();
				break;
        }

        return diag;
    }
	
    @Override 
    protected void onPrepareDialog(int dialog, Dialog diag)
    {
        // Runs on every show, including cached dialogs, so the edit fields are refreshed here: the
        // current line count, an empty label name, and the current label for renaming.
        switch (dialog)
        {
            case 6:
                maxLinesEdit.setText("" + maxLines);
                break;
            case 10:
				labelNameEdit.setText("");
	             break;
            case 11:
                renameTagEdit.setText(selectedLabel);
                break;
        }
    }
	
	public Dialog createMoveDialog()
	{
        return entryStore.buildShareDialog(selectedId);
	}
	
    public AlertDialog createNewFolderDialog()
    {
        // Use the Builder class for convenient dialog construction
        LayoutInflater factory = LayoutInflater.from(this);
        final View entryView = factory.inflate(R.layout.diag_et1, null);
        folderNameEdit = (EditText) entryView.findViewById(R.id.et_01);
        
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_new_folder)
            .setView(entryView)
            .setPositiveButton(R.string.share_save, new ListEntryNewFolderListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }  
    
    public AlertDialog createFolderChoiceDialog()
    {
        // The folder list is re-read each time. In single mode, the folder whose id equals
        // selectedEntry.lastUpdated is preselected. In selection mode, whatever selectedIndex the
        // list holds is kept.
        folderList = folderStore.getAllLabels(0, 1);

        if (selectionMode == 0)
		{
			if (folderList != null)
				folderList.selectItem(selectedEntry.lastUpdated);
		}
        
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_folder)
			.setSingleChoiceItems(folderList.getTitles(), folderList.selectedIndex, new ListEntryChoiceListener(this))
            .setPositiveButton(R.string.share_save, new ListEntryActionListener(this))
			.setNeutralButton(R.string.share_add, new ListEntryShowDialogListener(this))
            .setNegativeButton(R.string.share_cancel, null)
			.create();
    }

    public AlertDialog createMaxLinesDialog()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        final View entryView = factory.inflate(R.layout.dia_max_line, null);
        // Kept in a field so that onPrepareDialog can write the current maxLines into it each time
        // the dialog opens.
        maxLinesEdit = (EditText) entryView.findViewById(R.id.et_01);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_line_option_s)
            .setView(entryView)
            .setPositiveButton(R.string.share_ok, new ListEntryTitleListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public AlertDialog createNewLabelDialog()
    {
        // Use the Builder class for convenient dialog construction
        LayoutInflater factory = LayoutInflater.from(this);
        final View entryView = factory.inflate(R.layout.diag_et1, null);
        // Kept in a field so that onPrepareDialog can clear it, and so that the save listener can
        // read the new label name.
        labelNameEdit = (EditText) entryView.findViewById(R.id.et_01);
        
        return new AlertDialog.Builder(this)
            .setTitle(R.string.listlabel_new_label)
            .setView(entryView)
            .setPositiveButton(R.string.share_save, new ListEntrySearchListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public Dialog createExportDialog()
    {
		// Item positions are the ids passed to onShareItemSelected: 0 is SD card, 1 is email CSV,
		// 2 is Google Drive.
		Dialog diag = ExportDialogs.createShareDialog(this, new DialogItem[]
			{
				new DialogItem("SD card", R.drawable.ic_menuc_folder),
				new DialogItem("Email. CSV", R.drawable.ic_launcher_email),
				new DialogItem("Google Drive. Spreadsheet", R.drawable.logo_gdrive)
			});

		return diag;
	}
	
    public Dialog createSelectEntryDialog()
    {
		// In label mode with a real label, the new entry is pre-tagged with that label and takes
		// the label's marker. Otherwise no label is given and the marker is -1.
		String entryLabel = null;
		int markerType = -1;
		if (selectedDispMode == 0 && 
			!selectedLabel.equals(LabelManager.untaggedTitle))
		{
			entryLabel = selectedLabel;
			markerType = labelStore.getMarker(entryLabel);
		}
        return entryStore.createEntryDialog(30, -1L, entryLabel, markerType);
	}
	
	public AlertDialog createTagChoiceDialog()
	{
		selectedTagIndex = -1;
        // Lists every label except the current one, as choices for the merge.
        String[] tags = labelStore.getOtherLabels(selectedLabel);

        AlertDialog diag = new AlertDialog.Builder(this)
            .setTitle(R.string.share_tag)
			.setSingleChoiceItems(tags, selectedTagIndex, new TagChoiceListener(this))
            .setPositiveButton(R.string.share_save, new TagSaveListener(this))
            .setNegativeButton(R.string.share_cancel, new TagCancelListener(this))
			.create();
		
		return diag;
	}
	
    public AlertDialog createDeleteTagDialog()
    {
        AlertDialog diag = new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.listlabel_really_delete_msg)
            .setPositiveButton(R.string.share_delete_link, new DeleteLinkListener(this))
            .setNeutralButton(R.string.share_delete_all, new DeleteAllListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();

		return diag;
    }

    public AlertDialog createRenameTagDialog()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        final View entryView = factory.inflate(R.layout.diag_et1, null);
        renameTagEdit = (EditText) entryView.findViewById(R.id.et_01);
        AlertDialog diag = new AlertDialog.Builder(this)
            .setTitle(R.string.share_rename_tag)
            .setView(entryView)
            .setPositiveButton(R.string.share_save, new RenameTagListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();

		return diag;
    }

    public AlertDialog createMultiTagDialog()
    {
        // In single mode the checkboxes start from the entry's stored tags. In selection mode they
        // keep whatever state tagList last held, which is reloaded in onResume and onLabelCreated.
        if (selectionMode == 0)
        {
            List<String> labelNameList = entryStore.loadTags(selectedId);
            tagList.setCheckedFromList(labelNameList);
        }

        AlertDialog selectLabelDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.share_tag)
            .setMultiChoiceItems(tagList.getLabelNames(), tagList.getCheckedFlags(), new ListEntryMultiChoiceListener(this))
            .setPositiveButton(R.string.share_save, new ListEntryConfirmListener(this))
            .setNeutralButton(R.string.share_add, new TagAddListener(this))
            .setNegativeButton(R.string.share_close, null)
			.create();
		
		return selectLabelDialog;
	}
	
	public AlertDialog createDisplayOptionDialog()
	{
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.share_display_option)
			.setSingleChoiceItems(R.array.listnote_detail_level_item, detailLevel, new ListEntryDialogClickListener(this))
            .setNegativeButton(R.string.share_close, null)
			.create();
		
		return dialog;
	}
	
    public AlertDialog createDeleteEntryDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.common1_delete_entry_msg)
            .setPositiveButton(R.string.share_ok, new ListEntryDeleteConfirmListener(this))
            .setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}

	public AlertDialog createDeleteEntriesDialog()
	{
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.common1_delete_entry_msg_multi)
            .setPositiveButton(R.string.share_ok, new ListEntryDeleteConfirmAltListener(this))
            .setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}

    public AlertDialog createSortDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.share_sort_option)
            .setSingleChoiceItems(R.array.listnote_sort_order_item, sortOrder, new ListEntrySortOrderListener(this))
            .setNegativeButton(R.string.share_close, null)
			.create();
		
		return dialog;
	}
	
    public void initViews()
    {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.list_note);

        initToolbar();
		initSelectionBar();
        initAdBanner();
        
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) searchLayout.findViewById(R.id.et_search);
        instructionText = (TextView) findViewById(R.id.tv_instr);
		groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        entryGrid = (GridView) findViewById(R.id.gv_01);
        
        // Mode 0 hides both the search box and the instruction text. Mode 1 hides the search box
        // and shows the selection description as HTML. Mode 2 shows the search box. Other modes
        // keep the layout's default visibility.
        switch (selectedDispMode)
        {
            case 0:
                searchLayout.setVisibility(View.GONE);
                instructionText.setVisibility(View.GONE);
                break;
            case 1:
                searchLayout.setVisibility(View.GONE);
                instructionText.setText(Html.fromHtml(extraSearchSelDesc));
                break;
            case 2:
                searchLayout.setVisibility(View.VISIBLE);
                instructionText.setVisibility(View.GONE);
                break;
        }
    }
	
    public void initToolbar()
    {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
            
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
        
		// The title is the label name in mode 0 and a fixed string in modes 1 and 2.
		switch (selectedDispMode)
		{
            case 0:
                setTitle(selectedLabel);
                break;
            case 1:
                setTitle(R.string.share_search);
                break;
            case 2:
                setTitle(R.string.listnote_all_notes);
                break;
		}
        
		// MyApp.defaultTheme must be a valid index into StyleTables.paletteColors.
		actionBar.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
    }
	
    public void initSelectionBar()
    {
		LinearLayout selectionLayout = (LinearLayout) findViewById(R.id.ll_sb);
		// Icon list for the selection bar; the trailing -1 is passed through to ActionButtonBar
		// as-is.
		int[] buttons = new int[]{R.drawable.ic_md_check_4, R.drawable.ic_md_delete_4, 
			R.drawable.ic_md_folder_4, R.drawable.ic_md_tag_4, -1};
		selectionBar = new ActionButtonBar(this, selectionLayout, buttons);
        selectionBar.hide();
    }

    public void initAdBanner()
    {
        LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.ll_demo_ad);
        adBanner = new UpgradeDialog(this, adViewLayout);
        adBanner.init();
        adBanner.show();
    }

	public void handleButtonClick(int viewId)
	{
		// The delete, folder, tag and iv_05 buttons need a selection. When selectionBar.position
		// is zero or less they only show a toast. iv_05 passes this check but has no case below.
		if ((viewId == R.id.iv_02 || viewId == R.id.iv_03 || viewId == R.id.iv_04 || viewId == R.id.iv_05) &&
			(selectionBar.position <= 0))
		{
			Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT).show();
		}
		else
		{
			switch (viewId)
			{
				case R.id.iv_01:
					toggleSelectionMode(); 
					break;
				case R.id.tv_01:
					selectAll(); 
					break;
				case R.id.iv_02:
					showDialog(32); 
					break;
				case R.id.iv_03:
					removeDialog(25);
					showDialog(25);
					break;
				case R.id.iv_04:
					removeDialog(14);
					showDialog(14);
					break;

			}
		}
	}
	
	/**
	 * Turns selected adapter positions into ids by moving the shared cursor and reading column 0.
	 * For example, positions [0, 3] holding ids 12 and 40 give "12,40", and no selection gives "".
	 * The cursor is left on the last row visited.
	 */
	public String getSelectedIdsCsv()
	{
        StringBuilder itemIds = new StringBuilder();

        List<Integer> selectedPos = entryAdapter.getSelectedPositions();
        if (selectedPos != null && selectedPos.size() > 0)
        {
            int n = selectedPos.size();
            for (int i = 0; i < n; i++)
            {
                int position = selectedPos.get(i);
                cursor.moveToPosition(position);
                long entryId = cursor.getLong(0);
                if (itemIds.length() > 0)
                    itemIds.append(",");
                itemIds.append(entryId + "");
            }
        }
		return itemIds.toString();
	}

    public void updateSelectionBar()
    {
        // The counter shows selected versus total rows of the current cursor; a null selection
        // list counts as 0.
        int countTotal = cursor.getCount();
        List<Integer> selectedPos = entryAdapter.getSelectedPositions();
        int countSelected = (selectedPos != null) ? selectedPos.size() : 0;
		
        selectionBar.updateCounter(countSelected, countTotal);
    }
	
	public void refreshGroupChips()
	{
		Cursor countCursor;
        String sstr = searchEdit.getText().toString();
		
		groupLayout.removeAllViews();
		int numGroups = 0;
		// Chips show only when icons are enabled, in label or all-entries mode, and with an empty
		// search box. Mode 0 counts groups within the label; mode 2 passes a null clause and -1.
		if (MyApp.iconEnabled && 
			(selectedDispMode == 2 || selectedDispMode == 0) &&
			(sstr.length() == 0))
		{
			if (selectedDispMode == 0)
			{
				countCursor = db.queryGroupCounts(selectedLabel, 0);
			}
			else
			{
				String whereClause = null;
				countCursor = db.queryGroupCounts(whereClause, -1);
			}
    
			int count = countCursor.getCount();

            // A single group row gives no chips. Rows with a negative groupId are skipped, and the
            // rest index EmoticonSettings.iconResIds. For example, rows (-1,5), (2,3), (4,1) give
            // chips for groups 2 and 4.
            if (count > 1)
            {
                for (int i = 0; i < count; i++)
                {
                    countCursor.moveToPosition(i);
                    int groupId = countCursor.getInt(0);
                    int groupCount = countCursor.getInt(1);

                    if (groupId >= 0)
                    {
                        Drawable draw = getResources().getDrawable(EmoticonSettings.iconResIds[groupId]);
                        addGroupChip(draw, groupCount, groupId, 1);
                        numGroups++;
                    }
                }
            }

			countCursor.close();
		}
		
		// The strip is hidden when no chip was added, including when the conditions above ruled
		// chips out.
		if (numGroups == 0)
			groupLayout.setVisibility(View.GONE);
		else
			groupLayout.setVisibility(View.VISIBLE);
	}
	
    public void reloadList()
    {
        // The old cursor is closed before it is replaced; the adapter built below takes the new
        // one.
        if (cursor != null)
            cursor.close();
		
        String[] columnNames = EntryManager.allColumns;
        // An out-of-range sortOrder preference throws here.
        String sortStr = sortColumns[sortOrder];
        
        switch(selectedDispMode)
        {
            case 0:              
                // The untagged pseudo-label needs its own query for entries that have no label.
                if (selectedLabel.equals(LabelManager.untaggedTitle))
                    cursor = db.queryUnlabeledNotes(columnNames, sortStr);
                else
                    cursor = db.queryNotesByLabel(columnNames, selectedLabel, sortStr);
                break;
            case 1:               
				cursor = db.queryNotesRaw(columnNames, extraSearchSelStr, extraSearchSelArgs, sortStr);
                break;
            case 2:
                String sstr = searchEdit.getText().toString();
                
                if (sstr == null || sstr.length() == 0)
                {
                    cursor = db.queryActiveNotesOrdered(columnNames, sortStr);
                    cursor.close();
                    // Only the cursor from entryStore.queryEntries is kept for display.
                    cursor = entryStore.queryEntries(columnNames, sortStr);
                }
                else
                {
                    // Substring match on title or body. Typing "tea" binds "%tea%" to both
                    // placeholders. Any % or _ in the input act as LIKE wildcards.
                    String selection = "title LIKE ? OR body LIKE ? ";
                    String[] selectionArgs = {"%" + sstr + "%", "%" + sstr + "%"};
                    cursor = entryStore.searchEntries(columnNames, selection, selectionArgs, sortStr);
                }
                break;
        }
        
        // Level 0 uses the grid item layout with auto-fit columns 150 dp wide (300 px at density
        // 2.0). Every other level uses the row layout in one column.
        int layoutId = detailLevel == 0 ? 
            R.layout.list_note_detail_grid : R.layout.list_note_detail3;
        entryAdapter = new ListEntryCursorAdapter(this, layoutId, cursor, db, selectedDispMode);
        
        entryGrid.setAdapter(entryAdapter);
        if (detailLevel == 0)
        {
            entryGrid.setNumColumns(GridView.AUTO_FIT);
            entryGrid.setColumnWidth((int) (150 * MyApp.density)); 
        }
        else
            entryGrid.setNumColumns(1);
    }

    public void requeryList()
    {
        // Reruns the current query in place, so sort, layout and search changes still need
        // reloadList.
        if (cursor != null)
            cursor.requery();
    }
	
	public void onCountChanged(int oldCount, int newCount)
	{
		// Called with the old and new detail level. Moving between two non-zero levels only
		// updates the adapter, for example 1 to 2. Moving to or from 0 changes the item layout and
		// column count, so the whole list is rebuilt.
		if (oldCount > 0 && newCount > 0)
		{
			entryAdapter.setDetailLevel(newCount);
		}
		else
		{
			reloadList();
		}
	}
	
    public void toggleItem(int index)
    {
		// The argument is the line count, passed through to the adapter.
		entryAdapter.setDetailLineCount(index);
    }
    
	public void addGroupChip(Drawable draw, int count, int id, int mode)
	{
		// Padding is converted from dp to pixels with MyApp.density; for example, 12 dp at density
		// 1.5 is 18 px.
		int pad_r = (int) (12*MyApp.density);
		int pad_tb = (int) (6*MyApp.density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																	 LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView text = new TextView(this);
		text.setLayoutParams(lp);
		text.setPadding(0, pad_tb, pad_r, pad_tb);
		text.setText(count + "");
		text.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
		text.setCompoundDrawablePadding(2);
		text.setBackgroundResource(R.drawable.bt_gen_nnn);
		// Tapping a chip hands its group id to ListEntryGroupSearchListener.
		text.setOnClickListener(new ListEntryGroupSearchListener(this, id));
		
		groupLayout.addView(text);
	}
	
	public void onShareItemSelected(int id)
	{
		// Nothing is exported when the list is empty or has not been loaded.
		if (cursor == null || cursor.getCount() == 0)
		{
			Toast.makeText(this, "No entry to send", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id)
		{
			case 0:
				exportMode = 0;
				exportFormat = 1;
				break;
			case 1:
				exportMode = 1;
				exportFormat = 1;
				break;
			case 2:
			case 3:
				// Both Drive choices upload through IntentLauncher with type 4 for id 2 and 1
				// otherwise, passing the current mode, label and extra selection. If Drive is not
				// linked, linking is requested instead. Either way no local export runs.
				if (driveHelper.linked)
				{
					String whereClause = extraSearchSelStr;
					String[] whereArgs = extraSearchSelArgs;
					IntentLauncher.startGDocsUpload(this, id == 2 ? 4 : 1, selectedDispMode, selectedLabel, whereClause, whereArgs, extraSearchSelDesc);
					return; 
				}
				else
				{
					driveHelper.requestLink();
				}
				return; 
                default:
                    break;
		}

		// An indeterminate, cancelable progress dialog is shown, then the export runs on a
		// separate thread, which reads the export fields set above.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
		new ListEntryExportThread(this).start();
	}
    
    public String buildExportText()
	{
        StringBuffer content = new StringBuffer();
        
        // The header is written once, then one formatted record per row. Every row of the
        // displayed cursor is exported, not just a selection, and the shared cursor is moved.
        if (exportFormat == 1)
            content.append(CsvImporter.csvHeader());
		
		int itemCount = cursor.getCount();
		for (int i = 0; i < itemCount; i++)
		{
            cursor.moveToPosition(i);
			EntryData entry = entryStore.buildEntry(cursor);
            content.append(entry.formatAs(exportFormat));
		}
		
        return content.toString();
    }

    public String buildSelectedExportText()
	{
        String[] columnNames = EntryManager.allColumns;
        String ids = getSelectedIdsCsv();
        String sortStr = sortColumns[sortOrder];
        // Runs a separate query for the selected ids in the current sort order, so the displayed
        // cursor's position is only changed by getSelectedIdsCsv. This cursor is closed before
        // returning.
        Cursor exportCursor = db.queryNotesByIdsOrdered(columnNames, ids, sortStr);
        
        StringBuffer content = new StringBuffer();
        if (exportFormat == 1)
            content.append(CsvImporter.csvHeader());
        
        int itemCount = exportCursor.getCount();
        for (int i = 0; i < itemCount; i++)
        {
            exportCursor.moveToPosition(i);
			EntryData entry = entryStore.buildEntry(exportCursor);
            content.append(entry.formatAs(exportFormat));
        }
        
        exportCursor.close();
        return content.toString();
    }

    public void toggleSelectionMode()
    {
        // Entering selection mode hides the action bar, chips and search box, shows the selection
        // bar and sets its counter.
        if (selectionMode == 0)
        {
            selectionMode = 1;

            getSupportActionBar().hide();
            selectionBar.show();
			groupLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            
            updateSelectionBar();
        }
        else
        {
            selectionMode = 0;

            getSupportActionBar().show();
            selectionBar.hide();
			groupLayout.setVisibility(View.VISIBLE);
            if (selectedDispMode == 2)
                searchLayout.setVisibility(View.VISIBLE);
            else
                searchLayout.setVisibility(View.GONE);

            // Leaving selection mode clears and redraws the selection. The search box returns only
            // in mode 2, and refreshGroupChips may hide the chip strip again.
            entryAdapter.clearSelection();
            entryAdapter.notifyDataSetChanged();
            
			refreshGroupChips();
        }
    }
    
    public void selectAll()
    {     
        int countTotal = cursor.getCount();
        int countSelected = 0;
        List<Integer> selectedPos = entryAdapter.getSelectedPositions();
        if (selectedPos != null)
            countSelected = selectedPos.size();
        
        // If anything is left unselected, everything becomes selected: the selection is cleared,
        // then each row is toggled once. If every row is already selected, the clear alone
        // deselects all. For example, 3 of 10 gives 10, and 10 of 10 gives 0.
        entryAdapter.clearSelection();
        if (countSelected < countTotal)
        {
            for (int i = 0; i < countTotal; i++)
            {
                entryAdapter.toggleSelection(i);
            }
        }
        
        entryAdapter.notifyDataSetChanged();
        updateSelectionBar();
    }
	
	public void onLabelCreated(String label)
	{
		// On success the tag list is reloaded, and dialog 14 is rebuilt and reopened so the new
		// label appears as a checkbox.
		boolean success = labelStore.addMaster(label);
		if (success)
		{
			tagList = labelStore.getLabels();

			removeDialog(14);
			showDialog(14);
		}
		else
		{
			Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}
	}

    public void onFolderCreated(String label)
    {
        // A positive id means the folder exists or was created. The folder list is reloaded, but
        // an open folder dialog is not rebuilt here.
        long masterId = folderStore.getOrCreateLabel(0, label, 0L);
        if (masterId > 0)
        {
            folderList = folderStore.getAllLabels(0, 1);
            requeryList();

            if (needsRefresh)
            {
				needsRefresh = false;
			}
        }
        else
        {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }
	
    public void onMaxLinesEntered(String s)
    {
        // A parsed value of 0 is stored as 200 lines. The value is saved under the current mode's
        // key and pushed to the adapter.
        int lines = DialogUtils.parseLineCount(s);
        maxLines = lines == 0 ? 200 : lines;

        prefsEditor.putInt(detailLevelLineKeys[selectedDispMode], maxLines);
        prefsEditor.commit();
        
        toggleItem(maxLines);
    }
    
    public void setDetailLevel(int selection)
    {
        int oldLevel = detailLevel;
        detailLevel = selection;

        // Saved under the current mode's key before onCountChanged decides between an in-place
        // update and a full reload.
        prefsEditor.putInt(detailLevelKeys[selectedDispMode], detailLevel);
        prefsEditor.commit();
		
		onCountChanged(oldLevel, detailLevel);
    }
	
	final void deleteEntries()
	{
        int n;
        // In selection mode the ids are read before toggleSelectionMode at the end clears the
        // adapter selection; reversing the order would send an empty list.
        if (selectionMode == 0)
            n = entryStore.moveToTrash(selectedId);
        else
        {
            String idStr = getSelectedIdsCsv();
            n = entryStore.moveToTrash(idStr);
        }

        // A positive count means entries were moved to trash; the list and chips are then
        // refreshed. Selection mode is left whether or not the delete succeeded.
        if (n > 0)
        {
            Toast.makeText(ListEntry.this, getString(R.string.share_delete_success) + " (" + n + ")" , Toast.LENGTH_SHORT).show();
            requeryList();
			refreshGroupChips();
        }
        else
            Toast.makeText(ListEntry.this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
        
        if (selectionMode == 1)
            toggleSelectionMode();
	}
	
	final void moveEntries()
	{
		// Requires folderList.selectedIndex to point at a real item, set by the folder dialog.
		long masterId = folderList.items.get(folderList.selectedIndex).id;
		int n = 0;
		if (selectionMode == 0)
		{
			// An entry already in the target folder is not written, so n stays 0 and no toast is
			// shown. This method does not requery the list.
			if (selectedEntry.lastUpdated != masterId)
                n = entryStore.setFolder(selectedEntry.entryId, masterId);
		}
		else
		{
			String idStr = getSelectedIdsCsv();
			n = entryStore.moveToFolder(idStr, masterId);
		}
		if (n > 0)
		{
			Toast.makeText(this, getString(R.string.share_update_success) + " (" + n + ")",
				Toast.LENGTH_SHORT).show();
		}

		if (selectionMode == 1)
		{
			toggleSelectionMode();
		}
	}
	
	final void applyLabels()
	{
		// markerOnly is true only when icons are enabled and the marker preference is "1"; it is
		// passed through to updateTags.
		boolean markerOnly = 
			MyApp.iconEnabled && markerLinkToLabel.equals("1");

		if (selectionMode == 0)
			entryStore.updateTags(tagList, selectedId, markerOnly);
		else
		{
			String idStr = getSelectedIdsCsv();
			entryStore.updateTags(tagList, idStr, markerOnly);
		}
		// Only a label-filtered list can gain or lose rows when tags change, so the requery is
		// limited to mode 0. The selected ids were read above, before selection mode is left.
		if (selectedDispMode == 0)
			requeryList();
		
		if (selectionMode == 1)
			toggleSelectionMode();
	}
}
