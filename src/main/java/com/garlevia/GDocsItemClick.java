/*
 * Routes taps on the import list by owner.mode. In mode 1 a row selects a spreadsheet and opens
 * it; in mode 2 a row selects a worksheet and loads it.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class GDocsItemClick implements OnItemClickListener {
	final ListImportGDocs1 owner;

	GDocsItemClick(ListImportGDocs1 owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (owner.mode) {
		case 1:
			owner.selectedSpreadsheet = position;
			owner.openSpreadsheet();
			break;
		case 2:
			owner.selectedWorksheet = position;
			// Row 0 is the back row that GDocsOpenSheetThread inserts with id -1.
			String data = owner.spreadsheetApi.worksheets
					.get(owner.selectedWorksheet).id;
			// The "-1" row leads back to the spreadsheet list.
			if (data.equals("-1")) {
				owner.mode = 1;
				owner.showList();
				return;
			}

			owner.loadWorksheet();
			break;
		default:
			break;
		}
	}
}
