/*
 * Reads the chosen file on a worker thread started in onCreate, then lists its entries and imports
 * either all of them or one. Each import also runs on a worker thread behind a progress dialog.
 * The threads and the handler receive this activity and work on its fields: fileReader holds the
 * parsed entries and error state, selectedIndex holds the tapped row, and db stays open from
 * onCreate until onDestroy. Dialogs 1 and 2 are built once in onCreateDialog, and onPrepareDialog
 * sets their current message.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryImporter;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.britenex.garlevia.mod.transfer.EntryListAdapter;

/**
 * Shows the entries of the CSV file at mSelectedAbsolutePath. A tapped entry can be imported alone
 * (dialog 1); the import-all button and the end of reading ask to import all (dialog 2).
 */
public class ListImportFile2 extends android.support.v7.app.AppCompatActivity {

	String filePath;
	CsvImporter fileReader;
	EntryImporter entryImporter;
	DiaryDatabase db;
	int selectedIndex;
	int result;
	String progressMessage = "";
	ProgressDialog progressDialog;
	private GridView listView;
	final Handler handler = new ImportFileHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePath = getIntent().getStringExtra("mSelectedAbsolutePath");
		db = new DiaryDatabase(this);
		fileReader = new CsvImporter(this);
		entryImporter = new EntryImporter(this, db);
		setContentView(R.layout.shr_list_import_file);
		setTitle(R.string.share_import);
		((TextView) findViewById(R.id.tv_currDir)).setText(filePath);
		findViewById(R.id.pb_01).setVisibility(View.GONE);
		Button importAll = (Button) findViewById(R.id.inc202_bt_01);
		importAll.setText(R.string.share_import_all);
		importAll.setOnClickListener(new ImportFileShowDialogClick(this));
		listView = (GridView) findViewById(R.id.gv_01);
		listView.setOnItemClickListener(new ListImportFileItemClickListener(this));
		// Opened before the first worker thread starts, and paired with the close in onDestroy.
		db.open();
		// The last two arguments make the dialog indeterminate and cancelable.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_importing), true, true);
		new ImportFileCopyThread(this).start();
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	public void loadFileList() {
		listView.setAdapter(new EntryListAdapter(this, fileReader.entries));
	}

	/** Reports a read error, or asks to import all the entries read. */
	public void startImport() {
		// A nonzero errorCode takes precedence over the entries. When there is no error and no
		// entry was read, nothing is shown.
		if (fileReader.errorCode != 0) Toast.makeText(this, fileReader.errorMessage, Toast.LENGTH_LONG).show();
		else if (fileReader.entries.size() > 0) showDialog(2);
	}

	/** Imports all entries. */
	public void performAction() {
		// Each action replaces progressDialog, so the field refers to the dialog shown for the
		// latest action.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_importing), true, true);
		new ImportFileLookupThread(this).start();
	}

	/** Imports the selected entry. */
	public void performSecondAction() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_importing), true, true);
		new ImportFileCheckThread(this).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setNegativeButton(R.string.share_cancel, new ImportFileNoopClick(this));
		// The empty message makes the dialog create its message area, so the text set in
		// onPrepareDialog can show.
		if (id == 1) return builder.setTitle(R.string.share_import).setMessage("")
				.setPositiveButton(R.string.share_import, new ImportFileSecondClick(this)).create();
		if (id == 2) return builder.setTitle(R.string.share_import_all).setMessage("")
				.setPositiveButton(R.string.share_ok, new ImportFileActionClick(this)).create();
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// selectedIndex must index fileReader.entries whenever dialog 1 is shown.
		if (id == 1) ((AlertDialog) dialog).setMessage(Html.fromHtml(fileReader.entries.get(selectedIndex).toHtml()));
		// The text is recomputed on every show. For example, 12 parsed entries give "Import 12
		// entries?".
		if (id == 2) ((AlertDialog) dialog).setMessage("Import " + fileReader.entries.size() + " entries?");
	}
}
