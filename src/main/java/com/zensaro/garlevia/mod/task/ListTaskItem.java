/*
 * Activity that shows and edits the items of one task list, identified by the "mSelectedHeaderId"
 * intent extra. It opens a DiaryDatabase, queries through EntrySummary and feeds the item cursor
 * to a TaskItemAdapter. Menu choices, context menu choices and selection-bar clicks open
 * MaterialDialogs. Their callback classes receive this activity and read or write its package
 * fields directly (renameInput, itemCursor, prefsEditor, selectedItemId and others). Those
 * callbacks then call back into loadItems, refreshHeader or deleteItems. A select mode swaps the
 * toolbar and the add row for a selection bar, and batch actions walk the adapter's selected
 * positions through itemCursor.
 */
package com.zensaro.garlevia.mod.task;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.ActionButtonBar;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.utils.ArrayUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

import java.util.Calendar;
import java.util.List;

public class ListTaskItem extends android.support.v7.app.AppCompatActivity {

	/**
	 * Each key's index matches the same index in dispOptionChecked and in the display-option
	 * dialog's item list.
	 */
	static final String[] dispOptionKeys = { "todo_disp_option1" };
	private static final int dispOptionCount = dispOptionKeys.length;

	public Calendar calendar = Calendar.getInstance();
	/**
	 * Stays -1 when the activity is started without extras.
	 */
	private long headerId=-1;
	/**
	 * listPosition is the tapped item's row; pendingPosition is the row chosen in the sequence
	 * dialog, starting from listPosition.
	 */
	int listPosition;
	int pendingPosition;
	long listId;

	/**
	 * Decides whether back, delete and sequence updates act on the adapter's selection or on the
	 * single selectedItemId.
	 */
	int selectMode=0;  //0: normal, 1:select
	String listName="";
	private int listFlags;
	long listTimestamp;
	long selectedTime;

	DiaryDatabase db;
	EntrySummary queries;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	TaskItemAdapter adapter;
	Cursor itemCursor;
	Cursor headerCursor;

	boolean[] dispOptionChecked = new boolean[dispOptionCount];
	Integer[] checkedDispOptions;
	
	private int sortOrder;
	int itemSortOrder;

	EditText renameInput;
	EditText newTaskInput;
	EditText itemInput;
	EditText itemInputWithSeq;

	TextView seqView;
	private ImageView upButton;
	private ImageView downButton;

	String itemText;
	public long selectedItemId;
	/**
	 * Zero means no reminder is set; showDatePicker then starts from the current time.
	 */
	public long reminderTime;

	//UI
	private LinearLayout newTaskLayout;
	private ListView listView;

	Toolbar toolbar;
	private ActionButtonBar selectionBar;

