/*
 * Shows one level of a folder tree at a time, listing its subfolders first and then its entries in
 * one list, and lets the user create, rename, delete, move and merge folders and delete, move and
 * tag entries. onCreate opens the database and a FolderNavigator at the launch folder; onResume
 * builds the label helpers and calls reloadData, which rebuilds the list from a folder cursor and
 * a sorted entry cursor. Numbered dialogs are built in onCreateDialog and refreshed in
 * onPrepareDialog, and their listeners call back into the business methods. A selection mode swaps
 * the list for a cursor-backed entry list whose checked rows feed the bulk delete, move and tag
 * actions.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.FolderAdapter;
import com.britenex.garlevia.adapter.ListEntryCursorAdapter;
import com.garlevia.data.ActionButtonBar;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.FolderNavigator;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;
import com.garlevia.data.MyApp;
import com.garlevia.data.NoteRecord;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.garlevia.dialog.UpgradeDialog;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ListFolder extends android.support.v7.app.AppCompatActivity {
    /**
     * SQL ORDER BY clauses indexed by sortOrder, so sortOrder must stay within 0..3; for example 2
     * sorts newest-created entries first.
     */
    public static final String[] SORT_ORDERS = new String[]{
            "title COLLATE NOCASE", "groupid ASC",
            "created DESC", "created ASC"};
    ListItemSet folderChoices;
    LabelList tagList;
    /**
     * Stays 0 in this class and is passed as the first argument to every label query and update.
     */
    private int parentId = 0;
    /**
     * Folder the activity was launched with, read from the extras; 0 starts at the root, and
     * onBackPressed finishes when navigation returns to it.
     */
    private long folderId;
    /**
     * Kept open between reloads because the selection-mode adapter and getSelectedIdsString read
     * it; reloadData closes it before requerying and onDestroy closes it last.
     */
    private Cursor noteCursor;
    /**
     * Number of rows in noteCursor after the last reload.
     */
    private int noteCount;
    private LabelManager tagDao;
    DiaryDatabase dbHelper;
    FolderNavigator folderNavigator;
    private EntryManager entryDao;
    private LabelOper folderDao;
    /**
     * Set to -1 here and never read in this class.
     */
    int pendingId = -1;
    /**
     * Folder that the rename, delete, move and merge dialogs act on; -1 makes the rename dialog
     * act as a new-folder prompt.
     */
    long targetId = 0;
    /**
     * Current folder name that the rename dialog is prefilled with.
     */
    String rootName = "Root";
    private ListView folderList;
    /**
     * Combined rows for the folder list: folder rows first, then entry rows, rebuilt by each
     * reloadData.
     */
    List<NoteRecord> items;
    private FolderAdapter folderAdapter;
    private ListView noteList;
    /**
     * Number of folder rows in the last reload; it marks where entry rows start in items.
     */
    private int entryCount;
    private TextView folderPathView;
    private LinearLayout groupLayout;
    private int detailLevel;
    private int detailLineLevel;
    /**
     * Index into SORT_ORDERS, loaded from preferences in loadPrefs and applied on the next
     * reloadData.
     */
    int sortOrder;
    private String markerLinkToLabel;
    ListEntryCursorAdapter noteAdapter;
    ListItemSet moveChoices;
    ListItemSet mergeChoices;
    EditText renameInput;
    EditText newFolderInput;
    /**
     * When true, a successful createFolder reopens the folder picker dialog so the new folder can
     * be chosen.
     */
    boolean showAfterCreate;
    EditText newTagInput;
    EditText maxLineInput;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * 0 for normal browsing, 1 while multi-selecting entries; most actions branch on it to act on
     * currentItem or on the selected rows.
     */
    private int selectionMode = 0;
    private ActionButtonBar selectionBar;
    Toolbar toolbar;
    UpgradeDialog adBanner;
    /**
     * Row the context menu or single-item action applies to; the single-item branches dereference
     * it.
     */
    NoteRecord currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before any view or database work so folderId is known when the navigator
        // is created below.
        super.onCreate(savedInstanceState);

        // Get extras from Bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.folderId = extras.getLong("mSelectedLabel");
        }

        if (MyApp.debug) {
            Log.e("ListFolder", "Extras: mExtraFolderId: "
                    + this.folderId);
        }

        // The database helper is shared by every manager and adapter here and is opened further
        // down, before the navigator first queries it.
        dbHelper = new DiaryDatabase(this);
        this.entryDao = new EntryManager(this,
                this.dbHelper);


        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = prefs.edit();

        // Create views before using them
        initViews();

        this.folderList.setOnItemClickListener(new ListFolderItemClickListener(this));

        this.folderList.setOnCreateContextMenuListener(new ListFolderContextMenuListener(this));

        this.noteList.setOnItemClickListener(new ListFolderPickItemListener(this));

        // Opened after the managers are constructed but before FolderNavigator and any query use
        // it.
        this.dbHelper.open();

        this.folderNavigator = new FolderNavigator(this,
                this.dbHelper, this.parentId);
        // A positive launch folder is pushed so browsing starts inside it rather than at the root.
        if (this.folderId > 0) {
            this.folderNavigator.pushFolder(this.folderId);
        }

        // items is still null here; the list is filled when onResume calls reloadData, which hands
        // it to the adapter via setEntries.
        bindFolderAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();

        this.loadPrefs();

        // The label helpers are recreated on every resume, and reloadData depends on folderDao, so
        // reloadData must not run before the first onResume.
        this.tagDao = new LabelManager(this, this.dbHelper);
        this.folderDao = new LabelOper(this,
                this.dbHelper);

        this.folderChoices = this.folderDao.getAllLabels(this.parentId, 1);

        this.tagList = this.tagDao.getLabels();

        reloadData();

        // Refresh title
        refreshFolderTitle();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The entry cursor is closed before the database helper it came from.
        if (this.noteCursor != null) {
            this.noteCursor.close();
        }

        this.dbHelper.close();

        if (this.adBanner != null) {
            this.adBanner.release();
        }

        super.onDestroy();
    }

    // ======================================
    // UI
    // ======================================

    public void loadPrefs() {
        // Defaults when unset: detail level 3, 5 lines, sort index 0, and marker linking off
        // ("0").
        this.detailLevel = prefs.getInt("detail_level_folder", 3);
        this.detailLineLevel = prefs.getInt("detail_level_folder_line", 5);
        this.sortOrder = prefs.getInt("listfolder_sort_order", 0);
        this.markerLinkToLabel = prefs.getString("marker_link_to_label", "0");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // Get back saved data
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // When rotate screen
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode without navigating.
        if (this.selectionMode == 1) {
            toggleSelectionMode();
            return;
        }
        if (this.folderNavigator.currentId > 0) {

            // Back never climbs above the launch folder: reaching it finishes the activity, while
            // deeper folders pop one level and reload; at the root the default back behaviour
            // applies.
            if (this.folderNavigator.currentId == this.folderId) {
                finish();
            } else {
                this.folderNavigator.popFolder();
                this.reloadData();
                // Refresh current folder title
                this.refreshFolderTitle();
            }
        } else {
            super.onBackPressed();
        }
    }

    // ======================================
    // Menu
    // ======================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Call super first

        super.onCreateOptionsMenu(menu);

        if (MyApp.debug) {
            Log.e("ListFolder", "onCreateOptionsMenu");
        }

        // Item ids 0, 1, 2 and the sub-items 31 to 33 are matched in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 0, Menu.NONE,
                R.string.share_select);
        item.setIcon(R.drawable.ic_md_check_l);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.share_new_entry);
        item.setIcon(R.drawable.ic_md_add_l);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        item = menu
                .add(Menu.NONE, 2, Menu.NONE, R.string.share_new_folder);
        item.setIcon(R.drawable.ic_md_add_folder_l);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        SubMenu sub;
        sub = menu.addSubMenu(Menu.NONE, 30, Menu.NONE,
                R.string.share_scr_settings).setIcon(R.drawable.ic_md_scrset_l);

        sub.add(1, 32, Menu.NONE, R.string.share_display_option);
        sub.add(1, 33, Menu.NONE, R.string.share_line_option_s);
        sub.add(1, 31, Menu.NONE, R.string.share_sort_option);

        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The max-lines item 33 is shown only when the detail level is 2, since that is the only
        // level offered a line limit here.
        if (this.detailLevel == 2) {
            menu.findItem(33).setVisible(true);
        } else {
            menu.findItem(33).setVisible(false);

        }

        if (this.detailLevel == 2) {
            menu.findItem(33).setVisible(true);
        } else {
            menu.findItem(33).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent();

        // Menu ids do not equal dialog ids: display option 32 opens dialog 31, sort option 31
        // opens dialog 32, and line option 33 opens dialog 33.
        switch (item.getItemId()) {
            case 0:
                toggleSelectionMode();
                break;
            case 1:

                showDialog(1);
                break;
            case 2:
                // Creating from the menu must not reopen the folder picker afterwards, unlike
                // creation started from that picker.
                this.showAfterCreate = false;
                showDialog(11);
                break;
            case 32:

                showDialog(31);

                break;
            case 33:
                showDialog(33);
                break;
            case 31:
                showDialog(32);
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Relies on currentItem, targetId and rootName already describing the row the context menu
        // was opened for; ids 0 to 3 act on folders, the rest on entries.
        switch (item.getItemId()) {
            case 0:
                showDialog(12);
                break;
            case 1:
                showDialog(13);
                break;
            case 2:

                // showDialog caches each dialog after its first build, so removeDialog forces
                // onCreateDialog to rebuild the choice list and preselection for the current
                // target.
                removeDialog(14);
                showDialog(14);
                break;
            case 3:

                removeDialog(15);
                showDialog(15);
                break;
            case 10:
                IntentLauncher.startEditEntry(this, currentItem.id);
                break;
            case 11:
                showDialog(2);
                break;
            case 13:
                // The copy changes the listed rows, so the list and path title are rebuilt right
                // after.
                this.entryDao.copyAndOpen(currentItem.id);
                reloadData();
                refreshFolderTitle();
                break;
            case 14:

                removeDialog(4);
                showDialog(4);
                break;
            case 15:

                // Type 0 rows are folders and get a folder shortcut; any other type gets an entry
                // shortcut.
                if (this.currentItem.type == 0) {
                    HomeShortcuts.addFolderShortcut(this,
                            this.currentItem.id, this.currentItem.title);
                } else {
                    HomeShortcuts.addEntryShortcut(this,
                            this.currentItem.id, this.currentItem.title);
                }

                break;
            case 16:
                new ReminderNotifier(this).launchAlarmPickr(
                        this.currentItem.id,
                        this.currentItem.reminderTime, this.currentItem.reminderType,
                        this.currentItem.created);

                break;
            case 101:
                removeDialog(22);
                showDialog(22);
                break;
            case 102:

                removeDialog(16);
                showDialog(16);

                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Dialog ids: 1 new entry, 2 delete entry, 3 delete selected entries, 4 item dialog, 11 to
        // 16 folder dialogs, 21 and 22 tags, 31 to 33 display settings; an unknown id yields null.
        switch (id) {
            case 1:
                dialog = createEntryDialog();
                break;
            case 11:
                dialog = createNewFolderDialog();
                break;
            case 12:
                dialog = createRenameDialog();
                break;
            case 13:
                dialog = createDeleteFolderDialog();
                break;
            case 14:
                dialog = createMoveDialog();
                break;
            case 15:
                dialog = createMergeDialog();
                break;
            case 2:
                dialog = createDeleteEntryDialog();
                break;
            case 21:
                dialog = createNewTagDialog();
                break;
            case 22:
                dialog = createTagDialog();
                break;
            case 16:
                dialog = createFolderPickerDialog();
                break;
            case 3:
                dialog = createDeleteEntriesDialog();
                break;
            case 31:
                dialog = createDisplayOptionDialog();
                break;
            case 32:
                dialog = createSortOptionDialog();
                break;
            case 33:
                dialog = createMaxLineDialog();
                break;
            case 4:
                dialog = createItemDialog();
                break;
            default:
                dialog = null;
                break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        String message;
        // Runs on every display, including for cached dialogs, so input fields and messages are
        // reset here rather than in the builders.
        switch (id) {
            case 11:
                newFolderInput.setText("");
                break;
            case 12:
                // Rename folder
                if (this.targetId == -1) {
                    ((AlertDialog) dialog)
                            .setTitle(R.string.share_new_folder);
                    renameInput.setText("");
                } else {
                    ((AlertDialog) dialog)
                            .setTitle(R.string.share_rename);
                    renameInput.setText(this.rootName);
                }
                break;
            case 13:

                // Recomputed each time so the counts match the folder currently in targetId.
                message = buildDeleteFolderMessage();
                ((AlertDialog) dialog).setMessage(message);

                break;
            case 21:
                newTagInput.setText("");
                break;
            case 33:
                maxLineInput.setText("" + this.detailLineLevel);
                break;
        }
    }

    // ======================================
    // Dialog
    // ======================================

    public AlertDialog createDeleteEntriesDialog() {

        // Confirms the bulk delete of the rows checked in selection mode; dialog 3 is opened from
        // the selection bar.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_delete)
                .setMessage(R.string.common1_delete_entry_msg_multi)
                .setPositiveButton(R.string.share_ok,
                        new ListFolderConfirmDialogListener(
                                this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createNewFolderDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.diag_et1, null);
        // The field is kept so onPrepareDialog can clear it and the save listener can read it.
        this.newFolderInput = (EditText) view
                .findViewById(R.id.et_01);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_new_folder)
                .setView(view)
                .setPositiveButton(R.string.share_save,
                        new ListFolderNewFolderListener(
                                this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public Dialog createItemDialog() {

        // Built by EntryManager for currentItem; context action 14 removes it first so it is
        // rebuilt for each item.
        return this.entryDao.buildShareDialog(currentItem.id);
    }

    public AlertDialog createDeleteEntryDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_delete)
                .setMessage(
                        R.string.share_m_dia_entry_will_delete)
                .setPositiveButton(R.string.share_ok,
                        new ListFolderDeleteConfirmListener(
                                this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createNewTagDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.diag_et1, null);
        // Kept so onPrepareDialog case 21 can clear it before each display.
        this.newTagInput = (EditText) view
                .findViewById(R.id.et_01);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_new_tag)
                .setView(view)
                .setPositiveButton(R.string.share_save,
                        new ListFolderAddListener(
                                this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createTagDialog() {
        // Pre-select the tags of the current item outside selection mode
        if (this.selectionMode == 0) {
            List<String> selectedTags = this.entryDao.loadTags(this.currentItem.id);
            this.tagList.setCheckedFromList(selectedTags);
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_tag)
                .setMultiChoiceItems(this.tagList.getLabelNames(), this.tagList.getCheckedFlags(),
                        new ListFolderMultiChoiceListener(this))
                .setPositiveButton(
                        R.string.share_save,
                        new ListFolderRunListener(
                                this))
                .setNeutralButton(
                        R.string.share_add,
                        new ListFolderPickerDialogListener(
                                this))
                .setNegativeButton(R.string.share_close, null).create();

        return dialog;
    }

    public AlertDialog createFolderPickerDialog() {
        // Lists every folder from the root, replacing the list loaded in onResume; moveSelected
        // later reads its selectedIndex.
        this.folderChoices = this.folderDao.getAllLabels(0, 1);
        // Only a single entry has a current folder to preselect.
        if ((this.selectionMode == 0) && (this.folderChoices != null)) {
            this.folderChoices.selectItem(currentItem.fldId);
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_folder)
                .setSingleChoiceItems(this.folderChoices.getTitles(),
                        this.folderChoices.selectedIndex,
                        new ListFolderChoiceListener(this))
                .setPositiveButton(R.string.share_save,
                        new ListFolderConfirmListener(
                                this))
                .setNeutralButton(R.string.share_add,
                        new ListFolderFlagListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createDisplayOptionDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_display_option)
                .setSingleChoiceItems(
                        R.array.listnote_detail_level_item,
                        detailLevel, new ListFolderDetailLevelListener(this))
                .setNegativeButton(R.string.share_close, null)
                .create();

        return dialog;
    }

    public AlertDialog createSortOptionDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_sort_option)
                .setSingleChoiceItems(
                        R.array.listnote_sort_order_item, sortOrder,
                        new ListFolderSortOrderListener(this)

                )
                .setNegativeButton(R.string.share_close, null)
                .create();

        return dialog;
    }

    public AlertDialog createMaxLineDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dia_max_line, null);
        this.maxLineInput = (EditText) view.findViewById(R.id.et_01);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_line_option_s)
                .setView(view)
                .setPositiveButton(R.string.share_ok,
                        new ListFolderMaxLinesListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public Dialog createEntryDialog() {

        // The current time in milliseconds becomes the new entry's id, and the entry is filed
        // under the folder being viewed; since menu case 1 never removes dialog 1, these values
        // are fixed when the dialog is first built.
        long newId = System.currentTimeMillis();
        long parentFolder = this.folderNavigator.currentId;
        return this.entryDao.createEntryDialog(1, newId, null, -1, parentFolder);
    }

    public AlertDialog createDeleteFolderDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_delete)
                .setMessage("???")
                .setPositiveButton(R.string.share_ok,
                        new ListFolderDeleteListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createMoveDialog() {
        this.moveChoices = this.folderDao.getAllLabels(this.parentId, 1);
        // The folder under action starts as the checked choice; the move listener then applies the
        // user's pick through moveFolder.
        this.moveChoices.selectItem(this.targetId);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_move)
                .setSingleChoiceItems(this.moveChoices.getTitles(),
                        this.moveChoices.selectedIndex,
                        new ListFolderMoveChoiceListener(this))
                .setPositiveButton(R.string.share_save,
                        new ListFolderMoveListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createMergeDialog() {
        this.mergeChoices = this.folderDao.getAllLabels(this.parentId, 1);
        // Same preselection as the move dialog; mergeFolder refuses a target inside the merged
        // folder's own subtree.
        this.mergeChoices.selectItem(this.targetId);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_merge)
                .setSingleChoiceItems(this.mergeChoices.getTitles(),
                        this.mergeChoices.selectedIndex,
                        new ListFolderMergeChoiceListener(this))
                .setPositiveButton(R.string.share_save,
                        new ListFolderMergeListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    public AlertDialog createRenameDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.diag_et1, null);
        this.renameInput = (EditText) view
                .findViewById(R.id.et_01);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_rename)
                .setView(view)
                .setPositiveButton(R.string.share_save,
                        new ListFolderNameListener(this))
                .setNegativeButton(R.string.share_cancel, null).create();

        return dialog;
    }

    // ======================================
    // Normal Methods
    // ======================================

    public void initViews() {
        // The layout must be set before the toolbar, selection bar, banner and list views are
        // looked up.
        setContentView(R.layout.list_label_entry);

        initToolbar();
        initSelectionBar();
        initAd();

        this.folderPathView = (TextView) findViewById(R.id.tv_folder);
        this.folderList = (ListView) findViewById(R.id.lv_01);
        this.noteList = (ListView) findViewById(R.id.lv_02);
        this.groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        // Only the folder list is visible at start; noteList appears only in selection mode.
        this.groupLayout.setVisibility(View.GONE);

        this.folderPathView.setGravity(Gravity.LEFT);

        this.noteList.setVisibility(View.GONE);
    }

    public void initToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Back navigation is handled by onBackPressed through the folder stack, not by an up
        // arrow.
        actionBar.setDisplayHomeAsUpEnabled(false);

        setTitle(R.string.common1_folder_entries);
        // The toolbar colour is the palette entry for MyApp.defaultTheme.
        actionBar.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
    }

    public void initSelectionBar() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_sb);
        // The bar starts hidden and is shown only by toggleSelectionMode.
        this.selectionBar = new ActionButtonBar(this, layout,
                new int[]{R.drawable.ic_md_check_4,
                        R.drawable.ic_md_delete_4,
                        R.drawable.ic_md_folder_4,
                        R.drawable.ic_md_tag_4, -1});
        this.selectionBar.hide();
    }

    public void initAd() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_demo_ad);
        this.adBanner = new UpgradeDialog(this, layout);
        this.adBanner.init();
        this.adBanner.show();
    }

    public void handleButtonClick(int id) {
        // Bottom actions on iv_02..iv_05 need at least one selected entry
        if ((id != R.id.iv_02 && id != R.id.iv_03 && id != R.id.iv_04 && id != R.id.iv_05)
                || this.selectionBar.position > 0) {
            switch (id) {
                case R.id.tv_01:
                    selectAll();
                    break;
                case R.id.iv_01:
                    toggleSelectionMode();
                    break;
                case R.id.iv_02: // Delete
                    // Dialog 3 deletes the checked rows through deleteSelected.
                    showDialog(3);
                    break;
                case R.id.iv_03:
                    // The folder and tag pickers are rebuilt so their lists reflect the current
                    // data.
                    removeDialog(16);
                    showDialog(16);
                    break;
                case R.id.iv_04:
                    removeDialog(22);
                    showDialog(22);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Maps each checked adapter position to the first column of that noteCursor row and joins them
     * with commas; positions [0, 2] over rows with ids 17 and 42 give "17,42", and no selection
     * gives an empty string.
     */
    public String getSelectedIdsString() {
        StringBuilder s = new StringBuilder();
        List<Integer> list = this.noteAdapter.getSelectedPositions();
        long noteId;
        int i = 0;
        if ((list != null) && (list.size() > 0)) {
            int size = list.size();
            for (i = 0; i < size; i++) {
                // Positions come from the adapter bound to noteCursor, so both must come from the
                // same reload.
                this.noteCursor.moveToPosition(list.get(i));
                noteId = this.noteCursor.getLong(0);
                if (s.length() > 0) {
                    s.append(",");
                }
                s.append("" + noteId);
            }
        }

        return s.toString();
    }

    /**
     * Feeds the bar's counter, for example 3 selected out of 10 rows.
     */
    public void updateSelectionCount() {
        int total = this.noteCursor.getCount();
        List<Integer> list = this.noteAdapter.getSelectedPositions();
        int selectedCount = 0;
        if (list != null) {
            selectedCount = list.size();
        }
        this.selectionBar.updateCounter(selectedCount, total);
    }

    private void bindFolderAdapter() {
        // Bind Folder Adapter

        this.folderAdapter = new FolderAdapter(this,
                this.items, this.dbHelper, 1);
        this.folderList.setAdapter(this.folderAdapter);
    }

    private void bindNoteAdapter() {
        // Bind note cursor to noteAdapter

        this.noteAdapter = new ListEntryCursorAdapter(this, R.layout.list_note_detail3,
                this.noteCursor, this.dbHelper, 4);
        this.noteList.setAdapter(this.noteAdapter);
    }

    public void refreshFolderTitle() {
        // The navigator recomputes pathText first; the path line is shown only inside a folder,
        // not at the root.
        this.folderNavigator.refresh();
        if (this.folderNavigator.currentId > 0) {
            this.folderPathView.setVisibility(View.VISIBLE);
            this.folderPathView.setText(this.folderNavigator.pathText);
        } else {
            this.folderPathView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds items from the current folder: folder rows first via loadBasic, then entry rows via
     * loadFull in the chosen sort order, and hands the list to folderAdapter; needs folderDao from
     * onResume.
     */
    public void reloadData() {
        int i;
        // Reset
        this.items = new ArrayList<NoteRecord>();

        // Folders
        long parent = this.folderNavigator.currentId;
        Cursor c = this.folderDao.getLabelCursor(this.parentId, parent);
        this.entryCount = c.getCount();

        for (i = 0; i < this.entryCount; i++) {
            c.moveToPosition(i);
            NoteRecord item = new NoteRecord();
            item.loadBasic(c);
            this.items.add(item);
        }

        // The folder cursor is needed only to copy rows into items, so it is closed at once,
        // unlike noteCursor.
        c.close();

        // The previous entry cursor is closed before being replaced, so any adapter bound to it
        // must be rebound, as done below in selection mode.
        if (this.noteCursor != null) {
            this.noteCursor.close();
        }

        // For example sortOrder 0 orders entries by title ignoring case.
        String orderBy = SORT_ORDERS[this.sortOrder];

        String[] allColumns = EntryManager.allColumns;
        this.noteCursor = this.entryDao
                .queryEntries(allColumns, parent, orderBy);
        this.noteCount = this.noteCursor.getCount();
        // In selection mode the visible list reads noteCursor directly, so the adapter is rebuilt
        // on the new cursor and the counter refreshed.
        if (this.selectionMode == 1) {
            bindNoteAdapter();
            updateSelectionCount();
        }

        for (i = 0; i < this.noteCount; i++) {
            noteCursor.moveToPosition(i);
            NoteRecord item = new NoteRecord();
            item.loadFull(noteCursor);
            this.items.add(item);
        }

        this.folderAdapter.setEntries(this.items);

        if (MyApp.debug) {
            Log.e("ListFolder", "parent: " + parent);
        }
    }

    public void setFolderDetailLevel(int level) {
        this.folderAdapter.setDetailLevel(level);
    }

    public void setFolderMaxLines(int lines) {
        this.folderAdapter.setDetailLineCount(lines);
    }

    public String buildDeleteFolderMessage() {

        // Collects the folder ids returned for targetId's subtree, then counts entries in them
        // with trash='N'.
        List<Long> list = this.folderDao.getSubLabelIds(0, this.targetId, true);
        StringBuilder sb;
        int entryTotal;

        // Get number of entries
        String where = "trash='N' AND zint1 IN (" + DialogUtils.joinIds(list) + ") ";
        entryTotal = this.dbHelper.countRows("note", where);

        sb = new StringBuilder();
        sb.append(getString(R.string.share_m_dia_folder_will_delete) + "\n\n");

        // Shape of the message: header, then the folder count and a comma-separated name line,
        // e.g. "Folder: 2\nA, B", then the entry count.
        sb.append(getString(R.string.share_folder) + ": " + list.size());

        int i;
        int size = list.size();
        for (i = 0; i < size; i++) {
            // The first name goes on a new line; later names follow after ", ".
            if (i > 0) {
                sb.append(", ");
            } else {
                sb.append("\n");
            }
            sb.append(this.folderDao.getLabelName(list.get(i)));
        }

        sb.append("\n\n" + getString(R.string.share_entry) + ": " + entryTotal
                + "\n\n");

        return sb.toString();

    }

    // ======================================
    // Business Methods
    // ======================================
    public void createTag(String title) {
        // addMaster reports success as a boolean; only then is tagList reloaded and dialog 22
        // rebuilt so the new tag appears in it.
        boolean ok = this.tagDao.addMaster(title);
        if (ok) {
            // Need to reload all items
            this.tagList = this.tagDao.getLabels();
            removeDialog(22);
            showDialog(22);
        } else {
            Toast.makeText(this, R.string.share_creation_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void createFolder(String title) {
        int parent = this.parentId;
        long parentFolder = this.folderNavigator.currentId;
        // A positive return is the folder's id; the new folder is placed under the folder being
        // viewed.
        long newId = this.folderDao.getOrCreateLabel(parent, title,
                parentFolder);

        if (MyApp.debug) {
            Log.e("ListFolder",
                    "processFolderNew: " + parent + ", " + parentFolder + ", "
                            + newId);
        }
        if (newId > 0) {
            // Reload entire list

            this.folderChoices = this.folderDao.getAllLabels(parent, 1);

            reloadData();

            // Refresh current folder title
            refreshFolderTitle();

            // The flag is reset after reopening the picker so later creations do not reopen it
            // again.
            if ((this.showAfterCreate)) {
                removeDialog(16);
                showDialog(16);
                this.showAfterCreate = false;
            }

        } else {
            Toast.makeText(this, R.string.share_creation_failed,
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void renameFolder(long selectedId, String title) {

        // A positive result is the count of updated rows; 0 shows a failure toast.
        int retval = this.folderDao.renameLabel(selectedId, title);
        if (retval > 0) {
            // Reload entire

            this.folderChoices = this.folderDao.getAllLabels(this.parentId, 1);

            reloadData();

            // Refresh title
            refreshFolderTitle();

        } else {
            Toast.makeText(this, R.string.share_update_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteFolder(long selectedId) {
        // Runs before the folder tree is removed, passing the folder id to the entry manager.
        this.entryDao.deleteTrashedOnDay(selectedId);
        this.folderDao.deleteLabelTree(this.parentId, selectedId);
        reloadData();

        refreshFolderTitle();
    }

    public void mergeFolder(long selectedId, long targetId) {
        if (MyApp.debug) {
            Log.e("ListFolder", "Merge label " + selectedId + " to "
                    + targetId);
        }

        // Merging a folder into itself does nothing.
        if (selectedId != targetId) {
            List<Long> idList = this.folderDao.getSubLabelIds(this.parentId,
                    selectedId, true);
            // A target inside the merged folder's own subtree is refused with a toast.
            if (idList.contains(targetId)) {
                Toast.makeText(this,
                        R.string.share_m_label_cannot_merge1,
                        Toast.LENGTH_LONG).show();
            } else {
                this.folderDao.mergeInto(selectedId, targetId);
                reloadData();
                refreshFolderTitle();
            }
        }

    }

    public void moveFolder(long selectedId, long selectedParent,
                           long targetId) {
        if (MyApp.debug) {
            Log.e("ListFolder", "Move label " + selectedId + " to " + targetId);
        }

        // A move to the folder's current parent does nothing.
        if (selectedParent != targetId) {
            List<Long> idList = this.folderDao.getSubLabelIds(this.parentId,
                    selectedId, true);
            // Refuses a target inside the moved folder's subtree; for example moving folder 3 with
            // subtree [3, 7, 9] into 7 is rejected.
            if (idList.contains(targetId)) {
                Toast.makeText(this,
                        R.string.share_m_label_cannot_move1,
                        Toast.LENGTH_LONG).show();
            } else {
                this.folderDao.setParent(selectedId, targetId);
                reloadData();
                refreshFolderTitle();
            }
        }

    }

    public void applyMaxLines(String line) {
        // A parse result of 0 becomes 200, so "12" sets a 12-line limit while a 0 result allows
        // 200 lines.
        int i = DialogUtils.parseLineCount(line);
        if (i == 0) {
            i = 200;
        }
        this.detailLineLevel = i;
        // Stored under the same key loadPrefs reads, so the limit survives restarts.
        this.prefsEditor.putInt("detail_level_folder_line", this.detailLineLevel);
        this.prefsEditor.commit();
        setFolderMaxLines(this.detailLineLevel);
    }

    public void applyDetailLevel(int level) {
        // The new level also decides whether onPrepareOptionsMenu shows the line-limit item.
        this.detailLevel = level;
        this.prefsEditor.putInt("detail_level_folder", level);
        this.prefsEditor.commit();

        setFolderDetailLevel(this.detailLevel);
    }

    final void deleteSelected() {
        int affectedCount = 0;

        // Outside selection mode only currentItem is deleted; in selection mode the checked ids go
        // to moveToTrash as one comma-separated string.
        if (this.selectionMode == 0) {
            // Check current row
            affectedCount = this.entryDao.deleteEntry(currentItem.id);
        } else {
            // Loop through selected ids
            String idList = getSelectedIdsString();
            affectedCount = this.entryDao.moveToTrash(idList);
        }

        // The toast shows the affected row count, for example "(3)"; 0 rows shows the failure
        // toast.
        if (affectedCount > 0) {
            Toast.makeText(
                    this,
                    getString(R.string.share_delete_success) + " ("
                            + affectedCount + ")", Toast.LENGTH_SHORT).show();
            reloadData();
            refreshFolderTitle();
        } else {
            Toast.makeText(this, R.string.share_delete_failed,
                    Toast.LENGTH_SHORT).show();
        }

        // Selection mode is left whether or not any row changed.
        if (selectionMode == 1) {
            toggleSelectionMode();
        }

    }

    public void toggleSelectionMode() {
        if (selectionMode == 0) {
            // Enter selection mode
            selectionMode = 1;
            // Entering hides the toolbar and path line, shows the bar, and swaps the combined list
            // for noteList bound to the current noteCursor.
            toolbar.setVisibility(View.GONE);

            selectionBar.show();

            // Hide titles
            this.folderPathView.setVisibility(View.GONE);
            this.folderList.setVisibility(View.GONE);
            this.noteList.setVisibility(View.VISIBLE);

            // The adapter must be bound before updateSelectionCount reads its selected positions.
            bindNoteAdapter();

            // Make sure the variables are set before calling update count.
            updateSelectionCount();

        } else {

            selectionMode = 0;
            toolbar.setVisibility(View.VISIBLE);

            selectionBar.hide();

            // Leaving restores the path line only inside a folder, matching refreshFolderTitle.
            this.folderPathView.setVisibility(this.folderNavigator.currentId > 0 ? View.VISIBLE : View.GONE);
            this.folderList.setVisibility(View.VISIBLE);
            this.noteList.setVisibility(View.GONE);

            bindFolderAdapter();

            // noteAdapter exists here because entering selection mode always binds it first.
            noteAdapter.clearSelection();
            noteAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Toggles between selecting every row and none; with 5 rows, 2 selected becomes 5 and 5
     * selected becomes 0, since toggling after clearSelection turns each row on.
     */
    public void selectAll() {
        int count = this.noteCursor.getCount();
        List<Integer> list = this.noteAdapter.getSelectedPositions();
        int selectedCount = 0;
        if (list != null) {
            selectedCount = list.size();
        }
        noteAdapter.clearSelection();
        if (selectedCount < count) {
            for (int i = 0; i < count; i++) {
                noteAdapter.toggleSelection(i);
            }
        }
        noteAdapter.notifyDataSetChanged();

        updateSelectionCount();
    }

    final void moveSelected() {
        // The target is the folder checked in the picker built by createFolderPickerDialog.
        long targetFolder = this.folderChoices.items
                .get(this.folderChoices.selectedIndex).id;

        int retval = 0;

        if (this.selectionMode == 0) {
            // Check current row
            if (currentItem.fldId != targetFolder) {
                retval = this.entryDao
                        .setFolder(currentItem.id, targetFolder);
            }
        } else {
            // Loop through selected ids
            String strIds = getSelectedIdsString();
            retval = this.entryDao.moveToFolder(strIds, targetFolder);
        }

        // Only a positive row count triggers the reload and success toast; failures are silent
        // here.
        if (retval > 0) {
            reloadData();
            refreshFolderTitle();
            Toast.makeText(
                    this,
                    getString(R.string.share_update_success) + " (" + retval
                            + ")", Toast.LENGTH_SHORT).show();
        }

        if (this.selectionMode == 1) {
            toggleSelectionMode();

        }
    }

    final void tagSelected() {
        boolean linkMarkers;
        // Markers are linked only when icons are enabled and the stored preference equals "1".
        if ((!MyApp.iconEnabled)
                || (!this.markerLinkToLabel.equals("1"))) {
            linkMarkers = false;
        } else {
            linkMarkers = true;
        }

        if (this.selectionMode == 0) {
            // tagList carries the checked flags edited in dialog 22 and is applied either to
            // currentItem or to every selected id.
            this.entryDao.updateTags(this.tagList,
                    this.currentItem.id, linkMarkers);
        } else {
            String idList = getSelectedIdsString();
            this.entryDao.updateTags(this.tagList, idList, linkMarkers);

        }

        if (selectionMode == 1) {
            toggleSelectionMode();
        }

    }

}
