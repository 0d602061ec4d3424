/*
 * Activity that shows all task lists in a grid. Its options menu offers a new list and the display
 * and sort choices. Its context menu offers rename, delete, due date, duplicate, export and a
 * home-screen shortcut, each acting on the listId and listName fields. Dialog callbacks and worker
 * threads are separate package classes that are given this activity and work on its package-level
 * fields. onCreate opens the database and loads preferences before the first query, because
 * loadList reads sortOrder and detailLevel. A Drive export first needs a linked account; other
 * exports run on a thread behind a progress dialog.
 */
package com.zensaro.garlevia.mod.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.ExportDialogs;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.dialog.DialogItem;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

/**
 * ----------------------------------------------------------------------------- <pre>
 * Top list of task lists
 * . new list
 * </pre>
 * ----------------------------------------------------------------------------
 */
public class ListTaskHeader extends android.support.v7.app.AppCompatActivity {

	/**
	 * Runs the task-list query over dbHelper; created in onCreate.
	 */
	EntrySummary queryHelper;
	DiaryDatabase dbHelper;
	/**
	 * Current list query; loadList closes the old cursor and replaces it, onResume requeries it,
	 * and onDestroy closes it.
	 */
	Cursor cursor;
	Toolbar toolbar;

	private Display display;
	private GridView listView;
	ProgressDialog progressDialog;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog datePickerDialog;
	private com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog timePickerDialog;

	DriveUploader textExporter;
	BloggerApi bloggerApi;

	View positiveButton;
	EditText newListEditText;
	EditText renameEditText;
	EditText duplicateEditText;

	int detailLevel;
	/**
	 * Index into EntrySummary.sortOptions, and also the preselected choice in the sort dialog.
	 */
	int sortOrder;
	int position;
	String listName;
	/**
	 * Identifies the list that context-menu actions work on; the rename and duplicate dialogs and
	 * the shortcut read it together with listName.
	 */
	long listId;

	int pendingAction;
	int viewMode;
	/**
	 * Both the date picker and the time picker take their initial value from this field.
	 */
	long dateMillis;
	long timeMillis;

	/**
	 * Created once per activity instance and given a reference to it.
	 */
	final Handler messageHandler = new ListTaskHeaderHandler(this);

	String exportFileName;
	String exportTitle;
	String tempFileName;
	/**
	 * Set by startExport: 1 for the email choices and 2 for the Google Drive choice.
	 */
	int exportType;
	int exportFormat;

	// _________________________________________________________________Create
	/**
	 * ----------------------------------------------------------------------------- <pre>
	 * onCreate
	 * </pre>
	 * ----------------------------------------------------------------------------
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onCreate");

		// ---------------------------------------------------------------------
		// Initialize data
		// ---------------------------------------------------------------------
		listId = -1;
		// No list is selected at start; -1 and an empty name mark that state.
		listName = "";
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
		}
		// Kept so that onConfigurationChanged can compare the display's width and height.
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		dbHelper = new DiaryDatabase(this);
		queryHelper = new EntrySummary(this, dbHelper);
		bloggerApi = new BloggerApi(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();

		// ---------------------------------------------------------------------
		// Initialize views
		// ---------------------------------------------------------------------

		initViews();
		// The listeners are attached after initViews, because listView exists only once the layout
		// is inflated.
		listView.setOnItemClickListener(new HeaderItemClickListener(this));
		listView.setOnCreateContextMenuListener(new HeaderContextMenuListener(this));

		// The database opens before loadList, which queries through queryHelper over this helper;
		// preferences load first because the query and the adapter use sortOrder and detailLevel.
		dbHelper.open();
		loadPreferences();
		loadList();
	}

	// __________________________________________________________________________

	@Override
	protected void onResume() {

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onResume");
		// The link state and the list are refreshed every time the screen returns, so data changed
		// elsewhere is shown and startExport sees the current link state.
		bloggerApi.refreshLinkState();
		cursor.requery();

		super.onResume();
	}

	@Override
	protected void onPause() {

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onPause");

		super.onPause();
	}

	// __________________________________________________________________________

	@Override
	protected void onDestroy() {

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onDestroy");

		// cursor may be null while dbHelper is not, because onCreate always creates dbHelper.
		if (cursor != null) cursor.close();
		dbHelper.close();

		super.onDestroy();
	}

	// __________________________________________________________________________

	/**
	 * ----------------------------------------------------------------------------- <pre>
	 * loadPreferences
	 * </pre>
	 * ----------------------------------------------------------------------------
	 */
	public void loadPreferences() {
		// When nothing is stored, the defaults are detail level 1 and sort index 0.
		detailLevel = preferences.getInt("todo_detail_level", 1); // 1:details,
																	// 0:summary
		sortOrder = preferences.getInt("todo_sort_order", 0);
	}

