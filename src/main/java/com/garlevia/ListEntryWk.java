/*
 * Shows diary entries for one day or one week in a list under a row of seven tabs. In day mode
 * (screenMode 0) the tabs are the days of the selected week; in week mode (screenMode 1) they are
 * the weeks of the current month. initWeek turns a timestamp into day, week, month-grid and month
 * bounds held in fields, and moveDay and moveWeek shift those bounds. After that, refreshTabs
 * counts matching rows for each tab, and reloadCursor queries the list for the selected range,
 * narrowed by filterTag through SearchSelection when a tag is set. Preferences supply sort order,
 * detail level, line count and mode, and the setters write them back before updating the adapters.
 * Menu and context-menu choices open managed dialogs built in onCreateDialog, whose handlers are
 * separate listener objects that receive this activity.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.ListEntryCursorAdapter;
import com.britenex.garlevia.adapter.NoteCursorAdapter;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;
import com.garlevia.data.MyApp;
import com.garlevia.data.SearchSelection;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.mod.date.WeekSettings;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.DialogUtils;

import java.util.Calendar;
import java.util.List;

/**
 * List entries of a day or a week.
 *
 */
public class ListEntryWk extends android.support.v7.app.AppCompatActivity {

    // OPTIONS MENU IDs:
    private final static int ADD_ENTRY_ID = 0;
    private final static int TOGGLE_VIEW_ID = 1;
    private final static int SELECT_TAGS_FILTER_ID = 3;
    private final static int SET_SORT_ORDER_ID = 11;
    private final static int SUBMENU_DISPLAY_ID = 10;
    private final static int SET_DETAIL_LEVEL_SUB_ID = 13;
    private final static int SET_DETAIL_LINES_SUB_ID = 15;

    // CONTEXT MENU IDs:
    private final static int EDIT_ENTRY_ID = 0;
    private final static int DELETE_ENTRY_ID = 1;
    private final static int SHARE_ENTRY_ID = 2;
    private final static int HOME_SHORTCUT_ID = 3;
    private final static int SET_REMINDER_ID = 4;
    private final static int DUPLICATE_ENTRY_ID = 6;
    private final static int ADD_REMOVE_TAGS_ID = 210;
    private final static int MOVE_TO_FOLDER_ID = 211;

    // DIALOGS:
    private final static int DATE_DIALOG = 0;
    private final static int DELETE_CONFIRM_DIALOG = 1;
    private final static int DELETE_CONFIRM_DIALOG2 = 2;
    private final static int SORT_ORDER_DIALOG = 3;
    private final static int ENTRY_ACTIONS_DIALOG = 4;
    private final static int SET_DETAIL_LEVEL_DIALOG = 5;
    private final static int SET_DETAIL_LINES_DIALOG = 6;
    final static int SELECT_TAGS_FILTER_DIALOG = 9;
    final static int NEW_LABEL_DIALOG = 10;
    private final static int ENTRY_TAGGING_DIALOG = 14;
    final static int NEW_FOLDER_DIALOG = 20;
    private final static int MOVE_TO_FOLDER_DIALOG = 25;

    /**
     * Seven tab view ids shared by both modes. In day mode tab i is day i of the selected week; in
     * week mode tab i is the week starting i*7 days after monthGridStart. moveDay and moveWeek map
     * a clicked view back to its index by matching against this array.
     */
    private static final int[] tabIds = {R.id.tv_tab0, R.id.tv_tab1,
            R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5, R.id.tv_tab6};

    // Sort orders for the entry query:
    public static final String[] sortOrders = {
            "created DESC, groupid ASC",
            "created ASC, groupid ASC"};
    boolean needsRefresh = false;
    /**
     * Start time of currently selected day.
     */
    private long dayStartMillis;
    /**
     * End time of currently selected day.
     */
    private long dayEndMillis;
    /**
     * Start time of currently selected week.
     */
    private long weekStartMillis;
    /**
     * End time of currently selected week.
     */
    private long weekEndMillis;
    /**
     * Start of the first week shown for the current month.
     */
    private long monthGridStart;
    /**
     * End time of currently selected month.
     */
    private long monthEndMillis;
    /**
     * Index of the selected day within the week.
     */
    private int selectedDayIndex;
    /**
     * Index of the selected week. 0 = 1st week, ...
     */
    private int selectedWeekIndex;
    /**
     * Index into sortOrders, loaded from the "listwk_sort_order" preference. reloadCursor indexes
     * the array with it directly, so only 0 (newest created first) and 1 (oldest created first)
     * are valid.
     */
    int sortOrderIndex;
    private int maxLines;
    private TextView tagView;
    private LinearLayout tabContainer;
    /**
     * Reallocated and filled by bindDayTabs, which must run before refreshTabs reads it; this
     * initial array holds only nulls.
     */
    private TextView[] dayTabs = new TextView[tabIds.length];
    private ListView entryListView;
    /**
     * 0 selects day mode and 1 selects week mode. It is stored under "listwk_screen_mode",
     * defaults to week mode, and decides both the tab layout in refreshTabs and the query range in
     * reloadCursor.
     */
    int screenMode;
    EditText newLabelInput;
    private LabelOper folderManager;
    // DATA:
    private DiaryDatabase dbHelper;
    private ReminderNotifier alarmScheduler;
    private LabelManager tagStore;

