/*
 * Main screen activity that shows one of three lists chosen by the stored display type: 0 lists
 * labels, 1 lists notes filtered by labels, period and count, and 2 browses a folder tree with sub
 * folders above the folder's notes. onCreate and onNewIntent reload checks, settings and the list
 * and then run the passcode gate, and onResume re-reads preferences and refreshes everything.
 * Options and context menu items are mapped to numeric actions and managed dialog ids. The dialog
 * button listeners call back into the public mutators at the end, which change labels or folders
 * and then refresh the list. Shared state such as the selected entry, tag, folder id and label
 * index must be set before those dialogs are opened.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.FolderAdapter;
import com.britenex.garlevia.adapter.LabelListAdapter;
import com.britenex.garlevia.adapter.MainListCursorAdapter;
import com.britenex.garlevia.adapter.NoteCursorAdapter;
import com.garlevia.data.DataChecks;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryManager;
import com.garlevia.data.FolderNavigator;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;
import com.garlevia.data.MyApp;
import com.garlevia.data.NoteRecord;
import com.garlevia.data.TopShortcutBar;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.garlevia.mod.calendar.MonthActivity;
import com.britenex.garlevia.mod.expn.ListExpnHeader;
import com.britenex.garlevia.mod.passcode.ViewPasscode;
import com.zensaro.garlevia.mod.task.ListTaskHeader;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.garlevia.dialog.TrialDialog;
import com.britenex.share.mod.passcode.PasscodeCrypto;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.CrashHandler;
import com.britenex.share.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View root notes, labels
 */
public class ListTop extends android.support.v7.app.AppCompatActivity
{	
	/**
	 * Constants
	 */	
	public static final String[] SORT_ORDERS = new String[] {
		"created DESC, groupid ASC", //Default
		"created ASC, groupid ASC",
	};
	
	/**
	 * Sub components
	 */
	private int startMode = 0;
	/**
	 * Built at field initialization and installed as the default uncaught exception handler in
	 * onCreate, before any database work.
	 */
	protected CrashHandler crashHandler = new CrashHandler(this);
	/**
	 * Passed as the folder type to every folder repository call and the folder navigator; nothing
	 * in this class changes it from 0.
	 */
	private int currentFolder = 0;
	/**
	 * Opened in onCreate after the views exist and closed in onDestroy; every repository and
	 * adapter here shares this one helper.
	 */
	DiaryDatabase dbHelper;

	private Display display;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Rebuilt on every onResume so that shortcut settings changed elsewhere are applied to the
	 * left and right bars.
	 */
	TopShortcutBar shortcutBar;
	private ReminderNotifier alarmNotifier;	
	private EmoticonSettings iconSet;
	
	/**
	 * Preferences
	 */
	int sortOrder;
	/**
	 * Index into the detail-level choices; the line-limit menu item is offered only when this is
	 * 2.
	 */
	int detailLevel;
	/**
	 * Maximum preview lines per row, shown in the line-limit dialog and stored by setLineLimit.
	 */
	private int detailLevelLine;
	/**
	 * Selects the list mode: 0 labels, 1 filtered notes, 2 folder tree; most switches in this
	 * class branch on it.
	 */
	int displayType;
	/**
	 * Days after now that note creation times may reach in mode 1; 0 or less disables that filter.
	 */
	private int displayPeriod;
	/**
	 * Row limit passed as text to the limited notes query in mode 1.
	 */
	private int displayCount;
	/**
	 * Comma-separated label names used as the label filter in mode 1; empty means no label filter.
	 */
	private String displayTags;
	private String screenTitle;
	String markerLinkToLabel;
	
	/**
	 * Data
	 */
	private LabelOper folderRepo;
	/**
	 * Holds the label rows behind mode 0 and must exist before loadList or updateListVisibility
	 * run in that mode.
	 */
	LabelManager labelRepo;
	EntryManager noteQuery;
	/**
	 * Its currentId is the folder whose children loadChildEntries lists and under which addFolder
	 * creates new folders.
	 */
	FolderNavigator folderState;
	/**
	 * Label names with checked flags for the tag dialog; reloaded in onResume and after a tag is
	 * created.
	 */
	LabelList tagList;
	/**
	 * Separate choosers back the entry-folder, move and merge dialogs so each keeps its own
	 * selected index.
	 */
	ListItemSet folderList, moveFolderChooser, mergeFolderChooser;

	/**
	 * Mode 2 rows: folder records first, then the folder's notes, rebuilt whole on each refresh.
	 */
	List<NoteRecord> entries;
	/**
	 * Mode 1 notes cursor; closed and replaced on each loadNotesByLabel and closed in onDestroy.
	 */
	Cursor cursor;
	/**
	 * Folder targeted by folder context actions, shortcuts and the delete message; 0 until set.
	 */
	long currentFolderId = 0;
	/**
	 * Row counts from the last loadChildEntries: folder rows and note rows.
	 */
	private int entryCount, childCount;
	/**
	 * Folder name used for the rename dialog's initial text and for folder home shortcuts.
	 */
	String rootName = "Root";

	/**
	 * UI Items 
	 */
	private LinearLayout iconBar, groupBar;
	private LinearLayout shortcutLeft, shortcutRight;
	Toolbar toolbar;	
	private ListView listView;
	private LabelListAdapter rootAdapter;
	private FolderAdapter parentAdapter;
	private MainListCursorAdapter noteAdapter;
	NoteCursorAdapter noteCursorAdapter;
	
	/**
	 * UI data 
	 */
	int lastRow;
	/**
	 * Entry the context actions work on; several dialog builders read its id, folder and reminder
	 * fields without a null check, so it must be set first.
	 */
	NoteRecord selectedEntry;
	long selectedId;
	/**
	 * Position of the selected label row; -1 hides the delete button in the icon picker.
	 */
	int selectedLabelIndex;
	String selectedTag;
	/**
	 * Set when a creation dialog is opened from another dialog's add button, so the finished
	 * creation reopens that dialog; the menu paths clear them.
	 */
	boolean pendingNewTag = false, pendingNewFolder = false;
	/**
	 * Checked index in the label merge dialog; reset to -1 each time that dialog is built so
	 * nothing starts checked.
	 */
	int mergeChoice;
	