	// ------------------------------------------------------- Instance Saving
	// __________________________________________________________________________

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onSaveInstanceState");
	}

	// __________________________________________________________________________

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onRestoreInstanceState");
	}

	// ------------------------------------------------------- Configuration
	// __________________________________________________________________________

	@Override
	public void onConfigurationChanged(Configuration config) {

		if (MyApp.debug) Log.e("ListTaskHeader: 2015-05-30", "onConfigurationChanged");

		// Adjust list columns
		// ---------------------------------------------------------------------
		if (detailLevel == 0) {
			if (display.getWidth() > display.getHeight()) {
				listView.setNumColumns(3);
			}
			else listView.setNumColumns(2);
		}

		// Dismiss floating picker dialogs
		// ---------------------------------------------------------------------
		if (datePickerDialog != null) datePickerDialog.dismiss();
		// Both pickers are dismissed on any configuration change; they stay in their fields and
		// are filled again from dateMillis the next time they are shown.
		if (timePickerDialog != null) timePickerDialog.dismiss();

		super.onConfigurationChanged(config);
	}

	// _____________________________________________________________________________
	//
	// Menu
	// -----------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuItem item;
		// Item ids 0, 11 and 12 must match the cases in onOptionsItemSelected; the group 1 items
		// always stay in the overflow menu.
		item = menu.add(0, 0, 1, R.string.share_m_task_new_list);
		item.setIcon(R.drawable.ic_md_add_list_l);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(1, 11, 0, R.string.share_display_option);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		item = menu.add(1, 12, 0, R.string.share_sort_option);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	// __________________________________________________________________________
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	// __________________________________________________________________________
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any other id is ignored but still reported as handled, because the method returns true.
		switch (item.getItemId()) {

		case 0:
			showNewListDialog();
			break;
		case 11:
			showDisplayDialog();
			break;
		case 12:
			showSortDialog();
			break;

		} // switch

		return true;
	}

	// -----------------------------------------------------------------------------
	//
	// Context Menu
	//
	// -----------------------------------------------------------------------------

	// _____________________________________________________________________________
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = new Intent();
		// Ids 100 to 105 select the context action; each action works on the current listId and
		// listName.
		switch (item.getItemId()) {

		case 100:
			showRenameDialog();
			break;

		case 101:
			showDeleteDialog();
			break;

		case 102:
			showDatePicker();
			break;

		case 103:
			showDuplicateDialog();
			break;

		case 104:
			showExportOptions();
			break;

		case 105:
			// The shortcut name is the task label, a colon and the list name; for a list named
			// Groceries it is "<task label>:Groceries".
			String shortcutName = this.getString(R.string.share_task) + ":" + listName;

			HomeShortcuts.addTaskListShortcut(this, listId, shortcutName);

			break;

		} // switch

		return true;
	}

	// -----------------------------------------------------------------------------
	//
	// showDatePicker
	//
	// -----------------------------------------------------------------------------
	public void showDatePicker() {
		if (datePickerDialog == null) {
			// The picker is created once and reused; the date passed here is only an initial value
			// and setDate replaces it before every show.
			datePickerDialog = com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog.newInstance(new HeaderDueDateListener(this), 1999, 2, 28, true);
			datePickerDialog.setOptions(true, false, true);
		}

		Calendar dateCal = Calendar.getInstance();
		// dateMillis is split into year, month and day in the device's default time zone.
		dateCal.setTimeInMillis(dateMillis);
		datePickerDialog.setDate(dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(getFragmentManager(), "mDatePickerDialog");

	}

	// -----------------------------------------------------------------------------
	//
	// showTimePicker
	//
	// -----------------------------------------------------------------------------
	public void showTimePicker() {
		if (timePickerDialog == null) {
			// The picker uses 24-hour mode when MyApp.timeFormat is 1; 11:59 is only the initial
			// value and setTime replaces it below.
			timePickerDialog = com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog.newInstance(new HeaderTimeListener(this), 11, 59, MyApp.timeFormat == 1, true);
			timePickerDialog.setOptions(true, false, true);
		}

		Calendar timeCal = Calendar.getInstance();
		// The time comes from dateMillis, not timeMillis, so the picker shows the time part of the
		// chosen date.
		timeCal.setTimeInMillis(dateMillis);
		timePickerDialog.setTime(timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE));
		timePickerDialog.show(getFragmentManager(), "mTimePickerDialog");

	}

	// -----------------------------------------------------------------------------
	//
	// showExportOptions
	//
	// -----------------------------------------------------------------------------
	public void showExportOptions() {

		// The order matters: startExport's index cases 0, 1 and 2 match these entries in turn.
		DialogItem[] dialogItems = new DialogItem[3];
		dialogItems[0] = new DialogItem("Email. Text", R.drawable.ic_launcher_email);
		dialogItems[1] = new DialogItem("Email. CSV", R.drawable.ic_launcher_email);
		dialogItems[2] = new DialogItem("Google Drive. Spreadsheet", R.drawable.logo_gdrive);
		ExportDialogs.showShareDialog(this, dialogItems);
	}

	// -----------------------------------------------------------------------------
	//
	// showSortDialog
	//
	// -----------------------------------------------------------------------------
	private void showSortDialog() {
		// The current sortOrder is preselected in the dialog, and HeaderSortOrderListener receives
		// the new choice.
		new MaterialDialog.Builder(this).title(R.string.share_sort_option).items(R.array.shr_m_task_label_sort_order).itemsCallbackSingleChoice(sortOrder, new HeaderSortOrderListener(this)).show();
	}

	// -----------------------------------------------------------------------------
	//
	// showDisplayDialog
	//
	// -----------------------------------------------------------------------------
	private void showDisplayDialog() {
		new MaterialDialog.Builder(this).title(R.string.share_display_option).items(R.array.shr_m_task_label_disp_option).itemsCallbackSingleChoice(detailLevel, new HeaderDetailLevelListener(this)).show();
	}

	// -----------------------------------------------------------------------------
	//
	// showNewListDialog
	//
	// -----------------------------------------------------------------------------
	public void showNewListDialog() {
		MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.share_m_task_new_list).customView(R.layout.shr_dia_et, false).negativeText(R.string.share_cancel).positiveText(R.string.share_ok).callback(new HeaderSaveTaskListener(this)).build();

		// The OK button and the name field are kept in fields that the package's listener classes
		// can reach.
		positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
		newListEditText = (EditText) dialog.getCustomView().findViewById(R.id.et_01);
		newListEditText.addTextChangedListener(new HeaderNameWatcher(this));
		dialog.show();
		// The button starts disabled, so an empty name cannot be confirmed as soon as the dialog
		// opens.
		positiveButton.setEnabled(false);
	}

	// -----------------------------------------------------------------------------
	//
	// showRenameDialog
	//
	// -----------------------------------------------------------------------------
	public void showRenameDialog() {
		MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.share_m_task_rename_list).customView(R.layout.shr_dia_et, false).negativeText(R.string.share_cancel).positiveText(R.string.share_ok).callback(new HeaderRenameListener(this)).build();

		renameEditText = (EditText) dialog.getCustomView().findViewById(R.id.et_01);
		renameEditText.setText(listName);
		dialog.show();
	}

	// -----------------------------------------------------------------------------
	//
	// showDuplicateDialog
	//
	// -----------------------------------------------------------------------------
	public void showDuplicateDialog() {
		MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.share_m_task_duplicate_list).customView(R.layout.shr_dia_et, false).negativeText(R.string.share_cancel).positiveText(R.string.share_ok).callback(new HeaderDuplicateListener(this)).build();
		duplicateEditText = (EditText) dialog.getCustomView().findViewById(R.id.et_01);
		// For a list named Groceries, the offered name is "Copy of Groceries".
		duplicateEditText.setText("Copy of " + listName);
		dialog.show();
	}

	// -----------------------------------------------------------------------------
	//
	// showDeleteDialog
	//
	// -----------------------------------------------------------------------------
	public void showDeleteDialog() {

		new MaterialDialog.Builder(this).title(R.string.share_delete).content(R.string.share_m_task_delete_list_msg).positiveText(R.string.share_ok).negativeText(R.string.share_cancel).callback(new HeaderDeleteListener(this)).show();

	}

	// -----------------------------------------------------------------------------
	//
	// initViews
	//
	// -----------------------------------------------------------------------------
	public void initViews() {
		// The layout must be set before findViewById, which only sees the views of the current
		// layout.
		setContentView(R.layout.mod_task_list_header);
		initToolbar();
		listView = (GridView) findViewById(R.id.gv_01);
	}

	public void initToolbar() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar();

		this.setTitle(R.string.share_m_task_title);

	}

	// -----------------------------------------------------------------------------
	//
	// loadList
	//
	// -----------------------------------------------------------------------------
	public void loadList() {
		// The previous cursor is closed so that each reload leaves only one cursor open.
		if (cursor != null) cursor.close();

		String[] Columns = DiaryDatabase.ztblShortColumns;
		// sortOrder indexes sortOptions directly, so a stored value past the end of the array
		// throws ArrayIndexOutOfBoundsException.
		String sortOpt = EntrySummary.sortOptions[sortOrder];
		cursor = queryHelper.query(Columns, sortOpt);
		TaskListHeaderAdapter adapter;
		adapter = new TaskListHeaderAdapter(this, R.layout.mod_task_list_header_detail, cursor, dbHelper, detailLevel);

		listView.setAdapter(adapter);
		// Summary mode auto-fits its columns (-1) at about 150 dp each, so a density of 2.0 gives
		// 300 px columns; detail mode uses one column.
		if (detailLevel == 0) {
			listView.setNumColumns(-1);
			float dp = 150 * MyApp.density;
			listView.setColumnWidth((int) dp);
		}
		else {
			listView.setNumColumns(1);
		}

	}

	// ______________________________________________________ Export option
	// __________________________________________________________________________
	// startExport

	public void startExport(int index) {

		// Index 0 gives email type 1 with format 3, index 1 gives email type 1 with format 1, and
		// index 2 gives Drive type 2 with format 1; any other index keeps the earlier values.
		switch (index) {
		case 0:
			exportType = 1;
			exportFormat = 3;
			break;
		case 1:
			exportType = 1;
			exportFormat = 1;
			break;
		case 2:
			exportType = 2;
			exportFormat = 1;
			break;

		}
		// A Drive export without a linked account only requests the link, and nothing is exported
		// by this call.
		if (exportType == 2 && !bloggerApi.linked) {
			bloggerApi.requestLink();
		}
		else {
			// The progress dialog is indeterminate and cancelable; the export thread is given this
			// activity with the type and format just set.
			progressDialog = ProgressDialog.show(ListTaskHeader.this, null, getString(R.string.share_exporting), true, true);
			Thread t = new HeaderExportThread(this);
			t.start();
		}

	}

	// -----------------------------------------------------------------------------
	//
	// startBackgroundExport
	//
	// -----------------------------------------------------------------------------
	public void startBackgroundExport() {
		// Shows the same progress dialog as startExport, but skips the link check and leaves the
		// export fields unchanged.
		progressDialog = ProgressDialog.show(ListTaskHeader.this, null, getString(R.string.share_exporting), true, true);
		Thread t = new HeaderBackgroundExportThread(this);
		t.start();
	}

} // ListTaskHeader