    // NoteCursorAdapter wraps the entry adapter in week mode:
    NoteCursorAdapter weekAdapter;
    EditText newFolderInput;
    /**
     * Tag string from the launching intent. When it is null or empty, reloadCursor queries by date
     * only; otherwise SearchSelection builds the where clause from it. onResume also uses it to
     * set which tags are checked in tagSet.
     */
    String filterTag;
    private ListEntryCursorAdapter entryAdapter;
    Cursor cursor;
    LabelList labelSet, tagSet;
    ListItemSet folderList;
    /**
     * Timestamp from the launching intent, passed to initWeek in onCreate. In week mode
     * createDateDialog prefers it while it is above zero, and moveWeek resets it to 0.
     */
    private long initialTime;
    EntryManager entryManager;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    EditText maxLineInput;
    Toolbar toolbar;
    private String markerLinkSetting;
    private int detailLevel;
    /**
     * Id of the entry that the context-menu actions and the entry dialogs act on; it is paired
     * with currentEntry, which supplies that entry's title, reminder fields and folder value.
     */
    long selectedEntryId;
    EntryData currentEntry;
    int selectedIndex;


    // ============================================================
    // ACTIVITY LIFECYCLE CALLBACKS:
    // ============================================================

    public void clearDialogs() {
        // Discards the cached instances of these seven managed dialogs, so the next showDialog
        // builds each one again through onCreateDialog with current values.
        removeDialog(DATE_DIALOG);
        removeDialog(DELETE_CONFIRM_DIALOG);
        removeDialog(DELETE_CONFIRM_DIALOG2);
        removeDialog(SORT_ORDER_DIALOG);
        removeDialog(ENTRY_ACTIONS_DIALOG);
        removeDialog(SET_DETAIL_LEVEL_DIALOG);
        removeDialog(SET_DETAIL_LINES_DIALOG);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if(MyApp.debug) {
            Log.e("ListEntryWk", "onCreate");
        }
        // Extras are optional: without them filterTag stays null and initialTime stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filterTag = extras.getString("mExtraTag");
            initialTime = extras.getLong("mExtraTime");
        }

        dbHelper = new DiaryDatabase(this);
        entryManager = new EntryManager(this, dbHelper);
        alarmScheduler = new ReminderNotifier(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // initViews sets the content view and finds tagView, tabContainer and entryListView, which
        // must be non-null before the listeners below are attached.
        initViews();

        //show selected entry on new view
        entryListView.setOnItemClickListener(new ListEntryWkItemClickListener(this));
        //show context menu
        entryListView.setOnCreateContextMenuListener(new ListEntryWkContextMenuListener(this));
        //show list of tags
        tagView.setOnClickListener(new ListEntryWkShowDialogListener(this));

        // initWeek must fill the range fields, the helper must be open, and loadPreferences must
        // set screenMode and sortOrderIndex before reloadCursor runs, since all three feed the
        // first query.
        initWeek(initialTime);
        dbHelper.open();
        loadPreferences();
        reloadCursor();

        // tagStore and folderManager are first used in onResume, which runs after onCreate
        // returns.
        tagStore = new LabelManager(this, dbHelper);
        folderManager = new LabelOper(this, dbHelper);
    }

    @Override
    protected void onResume() {
        // Preferences and labels are read again on every resume, so changes made while the screen
        // was away show up here.
        loadPreferences(); //sort order may have changed
        labelSet = tagStore.getLabels(); // tags may have changed
        folderList = folderManager.getAllLabels(0, 1);

        // tags may have changed
        tagStore = new LabelManager(this, dbHelper);
        // tagSet backs the filter dialog and updateTagLabel, and its checks are rebuilt from
        // filterTag. labelSet, read above, backs the per-entry tagging dialog instead.
        tagSet = tagStore.getLabels();
        tagSet.setCheckedFromString(filterTag);

        updateTagLabel();
        // bindDayTabs must precede refreshTabs, which writes text and styles into dayTabs.
        bindDayTabs();
        refreshTabs();
        // refreshList requeries the cursor created in onCreate or by a later reloadCursor.
        refreshList();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper whose database it reads.
        if (cursor != null)
            cursor.close();
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached dialogs are dropped on a configuration change, so they are rebuilt for the new
        // configuration when next shown.
        clearDialogs();
    }