	/**
	 * UI Elements: <br>dialog
	 */
	EditText newLabelField, renameLabelField;
	/**
	 * Created inside their dialog builders, so they are only valid after the matching dialog has
	 * been created once; onPrepareDialog fills them.
	 */
	EditText lineLimitField;
	EditText renameField;
	EditText newFolderField;
	
	
	/**
	 * Order matters: crash handling, helpers and settings come first, views exist before listeners
	 * are attached, the database is opened before the repositories are built, preferences are
	 * loaded before loadList picks a mode, and the passcode check runs last because it may finish
	 * this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(MyApp.debug) Log.e("ListTop", "onCreate");
		
		// A start mode of 1 or 2 makes checkPasscode open search or the calendar once the lock is
		// passed; with no extras the mode stays 0.
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			startMode = extras.getInt("mExtraStartMode");
		}
		
		crashHandler.run();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		dbHelper = new DiaryDatabase(this);
		noteQuery = new EntryManager(this, dbHelper);
		alarmNotifier = new ReminderNotifier(this);		
		iconSet = new EmoticonSettings(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		new DataChecks(this).runAllChecks();
		((MyApp) getApplication()).loadSettings();
		
		initViews();
		listView.setOnItemClickListener(new TopItemClick(this));
		listView.setOnCreateContextMenuListener(new ListTopContextMenuListener(this));
		dbHelper.open();
		if(MyApp.debug) Log.e("ListTop", "onCreate: Cursor:"+cursor+", DBHelper: "+dbHelper);
		
		//New objects
		folderState = new FolderNavigator(this, dbHelper, currentFolder);
		labelRepo = new LabelManager(this, dbHelper);
		folderRepo = new LabelOper(this, dbHelper);
		
		loadPreferences();
		loadList();
		updateListVisibility();
		checkPasscode();
		
		setTitle(screenTitle);
	}
	
	/**
	 * Runs when the activity is brought back with a new intent; it refreshes the start mode and
	 * repeats the reload and passcode sequence from onCreate, except that views and repositories
	 * are reused.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		
		if(MyApp.debug) Log.e("ListTop", "onNewIntent: ");
		if(intent!=null) {
			Bundle extras = intent.getExtras();
			if(extras!=null){
				startMode = extras.getInt("mExtraStartMode");
			}
		}		
		
		new DataChecks(this).runAllChecks();
		((MyApp) getApplicationContext()).loadSettings();
		loadPreferences();
		loadList();
		updateListVisibility();
		checkPasscode();
		super.onNewIntent(intent);
	}
	
	/**
	 * Preferences are read again so changes made in other screens, such as theme, title or list
	 * mode, apply on return; the list is then refreshed rather than rebuilt.
	 */
	@Override
	protected void onResume()
	{
		if(MyApp.debug) Log.e("ListTop", "onResume");
		
		loadPreferences();
		// The toolbar color is taken from the palette at the app's current theme index.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
		setTitle(screenTitle);
		
		shortcutBar = new TopShortcutBar(this, shortcutLeft, shortcutRight);
		shortcutBar.rebuild();
		// Label and folder lists are reloaded here, so dialogs built later see labels or folders
		// added while another screen was in front.
		tagList = labelRepo.getLabels();
		folderList = folderRepo.getAllLabels(currentFolder, 1);
		
		refreshList();
		updateListVisibility();
		updateShortcutIcons();
		
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(MyApp.debug) Log.e("ListTop", "onPause");		
	}
	
	/**
	 * The notes cursor is closed before the helper, and the auto-backup check runs after the
	 * database is closed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(MyApp.debug) Log.e("ListTop", "onDestroy");
		
		if(cursor!=null) cursor.close();
		dbHelper.close();
        new BackupManager(this, 0).startAutoBackupIfNeeded();
	}
	
	/**
	 * Sends the search key to the search screen and returns true so the default search UI does not
	 * open.
	 */
	@Override
	public boolean onSearchRequested() {
		if(MyApp.debug) Log.e("ListTop", "onSearchRequested");
		runMenuAction(4);
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}
	
	/**
	 * Clears the passed flag so the next launch asks for the passcode again.
	 */
	@Override
	public void onBackPressed() {
		if(MyApp.debug) Log.e("ListTop", "onBackPressed");
		
		prefsEditor.putBoolean("key_pass_passcode", false);
		prefsEditor.commit();
		
		super.onBackPressed();
	}
	
