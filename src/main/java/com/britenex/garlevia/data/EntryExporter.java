package com.britenex.garlevia.data;

import android.database.Cursor;

/** One entry row read for export, from a cursor laid out like DiaryDatabase.noteColumns. */
public class EntryExporter {
	public long id;
	public String title;
	public String content;
	public long date;
	/** The entry's icon index (groupid column). */
	public int format;

	public void readFrom(Cursor cursor) {
		id = cursor.getLong(0);
		title = cursor.getString(1);
		content = cursor.getString(2);
		date = cursor.getLong(3);
		format = cursor.getInt(4);
	}
}