    // ============================================================
    // ACTIVITY MENU:
    // ============================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The toggle icon set here is swapped by onPrepareOptionsMenu to match screenMode.
        menu.add(Menu.NONE, TOGGLE_VIEW_ID, Menu.NONE, R.string.share_view)
        .setIcon(R.drawable.ic_md_calendar_1_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(Menu.NONE, ADD_ENTRY_ID, Menu.NONE, R.string.share_new_entry)
        .setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        menu.add(Menu.NONE, SELECT_TAGS_FILTER_ID, Menu.NONE, R.string.share_filter)
        .setIcon(R.drawable.ic_md_filter_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        SubMenu subMenu = menu.addSubMenu(Menu.NONE, SUBMENU_DISPLAY_ID, Menu.NONE, R.string.share_scr_settings)
                .setIcon(R.drawable.ic_md_scrset_l);

        // The three display items sit in group 1 of the submenu, and onOptionsItemSelected handles
        // them by id like the top-level items.
        subMenu.add(1, SET_DETAIL_LEVEL_SUB_ID, Menu.NONE, R.string.share_display_option);
        subMenu.add(1, SET_DETAIL_LINES_SUB_ID, Menu.NONE, R.string.share_line_option_s);	//Set exact lines
        subMenu.add(1, SET_SORT_ORDER_ID, Menu.NONE, R.string.share_sort_option);	//Set sort order
        subMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Customize the menu here.
        if(screenMode == 0) {
            menu.findItem(TOGGLE_VIEW_ID).setIcon(R.drawable.ic_md_calendar_1_l);
        } else {
            menu.findItem(TOGGLE_VIEW_ID).setIcon(R.drawable.ic_md_calendar_7_l);
        }
        // The line option applies only to detail level 2:
        if (detailLevel == 2) {
            menu.findItem(SET_DETAIL_LINES_SUB_ID).setVisible(true);
        } else {
            menu.findItem(SET_DETAIL_LINES_SUB_ID).setVisible(false);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new Intent();

        // Each handled id opens a dialog or switches mode; the method returns true for every id,
        // including ids not listed here.
        switch (item.getItemId()) {

            case ADD_ENTRY_ID:
                showDatePicker();
                break;

            case TOGGLE_VIEW_ID:
                toggleScreenMode();
                break;

            case SET_DETAIL_LEVEL_SUB_ID:
                // Show dialog for setting detail level:
                showDialog(SET_DETAIL_LEVEL_DIALOG);
                break;

            case SELECT_TAGS_FILTER_ID:
                // Show dialog for selection of tags:
                showDialog(SELECT_TAGS_FILTER_DIALOG);
                break;

            case SET_DETAIL_LINES_SUB_ID:
                // Show dialog for setting number of lines:
                showDialog(SET_DETAIL_LINES_DIALOG);
                break;

            case SET_SORT_ORDER_ID:
                // Show dialog for selection of sort order for items:
                showDialog(SORT_ORDER_DIALOG);
                break;
        }

        return true;
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        Intent intent = new Intent();

        switch (item.getItemId()) {

            case EDIT_ENTRY_ID:
                // EditEntry receives the selected entry id under the extra "mSelectedId".
                intent.setClass(this, EditEntry.class);
                intent.putExtra("mSelectedId", selectedEntryId);
                startActivity(intent);
                break;

            case DELETE_ENTRY_ID:
                showDialog(DELETE_CONFIRM_DIALOG);
                break;

            case SHARE_ENTRY_ID:
                // Show dialog for selecting actions related to selected entry:
                removeDialog(ENTRY_ACTIONS_DIALOG);
                showDialog(ENTRY_ACTIONS_DIALOG);
                break;

            case ADD_REMOVE_TAGS_ID:
                removeDialog(ENTRY_TAGGING_DIALOG);
                showDialog(ENTRY_TAGGING_DIALOG);
                break;

            case MOVE_TO_FOLDER_ID:
                removeDialog(MOVE_TO_FOLDER_DIALOG);
                showDialog(MOVE_TO_FOLDER_DIALOG);
                break;

            case DUPLICATE_ENTRY_ID:
                // Delegated to entryManager with the selected entry id.
                entryManager.copyAndOpen(selectedEntryId);
                break;

            case HOME_SHORTCUT_ID:
                // Reads currentEntry's title, so currentEntry must describe the selected entry;
                // the reminder case below relies on it too.
                HomeShortcuts.addEntryShortcut(this, selectedEntryId, currentEntry.title);
                break;

            case SET_REMINDER_ID:
                // Show date/time picker for setting alarm:
                long entryId = selectedEntryId;
                // The alarm picker starts from the entry's stored reminder time and also receives
                // its subType and creation time.
                long currTime = currentEntry.reminderTime;
                int subType = currentEntry.subType;
                long createTime = currentEntry.created;
                alarmScheduler.launchAlarmPickr(entryId, currTime, subType, createTime);

                break;

        }

        return true;
    }


    // ============================================================
    // DIALOGS:
    // ============================================================

    @Override
    protected Dialog onCreateDialog(int id) {
        // An id not matched below leaves dialog null, which is returned as is.
        Dialog dialog = null;

        switch (id) {

            case DATE_DIALOG:
                dialog = createDateDialog();
                break;

            case DELETE_CONFIRM_DIALOG:
                dialog = createDeleteEntryDialog();
                break;

            case DELETE_CONFIRM_DIALOG2:
                dialog = createConfirmDeleteDialog();
                break;

            case SORT_ORDER_DIALOG:
                dialog = createSortDialog();
                break;

            case ENTRY_ACTIONS_DIALOG:
                dialog = createEntryDialog();
                break;

            case SET_DETAIL_LEVEL_DIALOG:
                dialog = createDisplayOptionDialog();
                break;

            case SET_DETAIL_LINES_DIALOG:
                dialog = createMaxLineDialog();
                break;

            case SELECT_TAGS_FILTER_DIALOG:
                // Create dialog for selecting tags:
                dialog = createTagFilterDialog();

                break;

            case NEW_LABEL_DIALOG:
                // Create dialog for creating a new label:
                dialog = createNewLabelDialog();

                break;

            case ENTRY_TAGGING_DIALOG:
                // Create dialog for selecting tags for an entry:
                dialog = createTagDialog();

                break;

            case NEW_FOLDER_DIALOG:
                // Create dialog for creating a new folder:
                dialog = createNewFolderDialog();

                break;

            case MOVE_TO_FOLDER_DIALOG:
                // Create dialog for moving an entry to a folder:
                dialog = createFolderDialog();

                break;
        }

        return dialog;
    }


    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if(MyApp.debug) {
            Log.e("ListEntryWk", "onPrepareDialog");
        }

        switch (id) {
            case SET_DETAIL_LINES_DIALOG:
                // onPrepareDialog runs on every show, so the line field is reset to the stored
                // maxLines even when the cached dialog is reused. For example, after 8 is stored,
                // reopening shows "8".
                maxLineInput.setText("" + maxLines);
                break;
        }
    }
    public AlertDialog createNewLabelDialog() {
        // The layout is inflated anew for each dialog, and newLabelInput keeps its field so
        // ListEntryWkNewTagListener can read the typed name.
        View view = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
        newLabelInput = (EditText) view.findViewById(R.id.et_01);

        return new AlertDialog.Builder(this).setTitle(R.string.listlabel_new_label)
        .setView(view)
        .setPositiveButton(R.string.share_save, new ListEntryWkNewTagListener(this))
        .setNegativeButton(R.string.share_cancel, null).create();
    }

    // tag dialog -----------------------------------------

    public AlertDialog createTagDialog() {
        // The checks in labelSet are overwritten with the selected entry's stored tags, so the
        // dialog opens showing that entry's tags. The check listener and saveTags then work on the
        // same labelSet.
        List<String> tagsFromDb = entryManager.loadTags(selectedEntryId);
        labelSet.setCheckedFromList(tagsFromDb);

        return new AlertDialog.Builder(this).setTitle(R.string.share_tag)
        .setMultiChoiceItems(labelSet.getLabelNames(), labelSet.getCheckedFlags(),new ListEntryWkCheckListener(this) )
        .setPositiveButton(R.string.share_save, new ListEntryWkConfirmListener(this))
        .setNeutralButton(R.string.share_add, new ListEntryWkRefreshDialogListener(this))
        .setNegativeButton(R.string.share_close, null).create();
    }

    // folder dialog -----------------------------------------

    public AlertDialog createNewFolderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
        // Same layout as the label dialog; newFolderInput holds the field for
        // ListEntryWkNewFolderListener.
        newFolderInput = (EditText) view.findViewById(R.id.et_01);

        return new AlertDialog.Builder(this).setTitle(R.string.share_new_folder)
        .setView(view)
        .setPositiveButton(R.string.share_save, new ListEntryWkNewFolderListener(this))
        .setNegativeButton(R.string.share_cancel, null).create();
    }