	//picker
	DatePickerDialog datePicker;
	private TimePickerDialog timePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApp.debug)	Log.e("ListTaskItem", "onCreate");
		
		//get data from intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			headerId = extras.getLong("mSelectedHeaderId");
		}

		// The database and the EntrySummary wrapping it must exist before initLayout, because the
		// listeners created below hold this activity.
		db = new DiaryDatabase(this);
		queries = new EntrySummary(this, db);
		prefs = PreferenceManager.getDefaultSharedPreferences(ListTaskItem.this);
		prefsEditor = prefs.edit();
		
		//init views
		initLayout();
		// Attached only after initLayout, which is where listView is assigned.
		listView.setOnItemClickListener(new TaskItemClickListener(ListTaskItem.this));
		listView.setOnCreateContextMenuListener(new TaskItemContextMenuListener(ListTaskItem.this));

		//load items
		db.open();
		listId = headerId;
		loadSettings();
		loadItems();
	}
	
	@Override
	protected void onResume() {
		if(MyApp.debug)	Log.e("ListTaskItem", "onResume");
		// Settings and header are reloaded on every resume, so the title counts and name are
		// current after returning from other screens.
		loadSettings();
		refreshHeader();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(MyApp.debug)	Log.e("ListTaskItem", "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(MyApp.debug)	Log.e("ListTaskItem", "onDestroy");
		// The cursors are closed before the database that produced them.
		if (itemCursor != null)
			itemCursor.close();
		if (headerCursor != null)
			headerCursor.close();

		db.close();
		super.onDestroy();
	}
	
	public void loadSettings(){
		//get sort order
		sortOrder = prefs.getInt("todo_sort_order", 0);
		itemSortOrder = prefs.getInt("todo_item_sort_order", 0);
		
		//get display option
		for (int i = 0; i < dispOptionCount; i++) {
			dispOptionChecked[i] = prefs.getBoolean(dispOptionKeys[i], false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(MyApp.debug)	Log.e("ListTaskItem", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(MyApp.debug)	Log.e("ListTaskItem", "onRestoreInstanceState");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(MyApp.debug)	Log.e("ListTaskItem", "onConfigurationChanged");
		// The pickers are kept as reusable instances, so they are dismissed here and shown again
		// with fresh values on the next request.
		if(datePicker!=null) datePicker.dismiss();
		if(timePicker!=null) timePicker.dismiss();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// In select mode, back only leaves select mode instead of closing the screen.
		if(selectMode==1){
			toggleSelectMode();
		}else{
			super.onBackPressed();
		}

	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

		//item: select
		menu.add(0, 0, 0, R.string.share_select)
				.setIcon(R.drawable.ic_md_check_l)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		//item: list more
		SubMenu subMenu1 = menu.addSubMenu(0, 20, 0, R.string.share_m_expn_listmore).setIcon(R.drawable.ic_md_list_l);
		// Id 20 only holds the submenu; its entries 21 to 23 are handled in onOptionsItemSelected.
		subMenu1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		subMenu1.add(1, 21, 0, R.string.share_m_task_rename_list);
		subMenu1.add(1, 22, 0, R.string.share_m_task_delete_list);
		subMenu1.add(1, 23, 0, R.string.share_m_task_check_uncheck);

        MenuItem menuItem = menu.add(1, 11, 0, R.string.share_display_option);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menuItem = menu.add(1, 12, 0, R.string.share_sort_option);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids without a case still return true, so every menu click counts as handled.
		switch (item.getItemId()) {
		case 0:
			toggleSelectMode();
			break;
		case 11:
			showDisplayOptions();
			break;
		case 12:
			showSortDialog();
			break;
		case 21:
			showRenameDialog();
			break;
		case 22:
			showDeleteListDialog();
			break;
		case 23:
			showCheckOptions();
			break;
		}

		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 102:
			showMoveItemDialog();
			break;
		case 103:
			showDatePicker();
			break;
		case 104:
			openNewItemForm();
			break;

		}
		return true;
	}

	public void showDatePicker(){
		if(datePicker==null){
			// The date passed here is only an initial value; setDate below replaces it before
			// every show.
			datePicker = DatePickerDialog.newInstance(new TaskItemDueDateListener(this), 1999, 2, 28, true);
			datePicker.setOptions(true, true, true);
		}
		Calendar calendar1 = Calendar.getInstance();
		// A reminderTime of 0 starts the picker at today's date; otherwise it starts at the
		// reminder's date.
		if(reminderTime==0){
			calendar1.setTimeInMillis(System.currentTimeMillis());
		}else{
			calendar1.setTimeInMillis(reminderTime);
		}

		datePicker.setDate(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH),
				calendar1.get(Calendar.DAY_OF_MONTH));

		datePicker.show(getFragmentManager(), "mDatePickerDialog");
	}

	public void showTimePicker(){
		if(timePicker==null){
			// Created once and reused; the fourth argument is true only when MyApp.timeFormat is
			// 1.
			timePicker = TimePickerDialog.newInstance(new TaskItemTimeListener(this), 11, 59, MyApp.timeFormat == 1, true);
			timePicker.setOptions(true, false, true);
		}
		Calendar calendar1 = Calendar.getInstance();
		// Unlike the date picker, hour and minute are always taken from reminderTime, with no
		// fallback for 0.
		calendar1.setTimeInMillis(reminderTime);
		timePicker.setTime(calendar1.get(Calendar.HOUR_OF_DAY), calendar1.get(Calendar.MINUTE));
		timePicker.show(getFragmentManager(), "mTimePickerDialog");
	}

	private void showCheckOptions() {
		new Builder(this).title(R.string.share_m_task_check).items(R.array.shr_m_task_check_items)
		.itemsCallbackSingleChoice(0, new TaskItemSingleChoiceListener(this)).show();
	}

	private void showSortDialog() {
		new Builder(this)
		.title(R.string.share_sort_option)
		.items(R.array.shr_m_task_item_sort_order)
		.itemsCallbackSingleChoice(itemSortOrder, new SortOrderCallback(ListTaskItem.this)).show();
	}

	public void showRenameDialog() {
		MaterialDialog renameDialog = new Builder(this)
		.title(R.string.share_m_task_rename_list)
		.customView(R.layout.shr_dia_et, false)
		.negativeText(R.string.share_cancel)
		.positiveText(R.string.share_ok)
		.callback(new RenameListCallback(ListTaskItem.this)).build();
		//get new layout elements
		renameInput = (EditText) renameDialog.getCustomView().findViewById(R.id.et_01);
		// The input is prefilled with the current name and kept in a field, so RenameListCallback
		// can read it after OK.
		renameInput.setText(listName);
		renameDialog.show();
	}

	public void showDeleteListDialog() {
		new Builder(this)
		.title(R.string.share_delete)
		.content(R.string.share_m_task_delete_list_msg)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new DeleteListCallback(ListTaskItem.this))
		.show();
	}

	public void showDeleteExpensesDialog(){
		new Builder(this)
		.title(R.string.share_delete)
		.content(R.string.share_m_task_delete_expenses)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new DeleteItemsCallback(ListTaskItem.this))
		.show();
	}

	private void showMoveItemDialog(){
		Cursor c = queries.queryHeaders(DiaryDatabase.ztblShortColumns, listId,
				EntrySummary.sortOptions[sortOrder]);

		int n = c.getCount();
		// Parallel arrays: the dialog's row i maps to listIds[i]. Column 0 is read as the id and
		// column 1 as the name.
		final long[] listIds = new long[n];
		String[] listNames = new String[n];
		for (int i = 0; i < n; i++) {
			c.moveToPosition(i);
			listIds[i] = c.getLong(0);
			listNames[i] = c.getString(1);
		}
		// Closed before the dialog shows, because the ids and names have already been copied out.
		c.close();

		new Builder(this)
		.title(R.string.share_m_task_move_item_to_other)
		.items(listNames).itemsCallbackSingleChoice(-1, new TaskItemMultiChoiceListener(ListTaskItem.this, listIds)).show();
	}
	

	public void showAddItemDialog() {
		// Sort order 6 is the one for which SortOrderCallback writes row positions into zint2, so
		// only it offers the sequence dialog.
		if (itemSortOrder == 6) {
			showSequenceItemDialog();
		} else {
			showSimpleItemDialog();
		}
	}

	public void showSimpleItemDialog() {
		int t1 = R.string.share_duplicate;
		String t2 = null;
		// selectedItemId -1 means a new item: the title is share_duplicate and the neutral text
		// stays null. A real id switches to an update title with a delete label.
		if (selectedItemId != -1) {
			t1 = R.string.share_update;
			t2 = getString(R.string.share_delete);
		}

		MaterialDialog addItemDialog = new Builder(this)
		.title(t1)
		.customView(R.layout.mod_task_list_item_diag1, false)
		.negativeText(R.string.share_cancel)
		.positiveText(R.string.share_ok)
		.neutralText(t2)
		.callback(new TaskItemAddDialogCallback(ListTaskItem.this)).build();

		//get new layout elements
		itemInput = (EditText) addItemDialog.getCustomView().findViewById(R.id.et_item);
		// itemText must be set by the caller beforehand; the dialog shows whatever it holds.
		itemInput.setText(itemText);

		addItemDialog.show();
	}

	public void showSequenceItemDialog() {
		int t1 = R.string.share_duplicate;
		String t2 = null;
		if (selectedItemId != -1) {
			t1 = R.string.share_update;
			t2 = getString(R.string.share_delete);
		}

		MaterialDialog addItemDialog = new Builder(this)
		.title(t1).customView(R.layout.mod_task_list_item_diag2, false)
		.negativeText(R.string.share_cancel)
		.positiveText(R.string.share_ok)
		.neutralText(t2)
		.callback(new TaskItemReorderCallback(ListTaskItem.this)).build();

		//get new layout elements
		itemInputWithSeq = (EditText) addItemDialog.getCustomView().findViewById(R.id.et_item);
		itemInputWithSeq.setText(itemText);
		seqView = (TextView) addItemDialog.getCustomView().findViewById(R.id.tv_seq);
		upButton = (ImageView) addItemDialog.getCustomView().findViewById(R.id.iv_up);
		downButton = (ImageView) addItemDialog.getCustomView().findViewById(R.id.iv_down);

		// The sequence starts at the item's current row and is shown 1-based, e.g. listPosition 0
		// displays "1"; the up and down listeners work from pendingPosition.
		pendingPosition = listPosition;
		seqView.setText("" + (listPosition + 1));

		
		upButton.setOnClickListener(new TaskItemDecrementListener(ListTaskItem.this));
		downButton.setOnClickListener(new TaskItemIncrementListener(ListTaskItem.this));

		addItemDialog.show();
	}


	private void showDisplayOptions() {
		// Converts the boolean flags to the indices that are true, e.g. {true} becomes [0], as the
		// multi-choice dialog expects.
		checkedDispOptions = ArrayUtils.toCheckedIndices(dispOptionChecked);
		new Builder(this).title(R.string.share_display_option)
		.items(R.array.shr_m_task_item_disp_option).itemsCallbackMultiChoice(checkedDispOptions, new TaskItemColumnsSelectListener(ListTaskItem.this))
		.positiveText(R.string.share_close).show();
	}

	public void initLayout() {
		// Must come first, since every findViewById below searches this layout.
		setContentView(R.layout.mod_task_list_item);
		//toolbar
		initViews();
		// initViews installs the toolbar as the action bar, which toggleSelectMode later hides and
		// shows.
		initToolbar();
		//content view
		newTaskLayout = (LinearLayout) findViewById(R.id.ll_new);
		newTaskInput = (EditText) newTaskLayout.findViewById(R.id.et_newtask);
		ImageView btnAdd = (ImageView) newTaskLayout.findViewById(R.id.iv_add);

		listView = (ListView) findViewById(R.id.lv_01);
		//set layout elements
		newTaskInput.setHint(R.string.share_m_task_new_task);
		//set button click listener
		btnAdd.setOnClickListener(new TaskItemCreateListener(ListTaskItem.this));
	}
	public void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
	}

	public void initToolbar() {
		//selection bar
		LinearLayout headerBar = (LinearLayout) findViewById(R.id.ll_sb);
		selectionBar = new ActionButtonBar(this, headerBar,
				new int[]{R.drawable.ic_md_check_5, -1, -1, R.drawable.ic_md_task_5, R.drawable.ic_md_delete_5});
		selectionBar.hide();
	}

	public void onViewClicked(int viewId){
		// item actions need at least one selected item
		if ((viewId == R.id.iv_02 || viewId == R.id.iv_03 || viewId == R.id.iv_04 || viewId == R.id.iv_05)
				&& selectionBar.position <= 0) {
			Toast.makeText(ListTaskItem.this, "No event selected", Toast.LENGTH_SHORT).show();
			return;
		}
		switch(viewId){
		case R.id.tv_01:
			toggleSelectAll();
			break;
		case R.id.iv_01:
			toggleSelectMode();
			break;
		case R.id.iv_04:
			showCheckOptions();
			break;
		case R.id.iv_05:
			showDeleteExpensesDialog(); 
			break;
		}
	}

	public void refreshHeader() {
		// The previous header cursor is closed before it is replaced; the new one stays open until
		// the next refresh or onDestroy.
		if (headerCursor != null)
			headerCursor.close();
		headerCursor = db.queryZtblById(DiaryDatabase.ztblShortColumns, listId);
		if (headerCursor.moveToFirst()) {
			// Columns 1, 3 and 4 of ztblShortColumns are read as name, flags and timestamp.
			listName = headerCursor.getString(1);
			listFlags = headerCursor.getInt(3);
			listTimestamp = headerCursor.getLong(4);
		} else {
			Toast.makeText(ListTaskItem.this,
					R.string.share_m_task_requestedlist_notfound,
					Toast.LENGTH_LONG).show();
			// finish() does not return from this method, so the item count below still runs.
			finish();
		}
		
		String[] mxDataColumns = new String[] { "_id", "zint1" };
		int itmCount = 0, incCount = 0;
		Cursor midCursor = queries.queryItems(mxDataColumns, headerId, "", null);
		itmCount = midCursor.getCount();
		for (int i = 0; i < itmCount; i++) {
			midCursor.moveToPosition(i);
			// Counts rows whose zint1 is 0 out of all rows, e.g. 3 such rows among 5 gives the
			// title "3/5 • name".
			if (midCursor.getInt(1) == 0){
				incCount++;
			}
		}
		midCursor.close();

		String borderStr = incCount+"/"+itmCount;
		setTitle(borderStr+" \u2022 "+listName);
	}

	public void loadItems() {
		String plusWhere = "";
		// With the first display option on, rows whose zint1 is 1 are filtered out.
		if(dispOptionChecked[0]) plusWhere = " AND zint1!=1";
		// itemSortOrder indexes itemSortClauses directly, so a saved value must stay within that
		// array's range.
		itemCursor = queries.queryItems(DiaryDatabase.ztblColumnsWithoutZint6, listId, plusWhere, EntrySummary.itemSortClauses[itemSortOrder]);

		// A new adapter is built on every call, which also drops any selection held by the
		// previous one.
		adapter = new TaskItemAdapter(this,R.layout.mod_task_list_item_detail,
				itemCursor, new String[] { "ztxt1" },
				new int[] { R.id.tv_item });
		listView.setAdapter(adapter);
	}

	private void openNewItemForm() {
		// Resetting the id to -1 opens the item dialog in add mode.
		selectedItemId = -1;
		showAddItemDialog();
	}

	public void updateSelectionCount(){
		int total = itemCursor.getCount();
		int selected = 0;
		List<Integer> positions = adapter.getSelectedPositions();
		// A null selection list counts as 0 selected.
		if (positions != null) {selected = positions.size();}
		selectionBar.updateCounter(selected, total);
	}

	public void toggleSelectAll() {
		int total = itemCursor.getCount();
		int selected = 0;
		List<Integer> positions = adapter.getSelectedPositions();
		if (positions != null) {selected = positions.size();}
		adapter.clearSelection();
		// Anything short of all rows selects every row, e.g. 3 of 5 becomes 5 of 5; a full
		// selection becomes empty.
		if (selected < total) {
			for (int i = 0; i < total; i++) {
				adapter.addSelection(i);
			}
		}
		adapter.notifyDataSetChanged();
		updateSelectionCount();
	}

	public void toggleSelectMode() {
		if (selectMode == 0) {
			selectMode = 1;
			// Entering select mode hides the action bar and the add row and shows the counter;
			// leaving reverses this and clears the selection.
			getSupportActionBar().hide();
			newTaskLayout.setVisibility(View.GONE);
			selectionBar.show();
			updateSelectionCount();
		} else {
			selectMode = 0;
			getSupportActionBar().show();
			newTaskLayout.setVisibility(View.VISIBLE);
			selectionBar.hide();
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
		}
	}
    
	final void deleteItems(){
		int result=0;
		if (selectMode == 1) {
			List<Integer> positions = adapter.getSelectedPositions();
	        if (positions != null && positions.size() > 0) {
	            int selectCount = positions.size();
	            long selectedHeaderId = -1;
	            for (int i = 0; i < selectCount; i++) {
	                // Each selected position is turned into an item id through column 0 of
	                // itemCursor, so the cursor must still match the adapter's rows.
	                itemCursor.moveToPosition(positions.get(i));
            		selectedHeaderId = itemCursor.getLong(0);
            		// Per-item results are summed, e.g. 3 selected items each returning 1 give
            		// "(3)" in the toast.
            		result += queries.deleteItem(selectedHeaderId);
	            }
	        }
		} else {
			// Outside select mode, only the item in selectedItemId is deleted.
			result = queries.deleteItem(selectedItemId);
		}

		if (result > 0) {
			Toast.makeText(
					ListTaskItem.this,
					getString(R.string.share_delete_success) + " ("
							+ result + ")", Toast.LENGTH_SHORT).show();
			adapter.refresh();
			refreshHeader();
		} else {
			Toast.makeText(ListTaskItem.this,
					R.string.share_delete_failed,
					Toast.LENGTH_SHORT).show();
		}
		
		// Select mode is left after every attempt, whether it succeeded or failed.
		if (selectMode == 1) {
			toggleSelectMode();
		}
	}

	void updateItemSequence(int targetPos){
		int result=0;
		if (selectMode == 1) {
			List<Integer> positions = adapter.getSelectedPositions();
			if (positions != null && positions.size() > 0) {
				int selectCount = positions.size();
				long selectedHeaderId = -1;
				for (int i = 0; i < selectCount; i++) {
					itemCursor.moveToPosition(positions.get(i));
					selectedHeaderId = itemCursor.getLong(0);
					// In select mode every selected row's zint1 is set to targetPos, and the
					// counts are summed as in deleteItems.
					result += db.updateZint1(selectedHeaderId, targetPos);
				}
			}
		} else {
			// Outside select mode the update is made for the whole list through listId, not for a
			// single item.
			result = db.updateZint1ByZint3(listId, targetPos);
		}

		if (result > 0) {
			Toast.makeText(
					ListTaskItem.this,
					getString(R.string.share_items_updated) + " ("
							+ result + ")", Toast.LENGTH_SHORT).show();
			adapter.refresh();
			refreshHeader();
		} else {
			Toast.makeText(ListTaskItem.this,
					R.string.share_delete_failed,
					Toast.LENGTH_SHORT).show();
		}
		
		if (selectMode == 1) {
			toggleSelectMode();
		}
	}
}
