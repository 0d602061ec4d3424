/*
 * Shows the expense items of one list, picked by a list id passed in the launching intent, and
 * lets the user add, edit, duplicate, move and delete items, and rename, delete or reset the list.
 * onCreate opens the database, reads the sort and detail preferences, builds the item cursor and
 * adapter, and then builds the title from that cursor, so loadItems must run before updateTitle.
 * Menu and context-menu ids go to dialog builders whose callbacks are listener objects that
 * receive this activity and read shared fields such as editItemId, pendingAction, pickedTime and
 * the EditText fields stored as each dialog is built. Selection mode swaps the toolbar and
 * new-item bar for the selection bar, and deleteSelected removes either the selected rows or the
 * single editItemId item, then requeries and rebuilds the title.
 */
package com.britenex.garlevia.mod.expn;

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
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.ActionButtonBar;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.utils.DialogUtils;

import java.util.Calendar;
import java.util.List;

public class ListExpnItem extends android.support.v7.app.AppCompatActivity {

	public Calendar calendar = Calendar.getInstance();
	Toolbar toolbar;
	private ActionButtonBar selectionBar;
	private LinearLayout newItemBar;
	/**
	 * Each EditText field is reassigned whenever its dialog is built, so a dialog callback reads
	 * the field of the most recently built dialog of that kind.
	 */
	EditText renameEdit, resetAmountEdit, newTaskEdit, newAmountEdit,
			editNameEdit, editAmountEdit ;
	private ListView itemList;
	
	/* Reset waiting for confirmation: 24 = reset date, 23 = reset amount. */
	int pendingAction = -1;
	/**
	 * itemSortOrder indexes ExpenseHelper.itemSortClauses and is the preselected choice in the
	 * sort dialog; detailLevel is passed to DetailAdapter and is the preselected choice in the
	 * display dialog.
	 */
	int extraState, itemSortOrder, detailLevel;
	/**
	 * Indexes ExpenseHelper.sortOrders and orders the lists offered in the move-item dialog.
	 */
	private int sortOrder;
	/**
	 * Set by updateTitle from column 1 of the header row and used to prefill the rename dialog.
	 */
	String listName = "";
	/**
	 * editName and editAmount prefill the edit dialog; an editAmount of zero is shown as an empty
	 * field.
	 */
	String editName;
	double editAmount;

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * editItemId: item id to edit. When = -1, it means adding new item. 
	 * headerId: the id of the list that is shown.
	 */
	long savedDate, savedTime, editItemId, headerId;
	/**
	 * selectedHeaderId: list id passed in the intent extras
	 */
	private long selectedHeaderId = -1L;
	/**
	 * Owned by this activity: loadItems replaces it, deleteSelected requeries it, and onDestroy
	 * closes it before the database.
	 */
	Cursor itemCursor;
	private Cursor headerCursor;
	final private static int SELECTION_MODE_OFF = 0;
	final private static int SELECTION_MODE_ON = 1;
	/**
	 * Starts off, so the toolbar and new-item bar are visible and the selection bar is hidden
	 * after initSelectionBar.
	 */
	int selectionMode = SELECTION_MODE_OFF;
	
