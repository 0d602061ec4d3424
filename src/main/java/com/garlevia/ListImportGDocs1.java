package com.garlevia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.britenex.garlevia.mod.transfer.SpreadsheetApi;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.feed.GDocsListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Import from Google Docs: lists the linked account's spreadsheets (mode 1), then the worksheets
 * of the one tapped (mode 2); a tapped worksheet is saved as CSV and handed to the file import.
 */
public class ListImportGDocs1 extends android.support.v7.app.AppCompatActivity {
	BloggerApi auth;
	SpreadsheetApi spreadsheetApi;
	ProgressDialog progressDialog;
	int errorCode;
	String errorMessage = "";
	int mode;
	int selectedSpreadsheet;
	int selectedWorksheet;
	long labelId;
	final Handler handler = new GDocsHandler(this);
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_import_gdocs);
		setTitle(R.string.share_import);
		auth = new BloggerApi(this);
		findViewById(R.id.inc202_bt_01).setOnClickListener(new GDocsButtonClick(this));
		listView = (ListView) findViewById(R.id.lv_01);
		listView.setOnItemClickListener(new GDocsItemClick(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		auth.refreshLinkState();
	}

	void startLoading() {
		showProgress();
		new GDocsLoadThread(this).start();
	}

	void openSpreadsheet() {
		showProgress();
		new GDocsOpenSheetThread(this).start();
	}

	void loadWorksheet() {
		showProgress();
		new GDocsLoadSheetThread(this).start();
	}

	private void showProgress() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, true);
	}

	/** Shows the spreadsheets (mode 1) or the worksheets (mode 2) by title. */
	void showList() {
		List<String> titles = new ArrayList<String>();
		for (GDocsListItem item : mode == 1 ? spreadsheetApi.spreadsheets : spreadsheetApi.worksheets) titles.add(item.title);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
