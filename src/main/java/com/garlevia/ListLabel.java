/*
 * Each refresh reloads the tags through LabelManager and hands its rows to the adapter. This runs
 * on every resume, so changes made in dialogs or other screens show up on return. Context menu ids
 * 0 to 3 open dialogs 2, 4, 3 and 5, and id 4 adds a home shortcut; options id 0 opens dialog 1.
 * The dialogs and their listeners receive this activity and act on selectedLabel and
 * selectedMarkerId. These fields must already hold the long-pressed tag when a menu item is
 * chosen.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.britenex.garlevia.adapter.LabelListAdapter;
import com.britenex.garlevia.dialog.HomeShortcuts;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.style.StyleTables;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;

/**
 * Lists the tags with their entry counts. A tap opens the tag's entries; the context menu renames,
 * deletes, merges a tag, sets its icon or adds a shortcut; the menu creates a tag.
 */
public class ListLabel extends android.support.v7.app.AppCompatActivity {
	DiaryDatabase db;
	LabelManager labelRepo;
	EntryManager entryRepo;
	private EmoticonSettings iconSet;
	private LabelListAdapter adapter;
	int selectedPosition;
	String selectedLabel;
	int selectedMarkerId;
	/**
	 * -1 means no merge target is picked yet. It is reset whenever dialog 3 is rebuilt.
	 */
	int selectedChoice = -1;
	/**
	 * Set by createNameDialog when dialog 1 is first built. onPrepareDialog clears it on each
	 * show.
	 */
	EditText newLabelField;
	/**
	 * Set by createNameDialog when dialog 2 is first built. onPrepareDialog fills it with the
	 * current tag on each show.
	 */
	EditText renameField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_label_entry);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		setTitle(R.string.share_tags);
		// The bar color is the palette entry at the app-wide default theme index.
		actionBar.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
		// Hides the parts of the shared layout that this tag screen does not use.
		findViewById(R.id.tv_folder).setVisibility(View.GONE);
		findViewById(R.id.lv_02).setVisibility(View.GONE);
		findViewById(R.id.ll_group).setVisibility(View.GONE);
		findViewById(R.id.ll_sb).setVisibility(View.GONE);

		db = new DiaryDatabase(this);
		// Stays open for the activity's lifetime and is closed in onDestroy. The managers and the
		// adapter below are all given this same connection.
		db.open();
		labelRepo = new LabelManager(this, db);
		entryRepo = new EntryManager(this, db);
		iconSet = new EmoticonSettings(this);

		ListView listView = (ListView) findViewById(R.id.lv_01);
		// The adapter's items come from refreshList, which onResume calls before the list is first
		// seen.
		adapter = new LabelListAdapter(this, db, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LabelItemClick(this));
		listView.setOnCreateContextMenuListener(new LabelContextMenu(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	public void refreshList() {
		// The order matters, because labelRows is only current after reloadLabels.
		labelRepo.reloadLabels();
		adapter.setItems(labelRepo.labelRows);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.listlabel_new_label).setIcon(R.drawable.ic_md_add_l)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) showDialog(1);
		// Returns true even for ids other than 0, so every click counts as handled.
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0: showDialog(2); break;
			case 1: showDialog(4); break;
			// Dialog 3 is removed first because its choices come from
			// getOtherLabels(selectedLabel) at build time. A cached dialog would list the previous
			// tag's choices.
			case 2: removeDialog(3); showDialog(3); break;
			// The icon picker is rebuilt in the same way, so it starts at the current
			// selectedMarkerId.
			case 3: removeDialog(5); showDialog(5); break;
			case 4: HomeShortcuts.addTagShortcut(this, selectedLabel); break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 1: return createNameDialog(R.string.listlabel_new_label, new LabelCreateClick(this), true);
			case 2: return createNameDialog(R.string.listlabel_rename_label, new LabelRenameClick(this), false);
			case 3:
				// Reset together with the rebuild, because the list starts with nothing checked
				// (-1).
				selectedChoice = -1;
				return new AlertDialog.Builder(this).setTitle(R.string.share_merge)
						.setSingleChoiceItems(labelRepo.getOtherLabels(selectedLabel), -1, new LabelSelectClick(this))
						.setPositiveButton(R.string.share_save, new LabelMoveClick(this))
						.setNegativeButton(R.string.share_cancel, new LabelCancelClick(this)).create();
			case 4:
				return new AlertDialog.Builder(this).setTitle(R.string.share_delete)
						.setMessage(R.string.listlabel_really_delete_msg)
						.setPositiveButton(R.string.share_delete_link, new LabelRemoveClick(this))
						.setNeutralButton(R.string.share_delete_all, new LabelDeleteClick(this))
						.setNegativeButton(R.string.share_cancel, null).create();
			case 5:
				AlertDialog dialog = new IconPickerDialog(this, null, EmoticonSettings.iconResIds, iconSet.descriptions,
						iconSet.selectedIds, selectedMarkerId, new LabelUpdateListener(this));
				// The neutral button is added after construction and runs LabelResetClick.
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.share_delete), new LabelResetClick(this));
				return dialog;
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// A cached dialog 1 would keep the last typed name, so the field is cleared on each show.
		if (id == 1) newLabelField.setText("");
		// When selectedLabel equals LabelManager.untaggedTitle the field starts empty; any other
		// tag starts with its current name.
		if (id == 2) renameField.setText(selectedLabel.equals(LabelManager.untaggedTitle) ? "" : selectedLabel);
	}

	private AlertDialog createNameDialog(int title, DialogInterface.OnClickListener save, boolean create) {
		View view = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		EditText field = (EditText) view.findViewById(R.id.et_01);
		// create picks which of the two fields keeps this EditText, so onPrepareDialog can reach
		// the right one later.
		if (create) newLabelField = field; else renameField = field;
		return new AlertDialog.Builder(this).setTitle(title).setView(view)
				.setPositiveButton(R.string.share_save, save)
				.setNegativeButton(R.string.share_cancel, null).create();
	}
}
