/*
 * When the dialog button is pressed, reads the text typed into labelNameEdit and passes it to the
 * list screen's onLabelCreated.
 */
package com.garlevia;

import android.content.DialogInterface;

	class ListEntrySearchListener implements DialogInterface.OnClickListener {
		
		ListEntry listEntry = null;
		
		ListEntrySearchListener( ListEntry entry ) { listEntry = entry; }

		@Override
		public void onClick( DialogInterface d, int which ) {
		
			String searchWord = listEntry.labelNameEdit.getText().toString();
			
			listEntry.onLabelCreated( searchWord );
		}
	}
