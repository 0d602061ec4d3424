/*
 * Stores the picked end date on the search screen and turns it into a millisecond timestamp at the
 * last moment of that day. The end date button then shows it in the app's date format.
 */
package com.garlevia;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

import java.util.Calendar;

class ViewSearchEndDateListener implements DatePickerCallback {
	
	ViewSearch entry = null;
	
	ViewSearchEndDateListener( ViewSearch entry ) { this.entry = entry; }

	@Override
	public void onDateSet( DatePickerDialog datepickerdialog, int year, int month, int day ) {

		// month goes to Calendar.set unchanged, so the picker must report it zero-based.
		entry.toYear = year;
		entry.toMonth = month; 
		entry.toDay = day;

		// Seconds and milliseconds are set too, so the end time is the last moment of the day.
		entry.toCalendar.set( entry.toYear, entry.toMonth, entry.toDay, 23, 59, 59 ); 
		// Because of the 999 ms, a record at 23:59:59.500 on the chosen day still falls before
		// toTime.
		entry.toCalendar.set( Calendar.MILLISECOND, 999 );
		entry.toTime = entry.toCalendar.getTimeInMillis();
		
		String mString = DateUtils2.formatDate( MyApp.dateFormat, entry.toTime );
		entry.toDateButton.setText( mString );
	}
	
	@Override
	public void onCancel() {}
}
