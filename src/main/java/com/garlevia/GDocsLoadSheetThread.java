/*
 * Exports the selected worksheet through spreadsheetApi in the background and copies its error
 * code and message onto the owner. It then posts message 2 so that GDocsHandler starts the file
 * import.
 */
package com.garlevia;

class GDocsLoadSheetThread extends Thread {
	final ListImportGDocs1 owner;

	GDocsLoadSheetThread(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String spreadsheetUri = owner.spreadsheetApi.spreadsheets
				.get(owner.selectedSpreadsheet).id;
		// Only the text after the last slash of each id is sent, the same short ids GDocsHandler
		// joins into the sign.
		int pos = spreadsheetUri.lastIndexOf("/");
		String spreadsheetId = spreadsheetUri.substring(pos + 1);

		String worksheetUri = owner.spreadsheetApi.worksheets
				.get(owner.selectedWorksheet).id;
		pos = worksheetUri.lastIndexOf("/");
		String worksheetId = worksheetUri.substring(pos + 1);
		owner.spreadsheetApi.exportLists(spreadsheetId, worksheetId);
		owner.errorCode = owner.spreadsheetApi.errorCode;
		owner.errorMessage = owner.spreadsheetApi.errorMessage;
		owner.handler
				.sendEmptyMessage(2);
	}
}
