/*
 * Stores the picked start date on the search screen and turns it into the millisecond time of that
 * day's midnight. The start date button then shows it formatted.
 */
package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

import java.util.Calendar;

class ViewSearchStartDateListener implements DatePickerCallback {
	
	ViewSearch entry = null;
	
	ViewSearchStartDateListener( ViewSearch entry ) { this.entry = entry; }

	@Override
	public void onDateSet( DatePickerDialog datepickerdialog, int year, int month, int day ) {

		entry.fromYear = year;
		entry.fromMonth = month; 
		entry.fromDay = day;

		// Calendar months are zero-based, so the picker month must be too. Seconds and
		// milliseconds are cleared as well.
		entry.fromCalendar.set( entry.fromYear, entry.fromMonth, entry.fromDay, 0, 0, 0 );
		// Calendar.set with six fields leaves MILLISECOND untouched. Without this line, fromTime
		// could keep leftover milliseconds from the calendar's earlier state.
		entry.fromCalendar.set( Calendar.MILLISECOND, 0 );
		entry.fromTime = entry.fromCalendar.getTimeInMillis();
		
		String mString = DateUtils2.formatDate( MyApp.dateFormat, entry.fromTime );
		entry.fromDateButton.setText( mString );
	}
	
	@Override
	public void onCancel() {}
}
