/*
 * Shows expense lists in a grid backed by a database cursor, and lets the user create, rename,
 * duplicate, delete, date-stamp and export a list or add a home-screen shortcut for it. onCreate
 * opens the database, reads the detail level and sort order from shared preferences, and builds
 * the cursor and adapter through loadList. Options-menu and context-menu ids route to dialog
 * builders, whose callbacks are separate listener classes that hold this activity. Context actions
 * read selectedId, listTitle and currentTimeMillis, which onCreate only initialises to -1 and an
 * empty title. Export picks a target and format, then either asks for Drive linking or starts a
 * background thread behind a progress dialog.
 */
package com.britenex.garlevia.mod.expn;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.garlevia.mod.upload.DriveUploader;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

public class ListExpnHeader  extends android.support.v7.app.AppCompatActivity {

	private SharedPreferences preferences;
	DiaryDatabase database;
	ExpenseHelper expnQuery;
	private Display display;
	SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;
	Cursor cursor;

	String listTitle;
	long currentTimeMillis;
	long selectedId;
	int selectedPosition;
	
	private GridView gridView;

	/**
	 * detailLevel 0 shows compact tiles in auto-fit columns, and any other value shows a single
	 * column; sortOrder is an index into ExpenseHelper.sortOrders.
	 */
	int detailLevel, sortOrder;
	
	/**
	 * These edit fields and positiveButton are kept in fields so the dialog callbacks and text
	 * watcher built with this activity can reach them after the show methods return.
	 */
	EditText newListNameEdit;
	EditText renameEdit;
	EditText duplicateEdit;
	View positiveButton;
	
    BloggerApi driveApi;
    
    DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    
    ProgressDialog progressDialog;
	DriveUploader transferClient;
	/**
	 * The export fields are written on the UI thread by export() before ExportSdCardThread or
	 * ExportShareThread is started with this activity.
	 */
	String exportTitle;
	String exportMimeType;
	int exportTarget;
	int exportFormat;
	int exportState;
	String exportPath;
	String resultMessage;
	
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);

		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onCreate");

		// selectedId starts at -1 and listTitle starts empty, before any list has been chosen from
		// the grid.
		selectedId = -1l;
		listTitle = "";

		if (this.getIntent().getExtras() != null) {
		}

		this.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.database = new DiaryDatabase(this);
		this.expnQuery = new ExpenseHelper(this,this.database);
		this.driveApi = new BloggerApi(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.prefsEditor = this.preferences.edit();
		
		this.initViews();
		
		// The listeners are attached after initViews, because gridView is null until that method
		// looks it up.
		this.gridView.setOnItemClickListener(new HeaderItemClickListener(this));
		this.gridView.setOnCreateContextMenuListener(new HeaderContextMenuListener(this));
		
		// The database must be open before loadList, because the query in loadList reads through
		// it.
		this.database.open();
		this.loadSettings();
		this.loadList();
	}
	
	final Handler handler = new ListExpnHandler(this);

	@Override
	protected void onResume() {
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onResume");

		this.driveApi.refreshLinkState();
		// cursor is never null here, because onCreate always runs loadList before the first
		// onResume; requery refreshes the grid with changes made on other screens.
		this.cursor.requery();

		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onPause");

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onDestroy");

		// The cursor is closed before the database it reads from.
		if (this.cursor != null)	this.cursor.close();
		this.database.close();

		super.onDestroy();
	}

	public void loadSettings() {

		// Defaults apply when nothing is stored: detail level 1 (single column) and sort order 0
		// (the first entry of ExpenseHelper.sortOrders).
		this.detailLevel = this.preferences.getInt("expn_detail_level", 1);
		this.sortOrder = this.preferences.getInt("expn_sort_order", 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onRestoreInstanceState");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		if (MyApp.debug) Log.e("ListTaskHeader: 2014-11-25", "onConfigurationChanged");

		// Only compact mode needs a fixed column count on rotation: 3 columns when the display is
		// wider than tall (for example 1280x720), otherwise 2.
		if (this.detailLevel == 0) {
			if (display.getWidth() > display.getHeight()) {
				this.gridView.setNumColumns(3);
			} else {
				this.gridView.setNumColumns(2);
			}
		}
		
		// Open pickers are dismissed on rotation; showDatePicker and showTimePicker reuse the same
		// instances the next time they are shown.
		if (this.datePickerDialog != null) {
			this.datePickerDialog.dismiss();
		}
		if (this.timePickerDialog != null) {
			this.timePickerDialog.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// IDs 0, 11 and 12 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, Menu.FIRST, R.string.share_m_task_new_list)
		.setIcon(R.drawable.ic_md_add_list_l)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// The Menu.FIRST group and SHOW_AS_ACTION_NEVER keep both options in the overflow menu.
		menu.add(Menu.FIRST, 11, Menu.NONE, R.string.share_display_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.FIRST, 12, Menu.NONE, R.string.share_sort_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		final int itemId = item.getItemId();

		switch (itemId) {
			case 0:
				this.showNewListDialog();
				break;
			case 11:
				this.showDisplayDialog();
				break;
			case 12:
				this.showSortDialog();
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
		int itemId = item.getItemId();
		
		// Each id from 100 to 105 maps to one action on the currently selected list; any other id
		// is still reported as handled.
		switch (itemId) {
			case 101:
				this.showDeleteDialog();
				break;
			case 100:
				this.showRenameDialog();
				break;
			case 102:		
				this.showDatePicker();
				break;
			case 103:
				this.showDuplicateDialog();
				break;
			case 104:
				this.showExportDialog();
				break;			
			case 105:
				
				String expenseLabel = getString(R.string.share_expn);
				// The shortcut name is the localized expense label joined to the list title with a
				// colon, e.g. "Expense:Trip" for a list titled "Trip".
				String shortcutName = expenseLabel + ":" + this.listTitle;
				HomeShortcuts.addExpenseListShortcut(this, this.selectedId, shortcutName);
				
				break;
			default:
				break;
		}

		return true;
	}
	
	public void showDatePicker() {

		// The picker is built once. The date passed to newInstance is overwritten by setDate below
		// on every show, so the picker always opens at currentTimeMillis.
		if (this.datePickerDialog == null) {
			this.datePickerDialog = DatePickerDialog.newInstance(new HeaderDateSetListener(this), 1999, 2, 28, true);
			this.datePickerDialog.setOptions(true, false, true);
		}
		Calendar selectedTime = Calendar.getInstance();
		selectedTime.setTimeInMillis(this.currentTimeMillis);
		this.datePickerDialog.setDate(selectedTime.get(Calendar.YEAR), selectedTime.get(Calendar.MONTH), selectedTime.get(Calendar.DATE));
		this.datePickerDialog.show(this.getFragmentManager(), "mDatePickerDialog");
	}
	
	public void showTimePicker() {

		if (this.timePickerDialog == null) {
			// The time picker uses 24-hour mode when MyApp.timeFormat is 1; its initial 11:59 is
			// replaced by setTime before every show.
			this.timePickerDialog = TimePickerDialog.newInstance(new HeaderTimeSetListener(this), 11, 59, (MyApp.timeFormat == 1), true);
			this.timePickerDialog.setOptions(true, false, true);
		}
		Calendar selectedTime = Calendar.getInstance();
		selectedTime.setTimeInMillis(this.currentTimeMillis);
		this.timePickerDialog.setTime(selectedTime.get(Calendar.HOUR_OF_DAY), selectedTime.get(Calendar.MINUTE));
		this.timePickerDialog.show(this.getFragmentManager(), "mTimePickerDialog");
	}

	public void showExportDialog() {
		
		// The order of these items must match the cases in export(which): 0 is email text, 1 is
		// email CSV, 2 is Drive.
		DialogItem[] items = new DialogItem[] {
			new DialogItem("Email. Text", R.drawable.ic_launcher_email),
			new DialogItem("Email. CSV",  R.drawable.ic_launcher_email),
			new DialogItem("Google Drive. Spreadsheet", R.drawable.logo_gdrive)
		};
		
        ExportDialogs.showShareDialog(this, items);

	}
	
	private void showSortDialog() {
		
		// The current sortOrder is preselected, so the index the callback receives lines up with
		// ExpenseHelper.sortOrders.
		new MaterialDialog.Builder(this)
			.title(R.string.share_sort_option)
			.items(R.array.shr_m_expn_label_sort_order)
			.itemsCallbackSingleChoice(this.sortOrder, new SortOrderSelectListener(this))
			.show();
	}

	private void showDisplayDialog() {
		
		new MaterialDialog.Builder(this)
			.title(R.string.share_display_option)
			.items(R.array.shr_m_expn_label_disp_option)
			.itemsCallbackSingleChoice(this.detailLevel, new DetailLevelSelectListener(this))
			.show();
	}

	public void showNewListDialog() {

		MaterialDialog d = new MaterialDialog.Builder(this)
			.title(R.string.share_m_task_new_list)
			.customView(R.layout.shr_dia_et, false)
			.negativeText(R.string.share_cancel)
			.positiveText(R.string.share_ok)
			.callback(new NewListDialogCallback(this))
			.build();

		// The button must be fetched from the built dialog before show, so the text watcher
		// registered below can reach it through this field.
		this.positiveButton = d.getActionButton(DialogAction.POSITIVE);
		this.newListNameEdit = (EditText) d.getCustomView().findViewById(R.id.et_01);
		this.newListNameEdit.addTextChangedListener(new NewListTextWatcher(this));
		d.show();
		// OK stays disabled until a name is entered
		this.positiveButton.setEnabled(false);
	}

	public void showRenameDialog() {

		MaterialDialog d = new MaterialDialog.Builder(this)
			.title(R.string.share_m_task_rename_list)
			.customView(R.layout.shr_dia_et, false)
			.negativeText(R.string.share_cancel)
			.positiveText(R.string.share_ok)
			.callback(new RenameListCallback(this))
			.build();

		this.renameEdit = (EditText) d.getCustomView().findViewById(R.id.et_01);
		// The rename field is prefilled with the selected list's current title.
		this.renameEdit.setText(this.listTitle);
		d.show();
	}

	public void showDuplicateDialog() {
				
		MaterialDialog d = new MaterialDialog.Builder(this)
			.title(R.string.share_m_task_duplicate_list)
			.customView(R.layout.shr_dia_et, false)
			.negativeText(R.string.share_cancel)
			.positiveText(R.string.share_ok)
			.callback(new DuplicateListCallback(this))
			.build();

		this.duplicateEdit = (EditText) d.getCustomView().findViewById(R.id.et_01);
		// The duplicate name is prefilled from the current title, e.g. "Trip" becomes "Copy of
		// Trip".
		this.duplicateEdit.setText("Copy of " + this.listTitle);
		d.show();		
	}

	public void showDeleteDialog() {

		new MaterialDialog.Builder(this)
			.title(R.string.share_delete)
			.content(R.string.share_m_task_delete_list_msg)
			.positiveText(R.string.share_ok)
			.negativeText(R.string.share_cancel)
			.callback(new DeleteListCallback(this))
			.show();
	}
	
	public void initViews() {
		
		this.setContentView(R.layout.mod_expn_list_header);
		
		this.initToolbar();
		
		this.gridView = (GridView) this.findViewById(R.id.gv_01);
	}

	public void initToolbar() {

		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		this.setTitle(R.string.share_m_expn_title);
	}
		
	public void loadList() {
		
		// Closing the previous cursor first keeps repeated reloads after sort or display changes
		// from leaving cursors open.
		if (this.cursor!= null) this.cursor.close();
		
		// sortOrder comes straight from preferences or the sort dialog and is used unchecked as an
		// array index.
		this.cursor = this.expnQuery.query(DiaryDatabase.ztblTextZint4Columns, ExpenseHelper.sortOrders[this.sortOrder]);
		
		ExpnListAdapter myExpnListAdapter = new ExpnListAdapter(this, R.layout.mod_expn_list_header_detail, this.cursor, 
																this.database, this.detailLevel);
		this.gridView.setAdapter(myExpnListAdapter);
		
		if (this.detailLevel == 0) {
			
			this.gridView.setNumColumns(GridView.AUTO_FIT);
			// Compact tiles are 150 dp wide, converted to pixels; with a density of 2.0 each
			// column is 300 px, and AUTO_FIT fits as many as the width allows.
			this.gridView.setColumnWidth((int) (150.0f * MyApp.density));
			
		} else {
			
			this.gridView.setNumColumns(1);
		}
		
	}
	
	public void export(int which) {
		
		// which is the position in the export item list; an unknown value leaves the previous
		// target and format in place.
		switch (which) {

			case 0:
				this.exportTarget = 1;
				this.exportFormat = 3;	//Text
				break;
			case 1:
				this.exportTarget = 1;
				this.exportFormat = 1;	//CSV 
				break;
			case 2:
				this.exportTarget = 2;	//Drive
				this.exportFormat = 1;	//CSV 
				break;
			default:
				break;
		}

		// Drive export needs authorization first
		if ((this.exportTarget == 2) && (!this.driveApi.linked)) {
			// Nothing is exported in this branch; only the link request is started.
			this.driveApi.requestLink();
		} else {
			this.progressDialog = ProgressDialog.show(this, null, this.getString(R.string.share_exporting), true, true);
			
			new ExportSdCardThread(this).start();
		}
		
    }

	public void exportAsync() {
		
		// The progress dialog is cancelable, and the share thread runs the export off the UI
		// thread.
		this.progressDialog = ProgressDialog.show(this, null, this.getString(R.string.share_exporting), true, true);
		
		new ExportShareThread(this).start();
	}

}
