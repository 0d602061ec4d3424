/*
 * Loads the worksheets of the selected spreadsheet in the background and posts message 1 so that
 * GDocsHandler shows them.
 */
package com.garlevia;

import com.britenex.share.mod.feed.GDocsListItem;

class GDocsOpenSheetThread extends Thread {
	final ListImportGDocs1 owner;

	GDocsOpenSheetThread(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String spreadsheetUri = owner.spreadsheetApi.spreadsheets
				.get(owner.selectedSpreadsheet).id;
		int pos = spreadsheetUri.lastIndexOf("/");
		String spreadsheetId = spreadsheetUri.substring(pos + 1);
		owner.spreadsheetApi.loadWorksheets(spreadsheetId);
		owner.errorCode = owner.spreadsheetApi.errorCode;
		owner.errorMessage = owner.spreadsheetApi.errorMessage;
		// A back row with id -1 is put at index 0 even when loading failed; GDocsItemClick checks
		// for that id.
		GDocsListItem item = new GDocsListItem();
		item.id = "-1";
		item.title = "<< Back to Spreadsheet list";
		owner.spreadsheetApi.worksheets.add(0, item);
		owner.handler
				.sendEmptyMessage(1);
	}
}