	/**
	 * When zero, the instance date picker starts at the current date instead of this time.
	 */
	long pickedTime;
	DiaryDatabase database;
	ExpenseHelper itemRepository;
	DetailAdapter adapter;
	/**
	 * The four pickers are created lazily on first show and then reused, with their date or time
	 * reset before each show.
	 */
	DatePickerDialog instanceDatePicker, listDatePicker;
	private TimePickerDialog instanceTimePicker, listTimePicker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApp.debug)  {Log.e("ListExpenseItem","onCreate");}

		//Avoid NullPointer exception
		Bundle extras = getIntent().getExtras();
		// Without extras, selectedHeaderId keeps -1, and updateTitle then finds no matching list.
		if (extras != null) {
			selectedHeaderId = extras.getLong("mSelectedHeaderId");
		}

		database = new DiaryDatabase(this);
		itemRepository = new ExpenseHelper(this, database);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		initViews();
		
		// Both listeners receive the activity so they can set its fields and call its dialog
		// methods.
		itemList.setOnItemClickListener(new ItemClickListener(this));
		itemList.setOnCreateContextMenuListener(new ContextMenuListener(this));

		// The database must be open before loadItems and updateTitle query it; the settings are
		// loaded first because loadItems reads itemSortOrder and detailLevel.
		database.open();
		headerId = selectedHeaderId;
		loadSettings();
		loadItems();
		updateTitle();
	}

	@Override
	protected void onResume() {
		if (MyApp.debug)  {Log.e("ListExpenseItem","onResume");}
		// Only the preference fields are refreshed here; the current cursor and adapter are not
		// rebuilt.
		loadSettings();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (MyApp.debug)  {Log.e("ListExpenseItem","onPause");}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debug)  {Log.e("ListExpenseItem","onDestroy");}
		// Cursors are closed before the database they were read from.
		if (itemCursor != null) {
			itemCursor.close();
		}
		if (headerCursor != null) {
			headerCursor.close();
		}
		database.close();
		super.onDestroy();
	}

	public void loadSettings() {
		// Defaults apply when the preference is absent: detail level 1 and both sort orders 0.
		detailLevel = prefs.getInt("expn_item_detail_level", 1);
		sortOrder = prefs.getInt("expn_sort_order", 0);
		itemSortOrder = prefs.getInt("expn_item_sort_order", 0);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (MyApp.debug)  {Log.e("ListExpenseItem","onSaveInstanceState");}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debug)  {Log.e("ListExpenseItem","onRestoreInstanceState");}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debug)  {Log.e("ListExpenseItem","onConfigurationChanged");}
		// Open pickers are dismissed on a configuration change so none stays attached across it;
		// the next show call sets a fresh date or time.
		if (instanceDatePicker != null) {
			instanceDatePicker.dismiss();
		}
		if (instanceTimePicker != null) {
			instanceTimePicker.dismiss();
		}
		if (listDatePicker != null) {
			listDatePicker.dismiss();
		}
		if (listTimePicker != null) {
			listTimePicker.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves selection mode, and only closes the activity when selection mode is
		// already off.
		if (selectionMode == SELECTION_MODE_ON) {
			toggleSelectionMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Id 0 is handled as the selection toggle in onOptionsItemSelected.
		int selectId = 0;

		menu.add(0, selectId, 0, R.string.share_select).setIcon(R.drawable.ic_md_check_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// The submenu has id 20, and its entries 21 to 24 are in group 1; these ids are dispatched
		// in onOptionsItemSelected.
		SubMenu listMenu = menu.addSubMenu(0,20,0,R.string.share_m_expn_listmore).setIcon(R.drawable.ic_md_list_l);
		MenuItem mi = listMenu.getItem();
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		listMenu.add(1, 21, 0, R.string.share_m_task_rename_list);
		listMenu.add(1, 22, 0, R.string.share_m_task_delete_list);
		listMenu.add(1, 23, 0, R.string.share_m_expn_reset_amount);
		listMenu.add(1, 24, 0, R.string.share_m_expn_reset_date);

		menu.add(1, 11, 0, R.string.share_display_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(1, 12, 0, R.string.share_sort_option).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection returns true, including ids not handled here.
		switch (item.getItemId()) {

		case 0: // select
			toggleSelectionMode();
			break;
		case 11: // display option
			showDisplayOptions();
			break;
		case 12: // sort
			showSortOptions();
			break;
		case 21: // rename list
			showRenameDialog();
			break;
		case 22: // delete list
			showDeleteListDialog();
			break;
		case 23: // reset amount
			showResetAmountDialog();
			break;
		case 24: // reset date
			showListDatePicker();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Each id opens a dialog whose listener acts on the item the context menu was opened for.
		case 102: // move to other list
			showMoveItemDialog();
			break;
		case 103: // set date
			showInstanceDatePicker();
			break;
		case 104: // duplicate
			showNewItemDialog();
			break;
		}
		return true;
	}

	public void showInstanceDatePicker() {
		if (instanceDatePicker == null) {
			// The initial date given here is always replaced by setDate before the dialog is
			// shown.
			instanceDatePicker = DatePickerDialog.newInstance(new InstanceDateListener(this), 1999, 2, 28, true);
			instanceDatePicker.setOptions(true, true, true);
		}
		Calendar calendar = Calendar.getInstance();
		// A pickedTime of zero means no time was chosen yet, so the picker opens on today.
		if (pickedTime==0) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			calendar.setTimeInMillis(pickedTime);
		}
		
		instanceDatePicker.setDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		instanceDatePicker.show(getFragmentManager(), "mDatePickerDialogI");
	}

	public void showListDatePicker() {
		if (listDatePicker == null) {
			listDatePicker = DatePickerDialog.newInstance(new ListDateListener(this), 1999, 2, 28, true);
			listDatePicker.setOptions(true, true, true);
		}
		
		Calendar calendar = Calendar.getInstance();
		// The list-wide date picker always opens on today, whatever dates the items hold.
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		listDatePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		listDatePicker.show(getFragmentManager(), "mDatePickerDialogL");
	}

	public void showInstanceTimePicker() {
		if (instanceTimePicker == null) {
			// The clock is 24-hour when MyApp.timeFormat is 1; the initial 11:59 is overwritten by
			// setTime before showing.
			instanceTimePicker = TimePickerDialog.newInstance(new InstanceTimeListener(this), 11, 59, MyApp.timeFormat == 1 ? true : false, true);
			instanceTimePicker.setOptions(true,true,true);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(pickedTime);
		
		instanceTimePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		instanceTimePicker.show(getFragmentManager(), "mTimePickerDialogI");
	}

	public void showListTimePicker() {
		if (listTimePicker == null) {
			listTimePicker = TimePickerDialog.newInstance(new ListTimeListener(this),11, 59,MyApp.timeFormat == 1 ? true : false, true);
			listTimePicker.setOptions(true,true,true);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// The list time picker opens at the current hour and minute.
		listTimePicker.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		listTimePicker.show(getFragmentManager(), "mTimePickerDialogL");
	}

	/**
	 * Asks to confirm the pending reset of the list's dates or amounts.
	 */
	final void showResetConfirm() {
		// Both resource ids stay 0 unless pendingAction is 23 or 24; both reset kinds share the
		// same message text.
		int msg=(int)0L;
		int title=(int)0L;
		if (pendingAction==24) {
			title=R.string.share_m_expn_reset_date;
			msg=R.string.share_m_expn_reset_msg;
		} else if (pendingAction==23) {
			title=R.string.share_m_expn_reset_amount;
			msg=R.string.share_m_expn_reset_msg;
		}
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
		.title(title)
		.content(msg)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new ResetConfirmListener(this))
		.show();
	}

	public void showResetAmountDialog() {
		// The dialog is built but not shown, so its custom view can be fetched and resetAmountEdit
		// stored before the user can press OK.
		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(R.string.share_m_expn_reset_amount)
				.customView(R.layout.mod_expn_reset_et1, false)
				.negativeText(R.string.share_cancel)
				.positiveText(R.string.share_ok)
				.callback(new ResetAmountListener(this)).build();// do not show up yet
		View view = dialog.getCustomView();
		resetAmountEdit = (EditText)view.findViewById(R.id.et_01);
		dialog.show();
	}

	private void showDisplayOptions() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(R.string.share_display_option)
				.items(R.array.shr_m_expn_item_disp_option)
				.itemsCallbackSingleChoice(detailLevel, new DisplayOptionListener(this))
				.show();
	}

	private void showSortOptions() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(R.string.share_sort_option)
				.items(R.array.shr_m_expn_item_sort_order)
				.itemsCallbackSingleChoice(itemSortOrder, new ItemSortOrderSelectListener(this))
				.show();
	}

	public void showRenameDialog() {
		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
		.title(R.string.share_m_task_rename_list)
		.customView(R.layout.shr_dia_et, false)
		.negativeText(R.string.share_cancel)
		.positiveText(R.string.share_ok)
		.callback(new ItemRenameDialogCallback(this)).build();
		View view = dialog.getCustomView();
		renameEdit = (EditText)view.findViewById(R.id.et_01);
		// Prefilled with the name loaded by the last updateTitle call.
		renameEdit.setText(listName);
		dialog.show();
	}

	public void showDeleteListDialog() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
		.title(R.string.share_delete)
		.content(R.string.share_m_task_delete_list_msg)
		.positiveText(R.string.share_ok)
		.negativeText(R.string.share_cancel)
		.callback(new ItemDeleteDialogCallback(this))
		.show();
	}

	public void showDeleteItemDialog() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(R.string.share_delete)
				.content(R.string.share_m_expn_delete_expense)
				.positiveText(R.string.share_ok)
				.negativeText(R.string.share_cancel)
				.callback(new ItemConfirmDialogCallback(this))
				.show();
	}

	/**
	 * Called from the context menu. Lists the expense lists so the item can be moved to one of them.
	 */
	private void showMoveItemDialog() {
		long listKeysArray[];
		String listNamesArray[];
		int i;
		// Each row's column 0 becomes the list id and column 1 the name, in parallel arrays, so
		// the listener can map the chosen index back to a list id.
		Cursor iCursor = itemRepository.queryHeaders(DiaryDatabase.ztblShortColumns, headerId, ExpenseHelper.sortOrders[sortOrder]);
		int len = iCursor.getCount();
		listKeysArray = new long[len];
		listNamesArray = new String[len];
		for (i=0; i<len; i++) {
			iCursor.moveToPosition(i);
			listKeysArray[i]=iCursor.getLong(0);
			listNamesArray[i]=iCursor.getString(1);
		}
		// The cursor is closed before the dialog opens, because the arrays already hold everything
		// the dialog needs.
		iCursor.close();
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(R.string.share_m_task_move_item_to_other)
				.items(listNamesArray)
				.itemsCallbackSingleChoice(-1, new ItemMultiChoiceListener(this, listKeysArray))
				.show();
	}

	/**
	 * When editItemId = -1, this is new item. Otherwise, update the field using the information
	 * entered.
	 */
	public void showEditItemDialog() {
		int title;
		String neutral=null;
		// A new item gets the duplicate title and no neutral button; an existing item gets the
		// update title plus a Delete neutral button.
		if (editItemId == (-1)) {
			title=R.string.share_duplicate;
		} else {
			title=R.string.share_update;
			neutral=getString(R.string.share_delete);
		}
		com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
				.title(title)
				.customView(R.layout.mod_expn_diag_et1, false)
				.negativeText(R.string.share_cancel)
				.positiveText(R.string.share_ok)
				.neutralText(neutral)
				.callback(new ExpenseEditDialogCallback(this)).build();// do not show up yet
		View view = dialog.getCustomView();
		editNameEdit = (EditText)view.findViewById(R.id.et_01);
		editAmountEdit = (EditText)view.findViewById(R.id.et_02);
		editNameEdit.setText(editName);
		// A zero amount shows an empty field so the hint appears; 12.5, for example, is shown as
		// "12.5".
		if (editAmount==0) {
			editAmountEdit.setText("");
		} else {
			editAmountEdit.setText(""+editAmount);
		}
		dialog.show();
	}

	public void initViews() {
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.mod_expn_list_item);
		initToolbar();
		initSelectionBar();
		
		newItemBar = (LinearLayout) findViewById(R.id.ll_new);

		newTaskEdit = (EditText) newItemBar.findViewById(R.id.et_newtask);
		newAmountEdit = (EditText) newItemBar.findViewById(R.id.et_amount);
		ImageView iv_add=(ImageView)newItemBar.findViewById(R.id.iv_add);
		itemList = (ListView) findViewById(R.id.lv_01);
		
		newTaskEdit.setHint(R.string.share_m_expn_new_expense);
		iv_add.setOnClickListener(new AddClickListener(this));
	}
	
	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar); // use the toolbar as the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}
	
	public void initSelectionBar() {
		LinearLayout view=(LinearLayout) findViewById(R.id.ll_sb);
		selectionBar=new ActionButtonBar(this, view);
		// Hidden until toggleSelectionMode turns selection mode on.
		selectionBar.hide();
	}

	public void onViewClicked(int viewId) {
		// Copy, paste, move and delete require selectionBar.position to be above zero; otherwise a
		// toast is shown and nothing else runs.
		switch (viewId) {
			case R.id.iv_02://copy
			case R.id.iv_03://paste
			case R.id.iv_04://move
			case R.id.iv_05://delete
				if (selectionBar.position>0) {
				} else {
					Toast.makeText(this,"No event selected",Toast.LENGTH_SHORT).show();
					return;
				}
		}

		// Of the ids handled here, unselect-all leaves selection mode, select-all toggles a full
		// selection, and delete asks for confirmation before deleteSelected runs.
		switch(viewId) {
			case R.id.iv_01: //unselect all
				toggleSelectionMode();
				break;
			case R.id.tv_01: //select all
				selectAll();
				break;
			case R.id.iv_05: //delete
				showDeleteItemDialog();
				break;
		}
	}

	/**
	 * Loads the list header and shows the total amount, item count and list name as the title.
	 */
	public void updateTitle() {
		// The previous header cursor is closed before it is replaced, so repeated calls after
		// deletes do not leave cursors open.
		if (headerCursor != null) {
			headerCursor.close();
		}
		headerCursor = database.queryZtblById(DiaryDatabase.ztblTextZint4Columns, headerId);
		// When no list matches headerId, a toast is shown and the activity finishes, but the title
		// is still computed below.
		if (headerCursor.moveToFirst()) {
			listName = headerCursor.getString(1);
		} else {
			Toast.makeText(this,R.string.share_m_task_requestedlist_notfound,Toast.LENGTH_LONG).show();
			this.finish();
		}
		// Column 3 holds each item's amount as an integer, summed here before conversion; for
		// example, amounts 150 and 250 give 400 with a count of 2, so the title reads the currency
		// symbol, the formatted amount, "/2 • " and the list name.
		int count = itemCursor.getCount();
		int totalAmount=0;
		for (int i=0; i<count; i++) {
			itemCursor.moveToPosition(i);
			totalAmount=totalAmount+itemCursor.getInt(3);
		}
		double doubleAmount=DialogUtils.toAmount(totalAmount);
		String doubleAmountStr=DialogUtils.formatAmount(MyApp.amountFormat,"",doubleAmount);
		setTitle(MyApp.currencySymbol+doubleAmountStr+"/"+count+" • "+listName);
	}

	public void loadItems() {
		// The items are ordered by the sort clause chosen through itemSortOrder.
		itemCursor = itemRepository.queryItemsSorted(DiaryDatabase.ztblColumnsWithoutZint6, headerId, "", ExpenseHelper.itemSortClauses[itemSortOrder]);
		// A new adapter is built on every call, so any earlier selection state is dropped.
		adapter = new DetailAdapter(this, R.layout.mod_expn_list_item_detail, itemCursor, detailLevel);
		itemList.setAdapter(adapter);	// Bind the Adapter to the View.
	}

	/**
	 * Called from the context menu. Opens the edit dialog to add the item as a new one.
	 */
	private void showNewItemDialog() {
		// Setting -1 makes the edit dialog act as a duplicate, and editName and editAmount are
		// left unchanged so it is prefilled with their last values.
		editItemId = (-1);
		showEditItemDialog();
	}

	/**
	 * Update the count of selected items shown in the selection bar.
	 */
	public void updateSelectionCount() {
		int count=itemCursor.getCount();
		List<Integer> selectedPositions = adapter.getSelectedPositions();
		// A null selection list counts as zero selected.
		int selecctionCount=(selectedPositions!=null) ? selectedPositions.size() : 0;
		selectionBar.updateCounter(selecctionCount, count);
	}

	public void selectAll() {
		int count=itemCursor.getCount();
		List<Integer> selectedPositions = adapter.getSelectedPositions();
		int seletionCount=(selectedPositions!=null) ? selectedPositions.size() : 0;
		adapter.clearSelection();
		// Select-all toggles: with 3 of 5 rows selected, all 5 become selected; with 5 of 5, the
		// selection is cleared and stays empty.
		if (seletionCount<count) {
			for (int i=0; i<count; i++) {
				adapter.select(i);
			}
		}
		adapter.notifyDataSetChanged();
		updateSelectionCount();
	}

	/**
	 * Switches the selection mode on or off.
	 */
	public void toggleSelectionMode() {
		if (selectionMode==SELECTION_MODE_OFF) {
			// turn selection mode on
			selectionMode=SELECTION_MODE_ON;
			// The action bar and new-item bar are hidden so the selection bar takes their place.
			getSupportActionBar().hide();
			newItemBar.setVisibility(View.GONE);
			selectionBar.show();
			updateSelectionCount();
		} else {
			// turn selection mode off
			selectionMode=SELECTION_MODE_OFF;
			getSupportActionBar().show();
			newItemBar.setVisibility(View.VISIBLE);
			selectionBar.hide();
			// Leaving selection mode drops the selection and redraws the rows without their marks.
			adapter.clearSelection();
		    adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Delete items selected or editItemId depending on selection-mode is in or not.
	 */
	final void deleteSelected() {
		int rc;
		// In selection mode each selected position is mapped to its item id through the cursor;
		// otherwise only the item in editItemId is deleted.
		if (selectionMode==SELECTION_MODE_ON) {
			//selection mode is on.
			List<Integer> adapterSelectedPositions = adapter.getSelectedPositions();
			if (adapterSelectedPositions != null && adapterSelectedPositions.size() > 0) {
				rc=0;
				int selectedCount = adapterSelectedPositions.size();
				for (int i=0; i<selectedCount; i++) {
					// The cursor is not requeried inside the loop, so every stored position still
					// points at the row it was selected on.
					itemCursor.moveToPosition(adapterSelectedPositions.get(i));
					long detailId = itemCursor.getLong(0);
					rc=rc+itemRepository.deleteItem(detailId);
				}
			} else {
				//no selection
				rc=0;
			}
		} else {
			//in non-selection-mode
			rc=itemRepository.deleteItem(editItemId);//editItemId is id of the item which was clicked in the display
		}
		// rc is the sum of the deleteItem results; when it is above zero, the toast shows that
		// count, for example "(3)".
		if (rc > 0) {
			Toast.makeText(this,getString(R.string.share_delete_success)+" ("+rc+")", Toast.LENGTH_SHORT).show();
			//refresh the list and the title
			itemCursor.requery();
			updateTitle();
		} else {
			Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
		}
		// Selection mode is left after every delete attempt, whether or not anything was removed.
		if (selectionMode==SELECTION_MODE_ON) {
			toggleSelectionMode();
		}
	}


}
