/*
 * Lists diary entries in one of two modes taken from the launching intent: mode 0 shows trashed
 * notes (filter "T") and mode 1 shows templates (filter "M"). The database is opened in onResume
 * and closed in onPause, and loadList queries again on every resume into the shared cursor behind
 * the list adapter. Row clicks, the context menu and dialog buttons go to listener classes bound
 * to this activity, which share the selected position, entryId and title fields. The recover and
 * delete methods report through toasts and refresh the cursor.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.ShareListAdapter;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryManager;
import com.garlevia.data.ItemOperations;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.DateUtils2;

/**
 * Deleted entries and templates
 */
public class PrefTrashTemp extends AppCompatActivity {

	// Database
	private EntryManager entryManager;
	private ItemOperations itemOperations;
	private DiaryDatabase db;

	// Preferences
	private SharedPreferences prefs;

	// Views
	Toolbar toolbar;
	private ListView listView;
	/**
	 * 0 for trash and 1 for templates. Set from the intent extra, it chooses the query filter, the
	 * menu, the title and the delete message.
	 */
	int displayMode = 0;
	/**
	 * Current list cursor: replaced by loadList and requeried after single-entry changes.
	 */
	Cursor cursor;

	// Variables
	int position;
	long entryId;
	String title;

	// Views for Dialog
	private ImageView iconView;
	/**
	 * Filled when the detail dialog is first built and reused on every later showing.
	 */
	private TextView detailView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras the mode stays 0, the trash view.
			displayMode = extras.getInt("mSelectedDispMode");
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		db = new DiaryDatabase(this);
		entryManager = new EntryManager(this, db);
		itemOperations = new ItemOperations(this, db);
		initViews();