	/**
	 * Managed dialog 0 (new entry) is removed so it is rebuilt, not restored, after the
	 * configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(MyApp.debug) Log.e("ListTop", "onConfigurationChanged");
		
		removeDialog(0);
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Every item is added here once; onPrepareOptionsMenu then shows or hides them by mode, so ids
	 * 0, 110 and 111 offer new entry alone, entry or tag, and entry or folder.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if(MyApp.debug) Log.e("ListTop", "onCreateOptionsMenu");
		
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 1, R.string.share_new_entry)
			.setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		//New entry or tag (tag list)
		SubMenu mNewEntry = menu.addSubMenu(0, 110, 2, R.string.share_new)
			.setIcon(R.drawable.ic_md_add_l);
		mNewEntry.add(0, 0, 1, R.string.share_new_entry);
		mNewEntry.add(0, 1, 1, R.string.share_new_tag);

		//New entry or folder (folder list)
		SubMenu mNewEntryFolder = menu.addSubMenu(0, 111, 2, R.string.share_new)
				.setIcon(R.drawable.ic_md_add_l);
		mNewEntryFolder.add(0, 0, 1, R.string.share_new_entry);
		mNewEntryFolder.add(0, 2, 1, R.string.share_new_folder);	

		SubMenu mList = menu.addSubMenu(0, 20, 2, R.string.listtop_entries_by)
			.setIcon(R.drawable.ic_md_list_l);
		mList.add(0, 11, 1, R.string.share_calendar);
		mList.add(0, 15, 11, R.string.share_search);
		mList.add(0, 14, 12, R.string.listnote_all_notes);
		
		menu.add(0,  12, 3, R.string.share_tags)
			.setIcon(R.drawable.ic_md_tag_l);
		
		SubMenu mListExtra = menu.addSubMenu(1, 30, 4, R.string.listtop_extra)
			.setIcon(R.drawable.ic_md_list_l);
		mListExtra.add(0, 31, 4, R.string.share_m_task_title);
		mListExtra.add(0, 32, 4, R.string.share_m_expn_title);
		
		menu.add(0, 3, 5, R.string.share_settings)
			.setIcon(R.drawable.ic_md_setting_l);
		
		//Sub menu: Screen settings
		SubMenu mListSettings = menu.addSubMenu(1, 10, 99, R.string.share_scr_settings)
				.setIcon(R.drawable.ic_md_setting_l);	
		 
		mListSettings.add(0, 22, 1, R.string.share_display_option);
		mListSettings.add(0, 23, 1, R.string.share_line_option_s);
		mListSettings.add(0, 21, 1, R.string.share_sort_option);
		mListSettings.add(0, 24, 1, R.string.common1_list_type);
		mListSettings.add(0, 25, 1, R.string.share_p_shortcut_buttons);
		
		return true;
	}
	
	/**
	 * Mode 0 shows the entry/tag submenu and hides sort, display and line options; mode 1 shows
	 * plain new entry; mode 2 shows the entry/folder submenu. For example, mode 2 with detail
	 * level 3 shows 111, 22 and 21 and hides 23.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if(MyApp.debug) Log.e("ListTop", "onPrepareOptionsMenu");
		
		super.onPrepareOptionsMenu(menu);
		if(displayType==0){
			menu.findItem(0).setVisible(false);
			menu.findItem(110).setVisible(true);
			menu.findItem(111).setVisible(false);
			menu.findItem(22).setVisible(false);
			menu.findItem(21).setVisible(false);
			menu.findItem(23).setVisible(false);
		}
		else if(displayType==1){
			menu.findItem(0).setVisible(true);
			menu.findItem(110).setVisible(false);
			menu.findItem(111).setVisible(false);
			menu.findItem(22).setVisible(true);
			menu.findItem(21).setVisible(true);
			if(detailLevel==2) //Line option only for detail level 2
				menu.findItem(23).setVisible(true);
			else
				menu.findItem(23).setVisible(false);
		}else{
			menu.findItem(0).setVisible(false);
			menu.findItem(110).setVisible(false);
			menu.findItem(111).setVisible(true);
			menu.findItem(22).setVisible(true);
			menu.findItem(21).setVisible(true);
			if(detailLevel==2) //Line option only for detail level 2
				menu.findItem(23).setVisible(true);
			else
				menu.findItem(23).setVisible(false);
		}		
		return true;
	}
	
	/**
	 * Navigation items go through runMenuAction codes; the rest open managed dialogs. The display
	 * dialog is removed before showing so its checked item matches the current detail level.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(MyApp.debug) Log.e("ListTop", "onOptionsItemSelected");

		switch(item.getItemId()){
		case 15: //Search
			runMenuAction(4);
			break;
		case 11: //Calendar
			runMenuAction(1);
			break;
		case 12: //Tags
			runMenuAction(2);
			break;
		case 14: //All notes
			runMenuAction(3);
			break;
		case 3: //Settings
			runMenuAction(7);
			break;
		case 0: //New entry
			runMenuAction(0);
			break;
		case 31: //Tasks
			runMenuAction(5);
			break;
		case 32: //Expenses
			runMenuAction(6);
			break;
		case 1: //New tag
			// Clearing the flag makes a tag created from the menu refresh the list instead of
			// reopening the entry tag dialog.
			pendingNewTag = false;
			showDialog(10);
			break;
		case 2: //New folder
			runMenuAction(13);
			break;
		case 22: //Display option
			removeDialog(3);
			showDialog(3);
			break;
		case 21: //Sort option
			showDialog(4);
			break;
		case 23: //Line option
			showDialog(5);
			break;
		case 24: //List type
			showDialog(6);
			break;
		case 25: //Shortcut buttons
			IntentLauncher.startPrefShortcut(ListTop.this);
			break;
		}
        return true;
	}
	
	/**
	 * Ids 100 to 106 act on the selected entry and 200 to 211 on labels, folders or the entry's
	 * labels and folder; 200 to 202 pick the label dialog in mode 0 and the folder dialog in mode
	 * 2. Dialogs that list changing data are removed first so onCreateDialog builds them again.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if(MyApp.debug) Log.e("ListTop", "onContextItemSelected");
		
		Intent intent = new Intent();
		switch(item.getItemId())
		{
		case 100: //Edit entry
			intent.setClass(this, EditEntry.class);
			intent.putExtra("mSelectedId", selectedId);
			startActivity(intent);
			break;
		case 101: //Delete entry
			showDialog(1);
			break;
		case 103:
			removeDialog(2);
			showDialog(2);
			break;
		case 104: //Alarm
			alarmNotifier.launchAlarmPickr(selectedId, selectedEntry.reminderTime, selectedEntry.reminderType, selectedEntry.created);
			break;
		// Home shortcut kind follows the mode: mode 0 adds a label shortcut, mode 1 an entry
		// shortcut, and mode 2 a folder shortcut for a record of type 0, otherwise an entry
		// shortcut.
		case 105:
			if(displayType==0){
				HomeShortcuts.addTagShortcut(this, selectedTag);
			}
			else if(displayType==1){
				HomeShortcuts.addEntryShortcut(this, selectedId, selectedEntry.title);
			}
			else if(selectedEntry.type==0){
				HomeShortcuts.addFolderShortcut(this, currentFolderId, rootName);
			}else{
				HomeShortcuts.addEntryShortcut(this, selectedId, selectedEntry.title);
			}
			break;
		case 106:
			noteQuery.copyAndOpen(selectedId);
			break;
		case 200: //Label/folder rename
			if(displayType==0)
				showDialog(11);
			else if(displayType==2)
				showDialog(21);
			break;
		case 201: //Label/folder deletion
			if(displayType==0)
				showDialog(12);
			else if(displayType==2)
				showDialog(22);
			break;
		case 202: //Label/folder merge
			if(displayType==0){
				removeDialog(13);
				showDialog(13);
			}else if(displayType==2){
				removeDialog(24);
				showDialog(24);
			}
			break;
		case 203: //Folder move
			removeDialog(23);
			showDialog(23);
			break;
		case 204: 
			// The icon picker is only offered when the icon settings have at least one selected
			// icon; otherwise a toast explains there is none.
			if(iconSet.selectedIds==null || iconSet.selectedIds.size()==0)
				Toast.makeText(this, R.string.share_m_icon_no_available, Toast.LENGTH_LONG).show();
			else{
				removeDialog(30);
				showDialog(30);
			}			
			break;
		case 210: //Tags of entry
			removeDialog(14);
			showDialog(14);
			break;
		case 211: //Folder of entry
			removeDialog(25);
			showDialog(25);
			break;
		}
		return true;
	}
	
	/**
	 * Called once per id until that dialog is removed; unknown ids return null. Id-to-builder
	 * pairs must stay in step with the showDialog calls across the class.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		if(MyApp.debug)Log.e("ListTop", "onCreateDialog");

		Dialog dialog = null;
		switch(id)
		{
		case 21:
			dialog = createRenameDialog();
			break;
		case 25:
			dialog = createFolderChoiceDialog();	
			break;
		case 14:
			dialog = createTagDialog();
			break;
		case 23:
			dialog = createMoveDialog();
			break;
		case 24:
			dialog = createMergeDialog();	
			break;
		case 22:
			dialog = createDeleteConfirmDialog();	
			break;
		case 5:
			dialog = createLineLimitDialog();
			break;
		case 31:
			dialog = createAttachmentDialog();
			break;
		case 30:
			dialog = createIconDialog();
			break;
		case 10:
			dialog = createNewLabelDialog();
			break;
		case 20:
			dialog = createNewFolderDialog();	
			break;
		case 12:
			dialog = createDeleteFolderDialog();
			break;	
		case 13:
			dialog = createMergeFolderDialog();
			break;
		case 11:
			dialog = createRenameLabelDialog();
			break;
		case 0:
			dialog = createEntryDialog();
			break;
		case 4:
			dialog = createSortDialog();
			break;
		case 3:
			dialog = createDisplayDialog();
			break;
		case 2:
			dialog = createEntryOptionsDialog();
			break;
		case 6:
			dialog = createListTypeDialog();
			break;
		case 1:
			dialog = createDeleteEntryDialog();
			break;
		}
		return dialog;
	}

	/**
	 * Runs before every showing, so it resets text fields that a cached dialog would otherwise
	 * keep from the last use.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		if(MyApp.debug)Log.e("ListTop", "onPrepareDialog: "+id);

		switch(id)
		{
		case 5:
			lineLimitField.setText(""+detailLevelLine);
			break;
		case 10:
			newLabelField.setText("");
			break;
		case 20:
			newFolderField.setText("");
			break;
		case 11:			
			// The untagged pseudo-label starts with an empty rename field instead of its display
			// title.
			if(selectedTag.equals(LabelManager.untaggedTitle))
				renameLabelField.setText("");
			else
				renameLabelField.setText(selectedTag);
			break;
		case 21:
			renameField.setText(rootName);
			break;
		case 22:
			// The delete message depends on the current folder, so it is rebuilt on every showing
			// instead of at creation time.
			String message = buildFolderDeleteMessage();
			AlertDialog alert = (AlertDialog) dialog;
			alert.setMessage(message);
			break;
		}
	}
	
	/**
	 * Dialog builders
	 */
	public AlertDialog createRenameDialog(){
		AlertDialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.diag_et1, null);
		renameField = (EditText)dialogView.findViewById(R.id.et_01);
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_rename)
        .setView(dialogView)
        .setPositiveButton(R.string.share_save, new ListTopRenameFolderListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}
	
	/**
	 * Lists every folder of type 0 with the entry's current folder pre-checked; the neutral button
	 * adds a folder and, through pendingNewFolder, can come back to this dialog.
	 */
	public AlertDialog createFolderChoiceDialog(){
		folderList = folderRepo.getAllLabels(0, 1);
		
		//Select target
		if(folderList!=null && selectedEntry!=null){
			folderList.selectItem(selectedEntry.fldId);
		}
		
		AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_folder)
        .setSingleChoiceItems(folderList.getTitles(), folderList.selectedIndex, new ListTopFolderChoiceListener(this))
        .setPositiveButton(R.string.share_save, new ListTopMoveEntryListener(this))
        .setNeutralButton(R.string.share_add, new ListTopAddFolderListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		
		return dialog;
	}
	
	/**
	 * Fresh label checks are loaded for the selected entry each time, so this dialog must be
	 * removed and rebuilt to reflect the entry's current labels.
	 */
	public AlertDialog createTagDialog(){
		AlertDialog dialog;
		
		//Reset
		List<String>currentTags = noteQuery.loadTags(selectedEntry.id);
		tagList.setCheckedFromList(currentTags);
		
        dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_tag)
        .setMultiChoiceItems(tagList.getLabelNames(), tagList.getCheckedFlags(), new ListTopMultiChoiceListener(this))
        .setPositiveButton(R.string.share_save, new ListTopSaveTagsListener(this))
        .setNeutralButton(R.string.share_add, new ListTopAddTagListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
        return dialog;	
	}
	
	/**
	 * Move and merge dialogs both start with the folder in currentFolderId checked; the confirm
	 * listeners later call moveFolder or mergeFolders.
	 */
	public AlertDialog createMoveDialog(){
		moveFolderChooser = folderRepo.getAllLabels(currentFolder, 1);
		moveFolderChooser.selectItem(currentFolderId);
		AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_move)
        .setSingleChoiceItems(moveFolderChooser.getTitles(), moveFolderChooser.selectedIndex, new TopMoveSelectClick(ListTop.this))
        .setPositiveButton(R.string.share_save, new TopMoveConfirmClick(ListTop.this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}
		
	public AlertDialog createMergeDialog(){
		mergeFolderChooser = folderRepo.getAllLabels(currentFolder, 1);
		mergeFolderChooser.selectItem(currentFolderId);
		
		AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_merge)
        .setSingleChoiceItems(mergeFolderChooser.getTitles(), mergeFolderChooser.selectedIndex, new TopMergeSelectClick(ListTop.this))
        .setPositiveButton(R.string.share_save, new TopMergeConfirmClick(ListTop.this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}
	
	/**
	 * The message is a filler replaced in onPrepareDialog with buildFolderDeleteMessage before the
	 * dialog is shown.
	 */
	public AlertDialog createDeleteConfirmDialog(){
		return new AlertDialog.Builder(this)
        .setTitle(R.string.share_delete)
        .setMessage("???")//Set at onPrepareDialog
        .setPositiveButton(R.string.share_ok, new TopDeleteClick(ListTop.this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
	}
	
	public AlertDialog createLineLimitDialog(){
		AlertDialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.dia_max_line, null);
		
		lineLimitField = (EditText)view.findViewById(R.id.et_01);
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_line_option_s)
        .setView(view)
        .setPositiveButton(R.string.share_ok, new TopLineLimitClick(ListTop.this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}	
	
	public AlertDialog createAttachmentDialog(){
		return new AlertDialog.Builder(this)
        .setTitle(R.string.shortcut_l_tmpl)
        .setMessage(R.string.listnote_see_attachment_dia)
        .setPositiveButton(R.string.share_settings, new TopTrashClick(ListTop.this))
        .setNegativeButton(R.string.share_close, null)
        .create();	
	}
	
	/**
	 * The picker shows all icon resources with their descriptions and the ids selected in
	 * settings, starting at the selected label index.
	 */
	public AlertDialog createIconDialog(){
		AlertDialog dialog;		

		int[] icons = EmoticonSettings.iconResIds;
		String[] iconNames = iconSet.descriptions;
		List<Integer> selIds = iconSet.selectedIds;
		int selIndex = selectedLabelIndex;
		
		dialog = new IconPickerDialog(this, null, icons, iconNames, selIds, selIndex, new TopUpdateListener(ListTop.this));

		// A delete button is added only for a real label row; it is left out for index -1 and for
		// the untagged entry.
		if(selectedLabelIndex!=-1 && !selectedTag.equals(LabelManager.untaggedTitle)) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.share_delete), new TopClearMarkerClick(ListTop.this));
		}
		return dialog;	
	}
	
	public AlertDialog createNewLabelDialog(){
		AlertDialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.diag_et1, null);
		newLabelField = (EditText)dialogView.findViewById(R.id.et_01);
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.listlabel_new_label)
        .setView(dialogView)
        .setPositiveButton(R.string.share_save, new TopNewTagClick(ListTop.this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}
	
	public AlertDialog createNewFolderDialog(){
		AlertDialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.diag_et1, null);
		newFolderField = (EditText)dialogView.findViewById(R.id.et_01);
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_new_folder)
        .setView(dialogView)
        .setPositiveButton(R.string.share_save, new ListTopNewFolderListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}
		
	/**
	 * Two delete paths: the positive button removes only the label link, the neutral one removes
	 * the label with its entries, which lead to deleteByType.
	 */
	public AlertDialog createDeleteFolderDialog(){
		return new AlertDialog.Builder(this)
        .setTitle(R.string.share_delete)
        .setMessage(R.string.listlabel_really_delete_msg)
        .setPositiveButton(R.string.share_delete_link, new ListTopDeleteTagOnlyListener(this))
        .setNeutralButton(R.string.share_delete_all, new ListTopDeleteTagAndEntriesListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
	}
	
	public AlertDialog createMergeFolderDialog(){
		String[] labels; 

		mergeChoice = -1;
		labels = labelRepo.getOtherLabels(selectedTag);

		return new AlertDialog.Builder(this)
        .setTitle(R.string.share_merge)
        .setSingleChoiceItems(labels, mergeChoice, new ListTopMergeChoiceListener(this))
        .setPositiveButton(R.string.share_save, new ListTopMergeSelectedListener(this))
        .setNegativeButton(R.string.share_cancel, new ListTopDismissDialogListener(this))
        .create();	
	}
	
	public AlertDialog createRenameLabelDialog(){
		AlertDialog dialog;
		LayoutInflater factory = LayoutInflater.from(this);
		final View dialogView = factory.inflate(R.layout.diag_et1, null);
		renameLabelField = (EditText)dialogView.findViewById(R.id.et_01);
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.listlabel_rename_label)
        .setView(dialogView)
        .setPositiveButton(R.string.share_save, new ListTopRenameTagListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
		return dialog;
	}

	/**
	 * New-entry dialog stamped with the current time; with no preset label the trailing arguments
	 * are null and -1.
	 */
	public Dialog createEntryDialog(){
		long createdTime = System.currentTimeMillis();
		return noteQuery.createEntryDialog(0, createdTime, null, -1);
	}
	
	
	public AlertDialog createSortDialog(){
		AlertDialog alert = new AlertDialog.Builder(this)
        .setTitle(R.string.share_sort_option)
        .setSingleChoiceItems(R.array.listweek_sort_order_item, sortOrder, new ListTopSortOrderListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
        return alert;
	}
	
	public AlertDialog createDisplayDialog(){
		AlertDialog alert = new AlertDialog.Builder(this)
        .setTitle(R.string.share_display_option)
        .setSingleChoiceItems(R.array.listnote_detail_level_item, detailLevel, new ListTopDetailLevelListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
        return alert;
	}
	
	public Dialog createEntryOptionsDialog() {
		return noteQuery.buildShareDialog(selectedId);
	}
	
	/**
	 * The three choices line up with display types 0, 1 and 2, so the checked index is the current
	 * displayType.
	 */
	public AlertDialog createListTypeDialog() {
		String[]listTypes = new String[] {
			getString(R.string.preffilter_text01),
			getString(R.string.preffilter_text02),
			getString(R.string.preffilter_text03)
		};
		AlertDialog alert = new AlertDialog.Builder(this)
        .setTitle(R.string.common1_list_type)
        .setSingleChoiceItems(listTypes, displayType, new ListTopDisplayTypeListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
        return alert;
	}
	
	public AlertDialog createDeleteEntryDialog(){
		AlertDialog alert = new AlertDialog.Builder(this)
        .setTitle(R.string.share_delete)
        .setMessage(R.string.common1_delete_entry_msg)
        .setPositiveButton(R.string.share_ok, new ListTopDeleteEntryListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
        return alert;
	}
	
	/**
	 * Initialize views
	 */
	public void initViews()
	{
		setContentView(R.layout.list_top);
		setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
		
		initToolbar();
		initAd();
		
		shortcutLeft = (LinearLayout)findViewById(R.id.ll_sc_l);
		shortcutRight = (LinearLayout)findViewById(R.id.ll_sc_r);
		iconBar = (LinearLayout)findViewById(R.id.ll_icons);
		groupBar = (LinearLayout)findViewById(R.id.ll_group);

		listView = (ListView)findViewById(R.id.lv_01);
		listView.setVerticalScrollBarEnabled(false);
	}
	
	/**
	 * The title set here is temporary; onCreate and onResume later set the stored screen title.
	 */
	public void initToolbar() {
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		setTitle("Orange Diary");
		
		toolbar.setNavigationIcon(R.drawable.ic_md_menu_l);
        toolbar.setNavigationOnClickListener(new ListTopShortcutBarToggleListener(this));
	}
	
	/**
	 * Init Ads
	 */
	public void initAd() {
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ll_demo_ad);
		TrialDialog diaTrial = new TrialDialog(this);
		diaTrial.attachTo(adLayout);
	}
	
	/**
	 * Defaults apply on first run: newest first, detail level 3, 5 lines, folder mode, a 6-day
	 * period, up to 999 notes and no label filter.
	 */
	public void loadPreferences(){
		sortOrder = prefs.getInt("listtop_sort_order", 0);
		detailLevel = prefs.getInt("detail_level_main", 3);
		detailLevelLine = prefs.getInt("detail_level_main_line", 5);
		displayType = prefs.getInt("main_display_type", 2);		
		displayPeriod = prefs.getInt("main_display_period", 6);
		displayCount = prefs.getInt("main_display_count", 999);
		displayTags = prefs.getString("main_display_tags", "");
		screenTitle = prefs.getString("main_screen_title", "Orange Diary");
		markerLinkToLabel = prefs.getString("marker_link_to_label", "0");			
	}
	
	/**
	 * Main actions
	 */
	public void loadList(){
		switch(displayType){
		case 0:
			loadRootList();
			break;
		case 1:
			loadNotesByLabel();
			break;
		case 2:
			initParentAdapter();			
			break;
		}
	}
	
	/**
	 * Builds a selection string that always starts with the trash exclusion, so every added clause
	 * is joined with AND. For example tags "work,home" and period 6 give "trash NOT IN ('T','M')
	 * AND _id IN ( SELECT noteid FROM lbl WHERE label IN (?,?))  AND created<=" followed by now
	 * plus 518400000 ms, with the two names bound as arguments.
	 */
	public void loadNotesByLabel() {
		List<String> tagQueries = new ArrayList<String>();
		StringBuilder sbNotSel = new StringBuilder();
		sbNotSel.append("trash NOT IN ('T','M') ");
	
		if(displayTags!=null && displayTags.length()>0) {
			StringBuilder sbIn = null;
			String[] tags = displayTags.split(",");
			if(tags!=null) {
				sbIn = new StringBuilder();
				for(String t:tags) {
					// Label names are bound as query arguments, one placeholder each, not pasted
					// into the SQL.
					tagQueries.add(t);
					if(sbIn.length()>0) sbIn.append(",");
					sbIn.append("?");
				}
				if(tagQueries!=null && tagQueries.size()>0) {
					if(sbNotSel.length()>0) sbNotSel.append(" AND ");
					
					sbNotSel.append("_id IN ( SELECT noteid FROM lbl WHERE label IN ("+sbIn.toString()+")) ");
				}
			}
		}
		if(displayPeriod>0) {
			if(sbNotSel.length()>0) sbNotSel.append(" AND ");
			// 86400000 ms is one day, so the bound is now plus displayPeriod days and includes
			// future-dated notes up to that point.
			sbNotSel.append("created<="+(System.currentTimeMillis()+86400000L*displayPeriod));
		}
		
		// The old cursor is closed before the query replaces it.
		if(noteCursorAdapter!=null) noteCursorAdapter.clear();
		if(cursor!=null) cursor.close();		
		
		String notesSelection = sbNotSel.toString();
		if(MyApp.debug) Log.e("ListTop", "Query Selection: "+notesSelection);
			
		// Arguments are null when no label filter is used; displayCount becomes the text row
		// limit, and sortOrder picks the ORDER BY from SORT_ORDERS.
		cursor = dbHelper.queryNotesRawLimited(
			EntryManager.allColumns,
			notesSelection, 
			tagQueries!=null && tagQueries.size()>0?tagQueries.toArray(new String[tagQueries.size()]):null, 
			ListTop.SORT_ORDERS[sortOrder],
			displayCount+""
		);
		
		noteAdapter = new MainListCursorAdapter(this, R.layout.list_note_detail3, cursor, dbHelper);
		noteCursorAdapter = new NoteCursorAdapter(this, noteAdapter);
		noteCursorAdapter.setCursor(cursor);
		listView.setAdapter(noteCursorAdapter);

	}
	
	public void loadRootList(){
		rootAdapter = new LabelListAdapter(this, dbHelper, labelRepo.labelRows);
		listView.setAdapter(rootAdapter);
	}

	/**
	 * The adapter must exist before refreshList, because loadChildEntries hands it the new
	 * entries.
	 */
	private void initParentAdapter() {
		parentAdapter = new FolderAdapter(this, entries, dbHelper, 0);
		refreshList();
		listView.setAdapter(parentAdapter);
	}
	
	public void refreshRootList(){
		labelRepo.reloadLabels();
		rootAdapter.setItems(labelRepo.labelRows);
	}
	
	/**
	 * Rebuilds the folder view in two passes: sub folders of the current folder as basic records,
	 * then notes in that folder as full records in the current sort order. For example 2 sub
	 * folders and 3 notes give 5 rows with the folders at positions 0 and 1.
	 */
	public void loadChildEntries(){
		entries = new ArrayList<NoteRecord>();
		
		long currentId = folderState.currentId;
		
		//Sub folders first
		Cursor cursor = folderRepo.getLabelCursor(currentFolder, currentId);		
		entryCount = cursor.getCount();
		for(int i=0;i<entryCount;i++){
			cursor.moveToPosition(i);	
			NoteRecord entry = new NoteRecord();
			entry.loadBasic(cursor);
			entries.add(entry);
		}
		cursor.close();
		
		//Then entries of the folder
		String[] columns = EntryManager.allColumns;
		String sortOrder = ListTop.SORT_ORDERS[this.sortOrder];
		cursor = noteQuery.queryEntries(columns, currentId, sortOrder);
		childCount = cursor.getCount();
		
		for(int i=0;i<childCount;i++){
			cursor.moveToPosition(i);
			NoteRecord entry = new NoteRecord();
			entry.loadFull(cursor);
			entries.add(entry);
		}
		cursor.close();
		parentAdapter.setEntries(entries);
		
		if(MyApp.debug) Log.e("ListTop", "parent: "+currentId);
	}
	
	/**
	 * Mode 1 requeries the existing cursor instead of rebuilding, so its selection and sort stay
	 * as set by the last loadNotesByLabel.
	 */
	public void refreshList(){
		switch(displayType){
		case 0:
			refreshRootList();
			break;
		case 1:		
			cursor.requery();
			noteCursorAdapter.setCursor(cursor);
			noteCursorAdapter.notifyDataSetChanged();
			break;
		case 2:
			loadChildEntries();	
			break;
		}
	}

	/**
	 * The argument is a preview line count, not a row index; mode 0 ignores it.
	 */
	public void refreshRow(int row){
		switch(displayType){
		case 1:
			noteAdapter.setDetailLineCount(row);
			noteAdapter.notifyDataSetChanged();			
			break;
		case 2:
			parentAdapter.setDetailLineCount(row);
			break;
		}
	}
	
	/**
	 * Empty lists are hidden with GONE; mode 1 needs the cursor to exist.
	 */
	public void updateListVisibility(){
		switch(displayType){
		case 0:
			if(labelRepo.labelRows!=null && labelRepo.labelRows.size()>0){
				listView.setVisibility(View.VISIBLE);
			}
			else{		
				listView.setVisibility(View.GONE);
			}			
			break;
		case 1:		
			if(cursor.getCount()>0)
				listView.setVisibility(View.VISIBLE);
			else		
				listView.setVisibility(View.GONE);		
			break;
		case 2:
			if(entries!=null && entries.size() > 0){
				listView.setVisibility(View.VISIBLE);
			}
			else{
				listView.setVisibility(View.GONE);
			}			
			break;
		}
	}
	
	/**
	 * Show/update icon statistics
	 */
	public void updateShortcutIcons() {
		if(MyApp.iconEnabled && displayType==1) {
			groupBar.removeAllViews();
			Cursor icons = dbHelper.queryFlagGroupCounts(null, -1);
			int nosOfIcons = icons.getCount();
			int newlyAdded = 0;
			if(nosOfIcons>1) {
				for(int i=0;i<nosOfIcons;i++) {
					icons.moveToPosition(i);
					int icon = icons.getInt(0);
					int nos = icons.getInt(1);
					if(icon>=0) {
						addShortcutView(nos, icon, 1);
						newlyAdded++;
					}
				}	
			}
			icons.close();
			
			if(newlyAdded==0) {
				iconBar.setVisibility(View.GONE);
			}else {
				iconBar.setVisibility(View.VISIBLE);
			}
			
		}else {
			iconBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Add icon
	 * @param text
	 * @param iconId
	 * @param groupId
	 */
	public void addShortcutView(int text, int iconId, int groupId){
		int sidePadding = (int)(12.0f * MyApp.density);
		int vertPadding = (int)(6.0f * MyApp.density);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		);
		
		TextView tv = new TextView(this);
		tv.setLayoutParams(parms);
		tv.setPadding(0, vertPadding, sidePadding, vertPadding);

		tv.setText(text+"");
		int icon = EmoticonSettings.iconResIds[iconId];
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		tv.setCompoundDrawablePadding(2);
		tv.setBackgroundResource(R.drawable.bt_gen_nnn);
		tv.setOnClickListener(new ListTopSearchGroupListener(this, iconId));
		
		groupBar.addView(tv);	
	}	
	
	/**
	 * Build the confirmation message for deleting the current folder,
	 * listing the folders and the number of entries affected
	 */
	public String buildFolderDeleteMessage(){		
		List<Long> deleteIds = folderRepo.getSubLabelIds(0, currentFolderId, true);
		
		String selection = 
  		  "trash='N'" +
		  " AND zint1 IN ("+
		  		DialogUtils.joinIds(deleteIds) +
		  ") ";
		
		int entries = dbHelper.countRows("note", selection);
		int folders = deleteIds.size();
		
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.share_m_dia_folder_will_delete)+"\n\n");
		sb.append(getString(R.string.share_folder)+": "+folders);
		for(int i=0,m=folders;i<m;i++){			
			// The first name goes on a new line and later names are separated by ", ".
			if(i>0) sb.append(", ");
			else sb.append("\n");
			sb.append(folderRepo.getLabelName(deleteIds.get(i)));
		}
		sb.append("\n\n"+getString(R.string.share_entry)+": "+entries+"\n\n");
		
		return sb.toString();
	}
	
	/**
	 * Shared by menus, the search key and start modes; codes 8 to 11 open the entry viewer in
	 * different modes and codes without a case do nothing.
	 */
	public void runMenuAction(int mc) {
		Intent intent = new Intent();
		
		switch(mc){
		case 0: //New entry
			showDialog(0);
			break;
		case 1: //Calendar
			intent.setClass(this, MonthActivity.class);
            startActivity(intent);
			break;
		case 2: //Tags
			intent.setClass(this, ListLabel.class);
			startActivity(intent);
			break;
		case 12:
			IntentLauncher.startListFolder(this, 0L);
			break;
		case 3: //All notes
			intent.setClass(this, ListEntry.class);
			intent.putExtra("mSelectedDispMode", 2);
			startActivity(intent);
			break;
		case 4: //Search
			intent.setClass(this, ViewSearch.class);
			startActivity(intent);
			break;
		case 5: //Tasks
			intent.setClass(this, ListTaskHeader.class);
			startActivity(intent);
			break;
		case 6: //Expenses
			intent.setClass(this, ListExpnHeader.class);
			startActivity(intent);
			break;
		case 7: //Settings
			intent.setClass(this, MyPref.class);
			startActivity(intent);
			break;
		case 13: //New folder
			pendingNewFolder = false;
			showDialog(20);
			break;
		case 8:
			IntentLauncher.startViewEntry(this, 10, -1L, null, -1);
			break;
		case 9:
			// With no notes marked 'M', a dialog pointing to settings is shown instead of opening
			// an empty viewer in mode 11.
			int trashedAttcs = dbHelper.countRows("note", "trash='M'");
			if(trashedAttcs==0) {
				showDialog(31);
			}else {
				IntentLauncher.startViewEntry(this, 11, -1L, null, -1);
			}			
			break;
		case 10:
			IntentLauncher.startViewEntry(this, 0, -1L, null, -1);
			break;
		case 11:
			IntentLauncher.startViewEntry(this, 3, -1L, null, -1);
			break;
		}
	}
	
	/**
	 * Check passcode
	 */
	public void checkPasscode(){
		String defaultPasscode = "";
		try {
			// If encryption throws, the default keeps its initial value and the comparison below
			// still runs.
			defaultPasscode = PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", "");
		} catch (Exception ex) {
		}
		boolean isPassed = prefs.getBoolean("key_pass_passcode", false);
		boolean isEnabled = prefs.getBoolean("lock_enabled", false);
		String code = prefs.getString("lock_passcode", defaultPasscode);
		
		if(isEnabled && !defaultPasscode.equals(code) && !isPassed)
		{
			Intent intent = new Intent();
			intent.setClass(this, ViewPasscode.class);
			intent.putExtra("mExtraMode", 0);
			intent.putExtra("mExtraStartMode", startMode);
			startActivity(intent);
			finish();
		}
		else {
			if(MyApp.debug) Log.e("ListTop", "StartMode: "+startMode);
			if(startMode>0) {
				if(startMode==1) {
					runMenuAction(4);
				}
				else if(startMode==2) {
					runMenuAction(1);
				}
			}
		}

	}

	/**
	 * Callbacks
	 */
	public void onTagCreated(String tag) {
		boolean isCreated = labelRepo.addMaster(tag);
		if(isCreated){
			tagList = labelRepo.getLabels();
			if(pendingNewTag){
				removeDialog(14);
				showDialog(14);
				pendingNewTag = false;
			}
			else{
				refreshList();
				updateListVisibility();
			}
		}else
			Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();			
	}
	
	/**
	 * Nothing happens for an empty new name or an unchanged one; a name that already exists as a
	 * master label causes a merge, otherwise a plain rename.
	 */
	public void renameOrMergeTag(String oldLabel, String newLabel) {
		if(newLabel.length()>0 && !oldLabel.equals(newLabel)){
			if(labelRepo.isLabelMaster(newLabel)){//merge
				labelRepo.mergeLabel(oldLabel, newLabel);
			}else{
				labelRepo.renameLabel(oldLabel, newLabel);
			}	
			
			refreshList();
			updateListVisibility();			
		}	
	}

	/**
	 * Delete
	 * @param type
	 * @param tag
	 */
	public void deleteByType(int type, String tag) {		
		if(type==0){ //Only delete label
			labelRepo.deleteLabel(tag);
			refreshList();
			updateListVisibility();
		}else if(type==1){ //Delete label and related notes					
			noteQuery.deleteFromTrash(tag);
			labelRepo.deleteLabel(tag);
			refreshList();
			updateListVisibility();
			updateShortcutIcons();
		}	
	}
		
	/**
	 * Creates the folder under the navigator's current folder; a result above 0 counts as success.
	 * When opened from the entry-folder dialog, that dialog is rebuilt so the new folder can be
	 * picked.
	 */
	public void addFolder(String name) {
		int type = currentFolder;
		long parent = folderState.currentId;
		long result = folderRepo.getOrCreateLabel(type, name, parent);
		if(result>0){
			folderList = folderRepo.getAllLabels(type, 1);
			refreshList();
			if(pendingNewFolder){
				removeDialog(25);
				showDialog(25);
				pendingNewFolder = false;
			}
		}else{
			Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();			
		}	
	}
	
	/**
	 * A result above 0 counts as success; the folder list is reloaded so later choosers show the
	 * new name.
	 */
	public void renameFolderById(long id, String name) {
		int result = folderRepo.renameLabel(id, name);
		if(result>0){ 
			folderList = folderRepo.getAllLabels(currentFolder, 1);
			refreshList();
		}else{
			Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();			
		}	
	}
	
	/**
	 * Notes are handled before the folder tree is removed, then the list is refreshed.
	 */
	public void deleteFolder(long labelId) {
		noteQuery.deleteTrashedOnDay(labelId);
		folderRepo.deleteLabelTree(currentFolder, labelId);
		refreshList();
	}
	
	/**
	 * Merging a folder into itself is ignored before any query.
	 */
	public void mergeFolders(long folderId, long targetId) {
		if(MyApp.debug) Log.e("ListTop", "Merge label "+folderId+" to "+targetId);
		if(folderId==targetId) return;
		
		//Target must not be in the subtree
		List<Long> subLabels = folderRepo.getSubLabelIds(currentFolder, folderId, true);
		// Rejects the merge when targetId is found among folderId's sub label ids, so the tree cannot
		// be merged into a part of itself.
		if(subLabels.contains(targetId)) {
			Toast.makeText(this, R.string.share_m_label_cannot_merge1, Toast.LENGTH_LONG).show();
		}else {
			folderRepo.mergeInto(folderId, targetId);	
			refreshList();
		}
	}
	
	/**
	 * Same-parent moves are ignored. The subtree check stops cycles: moving folder 5 under its own
	 * sub folder 8 is refused because 8 is among 5's sub label ids.
	 */
	public void moveFolder(long folderId, long oldParent, long newParent) {
		if(MyApp.debug) Log.e("ListTop", "Move label "+folderId+" to "+newParent);
		if(oldParent==newParent) return;
		
		//New parent must not be in the moving subtree
		List<Long> subLabels = folderRepo.getSubLabelIds(currentFolder, folderId, true);
		if(subLabels.contains(newParent)) {
			Toast.makeText(this, R.string.share_m_label_cannot_move1, Toast.LENGTH_LONG).show();
		}else {
			folderRepo.setParent(folderId, newParent);
			
			refreshList();
		}	
	}
	
	/**
	 * Always goes through mergeLabel when the names differ, whether or not the new name already
	 * exists.
	 */
	public void renameTag(String oldtag, String newtag) {
		if(!oldtag.equals(newtag)){
			labelRepo.mergeLabel(oldtag, newtag);
			refreshList();
			updateListVisibility();
		}
	}
	
	/**
	 * Settings updater
	 */
	public void setLineLimit(String value) {
		int line = DialogUtils.toInt(value);
		if(line==0) line = 200; //Max
		detailLevelLine = line;
		prefsEditor.putInt("detail_level_main_line", line);
		prefsEditor.commit();
		refreshRow(line);
	}

}
