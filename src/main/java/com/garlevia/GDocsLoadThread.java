/*
 * Ensures an auth token in the background, then builds a SpreadsheetApi with it and loads the
 * spreadsheet list. It posts message 0 to the handler whether or not a step failed.
 */
package com.garlevia;

import com.britenex.garlevia.mod.transfer.SpreadsheetApi;

class GDocsLoadThread extends Thread {
	final ListImportGDocs1 owner;

	GDocsLoadThread(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Cleared first so that a stale error from an earlier run cannot block this load.
		owner.errorCode = 0;
		// Fetch a token when none is held yet.
		if (owner.auth.authToken == null
				|| owner.auth.authToken.length() == 0) {
			owner.auth.ensureToken();
			owner.errorCode = owner.auth.errorCode;
			owner.errorMessage = owner.auth.errorMessage;
		}

		// A token failure skips the load, and the handler then shows that error.
		if (owner.errorCode == 0) {
			// Getting list.
			owner.spreadsheetApi = new SpreadsheetApi(
					owner.auth.authToken);
			owner.spreadsheetApi.loadSpreadsheets();
			owner.errorCode = owner.spreadsheetApi.errorCode;
			owner.errorMessage = owner.spreadsheetApi.errorMessage;
		}
		owner.handler
				.sendEmptyMessage(0);
	}
}
