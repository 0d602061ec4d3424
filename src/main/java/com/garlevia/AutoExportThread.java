/*
 * Background thread that turns each loaded file name containing ".xml" into a new entry. All
 * inserts run inside one begin/end transaction pair on the owner's database. Each successful
 * insert gets a label link and a count in importState, and message 1 goes to the owner's handler
 * once the whole list is done.
 */
package com.garlevia;

import com.garlevia.data.LabelManager;

class AutoExportThread extends Thread {

	final PrefImportFile exporter;

	AutoExportThread(final PrefImportFile exporter) {
		super();
		this.exporter = exporter;
	}

	public void run() {

		exporter.db.beginTransaction();

		int i;
		String xmlFile;
		final int listSize = exporter.fileBrowser.fileNames.size();
		long result;

		for (i = 0; i < listSize; i++) {
			xmlFile = exporter.fileBrowser.getFileName(i);
			if (xmlFile.contains(".xml")) {

				exporter.buildEntryPreview(xmlFile);

				// These four reads take selectedEntry as it stands after buildEntryPreview ran on
				// this file name, so that call must come first.
				final long mDate = exporter.selectedEntry.createdMillis;
				final String mTitle = exporter.selectedEntry.title;
				final String mBody = exporter.selectedEntry.body;
				final int mRating = exporter.selectedEntry.iconIndex;

				result = exporter.importer.insertEntry(mTitle, mBody, mDate,
						mRating);

				if (result >= 0) { // result is rowId
					// change new entry's label to "AutoExport"
					LabelManager labelManager = new LabelManager(exporter,
							exporter.db);
					labelManager.addMaster("AutoExport");
					exporter.db.insertLabelLink(result, "AutoExport");
					exporter.importState++;
				}
			}
		}

		exporter.db.endTransaction();

		exporter.handler.sendEmptyMessage(1);
	}
}
