package com.britenex.garlevia.data;

import android.content.Context;

import com.garlevia.data.DiaryDatabase;

/** Brings the stored data up to the current schema: opening the database runs DatabaseHelper's onCreate or onUpgrade. */
public class DataMigrator {
	private final Context context;

	public DataMigrator(Context context) {
		this.context = context;
	}

	public void migrate() {
		DiaryDatabase db = new DiaryDatabase(context).open();
		db.clearTrashMarks();
		db.clearNoteFlags();
		db.close();
	}
}
