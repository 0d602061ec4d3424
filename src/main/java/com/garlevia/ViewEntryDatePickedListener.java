package com.garlevia;

import android.widget.Toast;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

	/**
	 * Applies a picked date to the viewed note. It replaces the date part of note.created, writes
	 * that value to the database, and refreshes the date header.
	 */
	class ViewEntryDatePickedListener implements DatePickerCallback {

		ViewEntry entry = null;

		ViewEntryDatePickedListener( ViewEntry ent ) { entry = ent; }

		@Override
		public void onDateSet( DatePickerDialog datepickerdialog, int year, int month, int day ) {

			entry.note.created = DateUtils2.setDateTime( entry.note.created, year, month, day, -1, -1 );

        	long count = entry.dbHelper.updateNoteCreated( entry.selectedId, entry.note.created );
        	
        	// A failed update only shows a toast. The in-memory created value keeps the new date
        	// either way.
        	if ( count <= 0 )
				Toast.makeText( entry, R.string.share_update_failed, Toast.LENGTH_SHORT ).show();

        	// The time picker follows only when the caller set pendingFlag; the date click
        	// listener clears it.
        	if ( entry.pendingFlag ) {

				entry.showTimePicker();
			}

			entry.updateDateHeader();
		}

		@Override
		public void onCancel() {}
	}