    public AlertDialog createFolderDialog() {
        // The folder list is reloaded each time this dialog is built, using the same
        // getAllLabels(0, 1) arguments as onResume and createFolder.
        folderList = folderManager.getAllLabels(0, 1);

        // Select current parent folder on list:
        if(folderList != null) {
            // The item matching currentEntry.lastUpdated is preselected; moveSelectedEntries
            // compares the same field with the chosen folder id.
            folderList.selectItem(currentEntry.lastUpdated);
        }

        return new AlertDialog.Builder(this).setTitle(R.string.share_folder)
        .setSingleChoiceItems(folderList.getTitles(), folderList.selectedIndex, new ListEntryWkChoiceListener(this))
        .setPositiveButton(R.string.share_save, new ListEntryWkMoveConfirmListener(this))
        .setNeutralButton(R.string.share_add, new ListEntryWkFlagListener(this))
        .setNegativeButton(R.string.share_cancel, null).create();
    }

    // Set the last n lines of an entry to be displayed on list screen:
    public AlertDialog createMaxLineDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dia_max_line, null);
        // The field is filled in onPrepareDialog rather than here, so every show starts from the
        // stored maxLines.
        maxLineInput = (EditText) view.findViewById(R.id.et_01);

        return new AlertDialog.Builder(this).setTitle(R.string.share_line_option_s)
        .setView(view)
        .setPositiveButton(R.string.share_ok, new ListEntryWkTitleListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
    }
    public AlertDialog createTagFilterDialog() {

        return new AlertDialog.Builder(this).setTitle(R.string.share_tags)
        .setMultiChoiceItems(tagSet.getLabelNames(), tagSet.getCheckedFlags(),new ListEntryWkMultiChoiceListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();
    }

    public AlertDialog createDisplayOptionDialog() {

        return new AlertDialog.Builder(this).setTitle(R.string.share_display_option)
        .setSingleChoiceItems(R.array.listnote_detail_level_item, detailLevel, new ListEntryWkDetailLevelListener(this))
        .setPositiveButton(R.string.share_close, null)
        .create();
    }

    public Dialog createDateDialog() {
        long dateToShow;

        // Picks the date the new-entry dialog starts from, always normalized to the start of that
        // day.
        if(screenMode == 1) {
            // For week screen, use the initial date if set, else the start of the week:
            if(initialTime > 0) {
                dateToShow = DateUtils2.startOfDay(initialTime);
            } else {
                dateToShow = DateUtils2.startOfDay(weekStartMillis);
            }
        } else {
            // For day screen, use date picked from start of the day:
            dateToShow = DateUtils2.startOfDay(dayStartMillis);
        }
        // entryManager builds the dialog under the DATE_DIALOG id.
        return entryManager.createEntryDialog(DATE_DIALOG, dateToShow, null, -1);
    }


    public AlertDialog createDeleteEntryDialog() {
        // This dialog and the one below share title and message and differ only in their
        // positive-button listener.
        return new AlertDialog.Builder(this).setTitle(R.string.share_delete)
        .setMessage(R.string.listnote_really_delete)
        .setPositiveButton(R.string.share_ok, new ListEntryWkDeleteListener(this))
        .setNegativeButton(R.string.share_cancel, null)
        .create();
    }

    public AlertDialog createConfirmDeleteDialog() {
        return new AlertDialog.Builder(this).setTitle(R.string.share_delete)
        .setMessage(R.string.listnote_really_delete)
        .setPositiveButton(R.string.share_ok, new ListEntryWkDeleteConfirmListener(this))
        .setNegativeButton(R.string.share_cancel, null).create();
    }

    public AlertDialog createSortDialog() {

        return new AlertDialog.Builder(this).setTitle(R.string.share_sort_option)
        .setSingleChoiceItems(R.array.listweek_sort_order_item, sortOrderIndex, new ListEntryWkSortListener(this))
        .setPositiveButton(R.string.share_close, null).create();
    }

    public Dialog createEntryDialog() {
        // Built for selectedEntryId; onContextItemSelected removes the cached dialog first so the
        // id is current.
        return entryManager.buildShareDialog(selectedEntryId);
    }

    /**
     * Bind UI elements
     */

    public void initViews() {
        // list_note_wk2 must contain the toolbar, tv_tag, ll_02, lv_01 and all seven tab ids,
        // since later lookups assume each exists.
        setContentView(R.layout.list_note_wk2);
        initToolbar();

        tagView = (TextView) findViewById(R.id.tv_tag);
        tabContainer = (LinearLayout) findViewById(R.id.ll_02);
        entryListView = (ListView) findViewById(R.id.lv_01);
    }

    /** Initialize toolbar */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // After setSupportActionBar, getSupportActionBar returns the bar backed by this toolbar,
        // which is then styled below.
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        android.support.v7.app.ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.listweek_entries_of_week);
        // The palette is indexed by MyApp.defaultTheme, which must be within
        // StyleTables.paletteColors.
        ab.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
    }

    public void initWeek(long date) {
        // Reads the user's week setting; the derived offset is the number of days the first tab
        // lies after Sunday.
        int firstDayOfWeek = WeekSettings.firstDayOfWeek(this);

        // Offset of the first tab from Sunday; a setting of 6 starts the week one day before Sunday:
        int weekStartOffset = firstDayOfWeek;
        if (firstDayOfWeek == 6) {
            weekStartOffset = -1;
        }


        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(date);
        // Clearing hour, minute, second and millisecond gives local midnight of the given date.
        cal.set(Calendar.HOUR_OF_DAY, 0); //12 a.m. today morning
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dayStartMillis = cal.getTimeInMillis();

        cal.setTimeInMillis(dayStartMillis);
        // (DAY_OF_WEEK - 1) counts Sunday as 0, subtracting the offset gives days since the week's
        // first day, and +7 before % 7 keeps the result non-negative. Example with offset 1: a
        // Wednesday (4) gives (3 - 1 + 7) % 7 = 2, so the week starts two days back on Monday.
        // With offset -1, a Saturday gives (6 + 1 + 7) % 7 = 0.
        selectedDayIndex = ((cal.get(Calendar.DAY_OF_WEEK) - 1) - weekStartOffset + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -selectedDayIndex);
        weekStartMillis = cal.getTimeInMillis();

        cal.setTimeInMillis(dayStartMillis);
        // The month grid starts on the first day of the week containing the 1st. Example with
        // offset 0: if the 1st is a Thursday (5), (4 - 0 + 7) % 7 = 4 steps back to the preceding
        // Sunday.
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.DATE, -(((cal.get(Calendar.DAY_OF_WEEK) - 1) - weekStartOffset + 7) % 7));
        monthGridStart = cal.getTimeInMillis();

        cal.setTimeInMillis(dayStartMillis);
        cal.add(Calendar.DATE, 1); //12:00AM next day
        // The end is the last millisecond of the day, so the range from dayStartMillis to
        // dayEndMillis covers the whole day inclusively.
        cal.add(Calendar.MILLISECOND, -1); //11:59PM today night
        dayEndMillis = cal.getTimeInMillis();

        cal.setTimeInMillis(weekStartMillis);
        // Adding calendar days instead of fixed milliseconds keeps week bounds on local midnight
        // across daylight-saving changes.
        cal.add(Calendar.DATE, 7);
        cal.add(Calendar.MILLISECOND, -1);
        weekEndMillis = cal.getTimeInMillis();

        // This end is one calendar month after the 1st, minus 1 ms. Week
        // tabs starting after it are hidden in refreshTabs.
        cal.setTimeInMillis(dayStartMillis);
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.MILLISECOND, -1);
        monthEndMillis = cal.getTimeInMillis();

        // Set value for selectedWeekIndex:
        cal.setTimeInMillis(monthGridStart);
        // Searches grid rows 0 to 6 for the row starting at weekStartMillis. Each row is computed
        // from monthGridStart the same way as in refreshTabs, so exact equality can match. If no
        // row matches, selectedWeekIndex keeps its previous value.
        for(int i = 0; i < 7; i++) {
            cal.setTimeInMillis(monthGridStart);
            cal.add(Calendar.DAY_OF_MONTH, (i*7));
            if(weekStartMillis == cal.getTimeInMillis()) {
                selectedWeekIndex = i;
                break;
            }
        }
        if(MyApp.debug) {
            Log.e("ListEntryWk", "initWeek: date base: "
                    + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", date)
                    + " / " + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", monthGridStart)
                    + " / " + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", weekStartMillis)
                    + " / " + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", dayStartMillis)
            );
        }
    }

    public void bindDayTabs() {
        int numTabs = tabIds.length;

        // Each tab is looked up inside tabContainer and gets its own ListEntryWkMoveListener.
        // setScreenMode calls this again after a mode switch.
        dayTabs = new TextView[numTabs];
        for (int i = 0; i < numTabs; i++) {
            dayTabs[i] = (TextView) tabContainer.findViewById(tabIds[i]);
            dayTabs[i].setOnClickListener(new ListEntryWkMoveListener(this));
        }
    }

    /**
     * Update tab headers with dates and bold text where entries exist. In day mode the tabs are the days of the week;
     * otherwise they are the weeks of the month, and weeks past the end of the month are hidden.
     */
    public void refreshTabs() {
        Calendar cal = Calendar.getInstance();
        int len = tabIds.length;

        if(screenMode == 0) {

            for (int i = 0; i < len; i++) {
                cal.setTimeInMillis(weekStartMillis);
                cal.add(Calendar.DATE, i);
                // Tab i is day i after weekStartMillis, so the tab order follows the configured
                // first day of the week.
                int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
                int day_of_month = cal.get(Calendar.DAY_OF_MONTH);

                String dateHeader = DateUtils.getDayOfWeekString(day_of_week, DateUtils.LENGTH_SHORTER) + "\n" + day_of_month;

                // Count entries of this day:	i: 0 to 6

                long dayMillis0 = cal.getTimeInMillis();
                // The end bound is the last millisecond of that day, matching the inclusive bounds
                // used for the list query.
                cal.add(Calendar.DATE, 1);
                cal.add(Calendar.MILLISECOND, -1);
                long dayMillis1 = cal.getTimeInMillis();

                // Each tab builds its own SearchSelection from filterTag and its bounds, and
                // countRowsWithArgs counts matching rows of table "note". Day mode therefore runs
                // seven count queries per refresh.
                LabelManager labels = new LabelManager(this, dbHelper);
                SearchSelection sel = new SearchSelection();
                sel.buildFromTagAndDates(this, labels, filterTag, dayMillis0, dayMillis1);

                int entryCount = dbHelper.countRowsWithArgs("note", sel.where, sel.whereArgs);

                // Show each day of the week in tab:
                dayTabs[i].setVisibility(View.VISIBLE);
                dayTabs[i].setText(dateHeader);

                // Use bold font for tabs with entries:
                if (entryCount > 0) {
                    dayTabs[i].setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    dayTabs[i].setTypeface(Typeface.DEFAULT);
                }
                // Make currently selected day appear different from others:
                if (i == selectedDayIndex) {
                    dayTabs[i].setBackgroundResource(R.drawable.tab_selected99);
                    dayTabs[i].setTextColor(0xff121212);
                } else {
                    dayTabs[i].setBackgroundResource(R.drawable.tab_unselected99);
                    dayTabs[i].setTextColor(0xff888888);
                }
            }
        } else {
            // Weeks of the month are shown on the tabs.
            cal.setTimeInMillis(dayStartMillis);
            if(MyApp.debug) {
                Log.e("ListEntryWk", "start date of month: " + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", cal.getTimeInMillis()));
            }
            for (int i = 0; i < len; i++) {
                cal.setTimeInMillis(monthGridStart);
                // Tab i starts at monthGridStart plus 7*i days, the same arithmetic as initWeek
                // and moveWeek.
                cal.add(Calendar.DAY_OF_MONTH, (i * 7));
                String dateTab = DateUtils2.formatDate(MyApp.dateFormat, cal.getTimeInMillis()) + "..";

                // dateTab: the start date of the week.

                if(MyApp.debug) {
                    Log.e("ListEntryWk", "date tab: " + DateFormat.format("yyyy-MM-dd EEE kk:mm:ss", cal.getTimeInMillis()));
                }
                // Tabs whose week starts after the month's last millisecond are hidden. Example
                // with offset 0: a 28-day month starting on a Sunday has rows on the 1st, 8th,
                // 15th and 22nd; row 4 starts on the next month's 1st, past monthEndMillis, so
                // tabs 4 to 6 are hidden.
                if (cal.getTimeInMillis() > monthEndMillis) {
                    // Hide remaining weeks if end of month is reached:
                    dayTabs[i].setVisibility(View.GONE);
                } else {

                    dayTabs[i].setVisibility(View.VISIBLE);
                    long fromDate = cal.getTimeInMillis();	// From: start of week
                    // Count entries of this week:
                    cal.add(Calendar.DAY_OF_MONTH, 7);
                    cal.add(Calendar.MILLISECOND, -1);
                    long endDate = cal.getTimeInMillis();	// To: end of week

                    LabelManager labels = new LabelManager(this, dbHelper);
                    SearchSelection sel = new SearchSelection();

                    sel.buildFromTagAndDates(this, labels, filterTag, fromDate, endDate);

                    int entryCount = dbHelper.countRowsWithArgs("note", sel.where, sel.whereArgs);
                    // Show start date of this week on tab:
                    dayTabs[i].setText(dateTab);

                    if (entryCount > 0) {
                        //If any entry was found in this week, use bold font:
                        dayTabs[i].setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        dayTabs[i].setTypeface(Typeface.DEFAULT);
                    }
                    // Make currently selected week appear different from others:
                    if (fromDate == weekStartMillis) {
                        dayTabs[i].setBackgroundResource(R.drawable.tab_selected99);
                        dayTabs[i].setTextColor(0xff121212);
                    } else {
                        dayTabs[i].setBackgroundResource(R.drawable.tab_unselected99);
                        dayTabs[i].setTextColor(0xff888888);
                    }
                }
            }
        } // else
    }

    public void loadPreferences() {
        // Called in onCreate and onResume; the setters below write these same keys back.
        detailLevel = prefs.getInt("listwk_detail_level", 0); // Default to level 0
        this.maxLines = prefs.getInt("listwk_detail_level_line", 5); // Default to 5 lines
        sortOrderIndex = prefs.getInt("listwk_sort_order", 0);	// Default to newest created first
        screenMode = prefs.getInt("listwk_screen_mode", 1); // Default to week view
        // saveTags treats "1" as linking markers to labels, and only while MyApp.iconEnabled also
        // holds.
        this.markerLinkSetting = prefs.getString("marker_link_to_label", "0");
    }

    /**
     * Reload cursor according to selected time range. To be called after the start date (daily range) or week (weekly range) is changed.
     * Also called in onCreate.
     */
    public void reloadCursor() {
        // The previous cursor is closed before it is replaced, and the adapters below are rebuilt
        // around the new one.
        if(cursor != null) {
            cursor.close();
        }
        String[] allCol = EntryManager.allColumns;

        // An index outside 0..1 throws ArrayIndexOutOfBoundsException here.
        String sortOrder = sortOrders[sortOrderIndex];

        if (screenMode == 0) {
            // Show entries of one day if day screen mode is selected:
            if(filterTag == null || filterTag.length() == 0) {
                // No filter tag: load all entries for the day:
                cursor = dbHelper.queryNotesByDateRange(allCol, dayStartMillis, dayEndMillis, sortOrder);
            } else {
                LabelManager labels = new LabelManager(this, dbHelper);
                SearchSelection sel = new SearchSelection();
                sel.buildFromTagAndDates(this, labels, filterTag, dayStartMillis, dayEndMillis);

                cursor = dbHelper.queryNotesRaw(allCol, sel.where, sel.whereArgs, sortOrder);
            }
            // In day mode the entry adapter is set on the list directly.
            entryAdapter = new ListEntryCursorAdapter(this, R.layout.list_note_detail3, cursor, dbHelper, 3);
            entryListView.setAdapter(entryAdapter);
        } else {
            // In week mode the entry adapter is wrapped by a new NoteCursorAdapter on every reload. The
            // old wrapper is cleared first.
            if (weekAdapter != null) {
                weekAdapter.clear();
            }
            // Show entries of one week:
            if(filterTag == null || filterTag.length() == 0) {
                // No filter tag: load all entries for the week:
                cursor = dbHelper.queryNotesByDateRange(allCol, weekStartMillis, weekEndMillis, sortOrder);
            } else {
                LabelManager labels = new LabelManager(this, dbHelper);
                SearchSelection sel = new SearchSelection();
                sel.buildFromTagAndDates(this, labels, filterTag, weekStartMillis, weekEndMillis);
                cursor = dbHelper.queryNotesRaw(allCol, sel.where, sel.whereArgs, sortOrder);
            }

            entryAdapter = new ListEntryCursorAdapter(this, R.layout.list_note_detail3, cursor, dbHelper, 3);

            // In week mode the new entryAdapter is wrapped, and both the wrapper and the entry
            // adapter are handed the same new cursor.
            weekAdapter = new NoteCursorAdapter(this, entryAdapter);
            weekAdapter.setCursor(cursor);

            entryListView.setAdapter(weekAdapter);
        }
    }

    // Update list after its sort order, extra filter or data is changed, and after cursor is created:
    public void refreshList() {
        // requery reruns the cursor's query in place; the wrapper then gets the cursor again and
        // is told to redraw.
        cursor.requery();

        if (weekAdapter != null) {
            weekAdapter.setCursor(cursor);
            weekAdapter.notifyDataSetChanged();
        }

    }

    public void applyDetailLevel(int newLevel) {
        // The shared entryAdapter holds the setting; in week mode the wrapper is notified so its
        // rows redraw.
        entryAdapter.setDetailLevel(newLevel);
        if (weekAdapter != null) {
            weekAdapter.notifyDataSetChanged();
        }
    }

    public void applyDetailLines(int maxLine) {
        // Same pattern as applyDetailLevel, for the number of lines shown per entry.
        entryAdapter.setDetailLineCount(maxLine);
        if (weekAdapter != null) {
            weekAdapter.notifyDataSetChanged();
        }

    }
    public void moveWeek(View view) {
        // Finds the clicked tab's index; an unmatched id leaves selectedWeekIndex unchanged.
        int clickedIndex = tabIds.length;
        for (int i = 0; i < clickedIndex; i++) {
            if (view.getId() == tabIds[i]) {
                selectedWeekIndex = i;
                break;
            }
        }

        initialTime = 0; //clear old highlighted date, or day press will move to old week
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthGridStart);
        // Example: tab 2 gives weekStartMillis = monthGridStart + 14 days, with weekEndMillis one
        // millisecond before seven days later.
        cal.add(Calendar.DATE, selectedWeekIndex * 7);
        weekStartMillis = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 7);
        cal.add(Calendar.MILLISECOND, -1);
        weekEndMillis = cal.getTimeInMillis();
        cal.setTimeInMillis(weekStartMillis);
        // The day keeps its position selectedDayIndex within the new week, so switching to day
        // mode later shows the same weekday.
        cal.add(Calendar.DATE, selectedDayIndex);
        dayStartMillis = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        cal.add(Calendar.MILLISECOND, -1); //235959:999 last ms
        dayEndMillis = cal.getTimeInMillis();

        refreshTabs();
        reloadCursor();
        return;
    }

    /**
     * Show selected day. To be after the day tab is clicked.
     *
     * @param view
     */
    public void moveDay(View view) {

        // Set currently visible date:
        int clickedIndex = tabIds.length;
        // Finds the clicked tab's index; an unmatched id leaves selectedDayIndex unchanged.
        for (int i = 0; i < clickedIndex; i++) {
            if (view.getId() == tabIds[i]) {
                selectedDayIndex = i;
                break;
            }
        }

        Calendar cal = Calendar.getInstance();
        // The day is derived from the current weekStartMillis, and the week bounds are left
        // unchanged.
        cal.setTimeInMillis(weekStartMillis);
        cal.add(Calendar.DATE, selectedDayIndex);
        dayStartMillis = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        cal.add(Calendar.MILLISECOND, -1);
        dayEndMillis = cal.getTimeInMillis();

        refreshTabs();

        // In day mode this queries the new day; in week mode the range is still the whole week.
        reloadCursor();

        return;
    }

    /**
     * Update selected tags on UI.
     */
    public void updateTagLabel() {
        // The label is shown only while filterTag is non-empty and reads tagSet, which onResume
        // sets before calling this.
        if(filterTag != null && filterTag.length() > 0) {
            tagView.setVisibility(View.VISIBLE);
            String tagDesc = tagSet.getCheckedDesc();
            tagView.setText(tagDesc);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Move selected entry to a folder. To be called from onPositve.
     */
    final void moveSelectedEntries() {

        // folderList.selectedIndex must be a valid index into items, or get throws.
        long selectedFolder = folderList.items.get(folderList.selectedIndex).id;
        int updateCount = 0;

        // The update is skipped when the chosen folder id equals currentEntry.lastUpdated, and the
        // toast appears only when setFolder reports more than zero rows, for example "(1)".
        if (currentEntry.lastUpdated != selectedFolder) {
            updateCount = entryManager.setFolder(currentEntry.entryId, selectedFolder);
        }
        if(updateCount > 0) {
            Toast.makeText(this, getString(R.string.share_update_success) + " (" + updateCount + ")", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Add or remove tags to/from an entry. To be called from onPositve.
     */
    final void saveTags() {

        // Marker linking needs both the app-wide icon flag and the "1" preference value.
        boolean isMarkerLinkedToTag = MyApp.iconEnabled && this.markerLinkSetting.equals("1");

        // labelSet carries the checks edited in the tagging dialog.
        entryManager.updateTags(labelSet, selectedEntryId, isMarkerLinkedToTag);
    }

    public void createTag(String tagName) {

        // When addMaster reports false, a failure toast is shown and the dialog is left as is.
        boolean isCreated = tagStore.addMaster(tagName);

        if (isCreated) {
            // Refresh the tag set of the tagging dialog:
            labelSet = tagStore.getLabels();

            // The cached tagging dialog is dropped and shown again, so onCreateDialog rebuilds it
            // from the reloaded labelSet.
            removeDialog(ENTRY_TAGGING_DIALOG);
            showDialog(ENTRY_TAGGING_DIALOG);

        } else {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void createFolder(String folderName) {

        // Any returned id above 0 counts as success; otherwise a failure toast is shown.
        long savedId = folderManager.getOrCreateLabel(0, folderName, 0);

        if (savedId > 0) {
            // folderList is reloaded so later reads of it include the new folder.
            folderList = folderManager.getAllLabels(0, 1);

            refreshList();

            if(needsRefresh) {
                needsRefresh = false;
            }
        } else {
            Toast.makeText(ListEntryWk.this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // Set the last lines of an entry for diplay in list:
    public void setDetailLines(String lineCount) {
        // Example: "8" stores 8, while "0" becomes 200 below, which stands in for unlimited lines.
        int num = DialogUtils.parseLineCount(lineCount);

        if(num == 0) {
            num = 200; // 0 means unlimited lines
        }

        this.maxLines = num;
        // commit writes the preference synchronously before the adapters are updated.
        prefsEditor.putInt("listwk_detail_level_line", maxLines);
        prefsEditor.commit();
        applyDetailLines(maxLines);
    }

    /**
     * Set detail level. To be called after detail level is changed.
     */
    public void setDetailLevel(int newLevel) {
        // The level is stored, persisted and then pushed to the adapters, so the next
        // loadPreferences returns it.
        this.detailLevel = newLevel;
        prefsEditor.putInt("listwk_detail_level", detailLevel);
        prefsEditor.commit();

        applyDetailLevel(detailLevel);
        return;
    }


    private void setScreenMode(int newMode) {

        // The mode is persisted first; the tabs are then rebound and redrawn, and the cursor is
        // reloaded for the new range.
        this.screenMode = newMode;
        prefsEditor.putInt("listwk_screen_mode", screenMode);
        prefsEditor.commit();
        bindDayTabs();
        refreshTabs();
        reloadCursor();

    }

    /**
     * Toggle scope between day mode and week mode. To be after menu option is selected.
     */
    private void toggleScreenMode() {

        // Each call flips between day and week mode and shows a toast naming the new view.
        if(screenMode == 0) {

            setScreenMode(1);
            Toast.makeText(this, R.string.share_week_view, Toast.LENGTH_SHORT).show();

        } else {

            setScreenMode(0);
            Toast.makeText(this, R.string.share_day_view, Toast.LENGTH_SHORT).show();
        }
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the toggle icon follows
        // the new mode.
        invalidateOptionsMenu();
        return;
    }

    private void showDatePicker() {
        // The managed DATE_DIALOG is cached after its first build and is rebuilt only after
        // clearDialogs removes it.
        showDialog(DATE_DIALOG);
    }



}
