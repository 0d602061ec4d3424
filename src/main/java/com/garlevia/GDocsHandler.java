/*
 * Runs after each background step of the spreadsheet import and dismisses the progress dialog
 * first. A nonzero owner.errorCode, which the worker threads set before they post, shows an error
 * dialog and stops there. Message 0 switches to the spreadsheet list and message 1 to the
 * worksheet list. Message 2 starts the file import for the selected spreadsheet and worksheet.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;

import com.garlevia.data.IntentLauncher;
import com.britenex.garlevia.mod.transfer.SpreadsheetApi;
import com.britenex.share.mod.dialog.AlertDialogs;

class GDocsHandler extends Handler {
	final ListImportGDocs1 owner;

	GDocsHandler(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.progressDialog.dismiss();
		if (owner.errorCode != 0) {
			String str = "Error: " + owner.errorCode + ". "
					+ owner.errorMessage;
			AlertDialogs
					.create(owner, "Error", str).show();
			return;
		}
		switch (msg.what) {
		case 0:
			owner.mode = 1;
			owner.showList();
			break;
		case 1:
			owner.mode = 2;
			owner.showList();
			break;
		case 2:
			// Last path segment of the spreadsheet.
			String sheet = owner.spreadsheetApi.spreadsheets
					.get(owner.selectedSpreadsheet).id;
			String sheetTitle = owner.spreadsheetApi.spreadsheets
					.get(owner.selectedSpreadsheet).title;
			// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole id; an
			// id ending in "/abc" yields "abc".
			int pos = sheet.lastIndexOf("/");
			sheet = sheet.substring(pos + 1);

			// Last path segment of the worksheet.
			String sheet2 = owner.spreadsheetApi.worksheets
					.get(owner.selectedWorksheet).id;
			String sheetTitle2 = owner.spreadsheetApi.worksheets
					.get(owner.selectedWorksheet).title;
			pos = sheet2.lastIndexOf("/");
			sheet2 = sheet2.substring(pos + 1);

			String filename = SpreadsheetApi.TEMP_FILE;
			long labelId = owner.labelId;
			String labelName = sheetTitle + "-" + sheetTitle2;
			// The sign joins the two short ids with '&', and the label name joins the two titles
			// with '-'.
			String sign = sheet + "&" + sheet2;

			IntentLauncher.startImportFile(owner, filename, labelId, labelName,
					sign);
			break;
		default:
			break;
		}
	}
}
