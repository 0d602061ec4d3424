/*
 * Holds the row count of a cursor together with that count formatted by DialogUtils.numberFormat;
 * loadCount sets both at once.
 */
package com.garlevia.data;

import android.database.Cursor;

import com.britenex.share.utils.DialogUtils;

public class EntryCount {

	public int count;
	public String countText;
	
	
	public void loadCount(Cursor tagCursor) {
		count = tagCursor.getCount();
		countText = DialogUtils.numberFormat.format(count);
	}
	
}