		listView.setOnItemClickListener(new PrefTrashTempItemClickListener(this));
		// Only template mode registers a context menu; its choices are handled in
		// onContextItemSelected.
		if (displayMode == 1) {
			listView.setOnCreateContextMenuListener(new PrefTrashTempContextMenuListener(this));
		}
	}

	@Override
	protected void onResume() {
		// Opened before loadList, which queries through db.
		db.open();
		loadList();
		super.onResume();
	}

	@Override
	protected void onPause() {
		db.close();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (MyApp.debug) Log.e("PrefTrashTemp", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		// Trash mode offers Delete all (id 1); template mode offers New (id 0).
		if (displayMode == 0) {
			menu.add(0, 1, 1, R.string.share_delete_all)
			.setIcon(R.drawable.ic_md_delete_l)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			menu.add(0, 0, 1, R.string.share_new)
			.setIcon(R.drawable.ic_md_add_l)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (MyApp.debug) Log.e("PrefTrashTemp", "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (MyApp.debug) Log.e("PrefTrashTemp", "onOptionsItemSelected");
		switch (item.getItemId()) {
		case 1:
			// Delete all asks for confirmation only when the list has rows; otherwise a toast says
			// there is nothing to delete.
			if (cursor != null 
					&& cursor.getCount() > 0) {
				showDialog(1);
			} else {
				Toast.makeText(this, R.string.share_m_delete_nodata_entry, 
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 0:
			Intent actTemp = new Intent(this, EditTemplate.class);
			// Passes -1 as the selected id, whereas the edit path passes entryId.
			actTemp.putExtra("mSelectedId", -1L);
			startActivity(actTemp);
		}
		return true;
	}

	/**
	 * Populate ListView of trash entries or templates
	 */
	public void loadList() {
		// The previous cursor is kept so it can be closed only after the adapter has switched to
		// the new one.
		Cursor oldCursor = cursor;
		String[] columns;
		// Both modes read the same columns; only the trash filter differs.
		if (displayMode == 0) {
			columns = EntryManager.noteColumns;
			cursor = db.queryNotesByTrash(columns, "T");
		} else {
			columns = EntryManager.noteColumns;
			cursor = db.queryNotesByTrash(columns, "M");
		}
		ShareListAdapter adapter = new ShareListAdapter(this,
				R.layout.pref_template_detail, cursor, displayMode);
		listView.setAdapter(adapter);	
		// Closing after setAdapter means the list never holds a closed cursor, and the identity
		// check avoids closing the one now in use.
		if (oldCursor != null && oldCursor != cursor) {
			oldCursor.close();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 0 opens the template editor for entryId; item 1 opens the delete confirmation
		// (dialog 2).
		switch (item.getItemId()) {
		case 0: // edit
			Intent actTemp = new Intent(this, EditTemplate.class);
			actTemp.putExtra("mSelectedId", entryId);
			startActivity(actTemp);
			break;
		case 1:
			showDialog(2);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int dialog) {
		switch (dialog) {
		case 1:
			return createDeleteAllDialog();
		case 2:
			return createDeleteDialog();
		case 0:
			return createDetailDialog();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int dialog, Dialog od) {
		switch (dialog) {
		case 2:
			// Both modes share the delete dialog, so its message is set on every showing.
			if (displayMode == 0) {
				((AlertDialog) od).setMessage(getString(R.string.common1_delete_entry_msg));
			} else {
				((AlertDialog) od).setMessage(getString(R.string.preftrash_delete_template));
			}
			break;
		case 0:
			// Reads columns 2, 3 and 6 of the row at position, so these indexes depend on the
			// order of EntryManager.noteColumns; column 3 indexes EmoticonSettings.iconResIds.
			cursor.moveToPosition(position);
			String note = cursor.getString(2);
			int ico = cursor.getInt(3);
			long createdTime = cursor.getLong(6);
			// Full date line: the date, the full weekday from pattern "EEEE", then the time.
			String date1 = DateUtils2.formatDate(MyApp.dateFormat, createdTime)
					+ " " + DateUtils2.formatPattern(this, "EEEE", createdTime)
					+ ", " +  DateUtils2.formatTime(MyApp.timeFormat, createdTime, "h:mm");
			String s0 = "<b>Entry id.</b><br>" + entryId + "<br><br>";
			String s1 = "<b>Created</b><br>" + date1 + "<br><br>";
			String s2 = "<b>Title</b><br>" + title + "<br><br>";
			String s3 = "<b>Note</b><br>" + note + "<br><br>";
			od.setTitle(R.string.preftrash_entry_detail);
			// Newlines become <br> so that multi-line notes keep their line breaks after HTML
			// parsing.
			detailView.setText(Html.fromHtml((s0 + s1 + s2 + s3).replaceAll("\n", "<br>")));
			iconView.setImageResource(EmoticonSettings.iconResIds[ico]);
			break;
		}
	}

	// Dialogs ----------------------------------------------------------------------

	public AlertDialog createDeleteAllDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete_all)
		.setMessage(R.string.preftrash_delete_all_msg)
		.setPositiveButton(R.string.share_ok, new PrefTrashTempConfirmListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
		return dialog;
	}

	public AlertDialog createDeleteDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.share_delete)
		.setMessage(R.string.common1_delete_entry_msg)
		.setPositiveButton(R.string.share_ok, new PrefTrashTempDeleteListener(this))
		.setNegativeButton(R.string.share_cancel, null)
		.create();
		return dialog;
	}

	public AlertDialog createDetailDialog() {
		final View diagEntryDetail = LayoutInflater.from(this).inflate(
				R.layout.diag_entry_detail, null);
		iconView = (ImageView) diagEntryDetail.findViewById(R.id.iv_01);
		detailView = (TextView) diagEntryDetail.findViewById(R.id.tv_01);

		// The positive button is labeled recover and the neutral button delete; each has its own
		// listener bound to this activity.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.preftrash_entry_detail)
		.setView(diagEntryDetail)
		.setPositiveButton(R.string.preftrash_recover, new PrefTrashTempRemoveListener(this))
		.setNeutralButton(R.string.share_delete, new PrefTrashTempRestoreListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
		return dialog;
	}

	// Entry ------------------------------------------------------------------------

	/**
	 * Initialize view components 
	 */
	public void initViews() {
		setContentView(R.layout.shr_pref_template);
		setupToolbar();
		listView = (ListView) findViewById(R.id.lv_01);
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar s = getSupportActionBar();
		s.setDisplayShowHomeEnabled(false);
		s.setHomeButtonEnabled(false);
		// The title follows displayMode, so onCreate reads the intent before calling initViews.
		switch (displayMode) {
		case 0:
			setTitle(R.string.preftrash_title1);
			break;
		case 1:
			setTitle(R.string.share_template);
			break;
		}
	}

	public void recoverEntry(long noteId) {
		// A positive result means success, and the cursor is then requeried so the list shows the
		// change.
		int result = entryManager.restoreEntry(noteId);
		if (result > 0) {
			Toast.makeText(this, 
					getString(R.string.share_recover_success) + "\nPlease check recovery folder", 
					Toast.LENGTH_SHORT).show();
			cursor.requery();
		} else {
			Toast.makeText(this, R.string.share_recover_failed, 
					Toast.LENGTH_SHORT).show();
		}
	}

	public void deleteEntry(long noteId) {
		// Related items are removed before the entry itself; the toast and the refresh depend only
		// on the entry delete result.
		itemOperations.deleteEntry(noteId);
		int result = entryManager.deleteEntryById(noteId);
		if (result > 0) {
			Toast.makeText(this, R.string.share_delete_success, 
					Toast.LENGTH_SHORT).show();
			cursor.requery();
		} else {
			Toast.makeText(this, R.string.share_delete_failed, 
					Toast.LENGTH_SHORT).show();
		}
	}

	public void deleteAll() {
		// Clears the items, empties the trash, then builds a fresh cursor through loadList instead
		// of requerying.
		itemOperations.deleteAllEntries();
		entryManager.emptyTrash();
		loadList();
	}

	public void deleteEntryOnly(long noteId) {
		// Unlike deleteEntry, this skips itemOperations and calls only EntryManager.deleteEntry.
		int result = entryManager.deleteEntry(noteId);
		if (result > 0) {
			Toast.makeText(this, R.string.share_delete_success, 
					Toast.LENGTH_SHORT).show();
			cursor.requery();
		} else {
			Toast.makeText(this, R.string.share_delete_failed, 
					Toast.LENGTH_SHORT).show();
		}
	}
}
