/*
 * Thin layer over DiaryDatabase: each method forwards its arguments to one store call and returns
 * that call's result unchanged.
 */
package com.garlevia.data;

import android.content.Context;

public class DiaryDataFacade {
	/**
	 * Six opaque ARGB colour ints, each with a leading 0xff alpha byte.
	 */
	public static final int[] colors = { 0xffde0000, 0xff662b00, 0xff167000, 0xff006661, 0xff000ba3, 0xff910094 };

	private DiaryDatabase store;
	@SuppressWarnings("unused")
	private Context context;

	public DiaryDataFacade(Context context, DiaryDatabase store) {
		this.context = context;
		this.store = store;
	}

	public long insertRecord(long noteid, String label, int seq) {
		return store.insertEventItem(noteid,label,seq);
	}

	public int updateRecord(long noteid, String label, int seq) {
		return store.updateEventItem(noteid,label,seq);
	}

	public int deleteRecord(long noteid) {
		return store.deleteEventItem(noteid);
	}

	public int countEntries(long taskdate) {
		// Counts item rows whose noteid equals taskdate and whose seq is 99, binding the id as a
		// string argument.
		return store.countRowsWithArgs("item", "noteid=? AND seq=99", new String[]{String.valueOf(taskdate)});
	}

}
