package com.zensaro.garlevia.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garlevia.data.DiaryDatabase;

/**
 * Task lists and their items in ztbl1. A list row has zint6 1, ztxt1 its name, zint4 its due date
 * and zint5 its creation time; an item row has zint6 2, zint3 its list id, zint1 its status
 * (1 = checked), zint2 its sequence number and zint4 its due time.
 */
public class EntrySummary {

	static final int TYPE_LIST = 1, TYPE_ITEM = 2;
	public static final String[] sortOptions = { "ztxt1 COLLATE NOCASE", "ztxt1 COLLATE NOCASE DESC", "zint4 DESC", "zint4", "_id DESC" };
	static final String[] itemSortClauses = { "ztxt1 COLLATE NOCASE", "ztxt1 COLLATE NOCASE DESC", "zint4", "zint4 DESC", "_id", "_id DESC", "zint2" };

	private final DiaryDatabase db;
	int deleteCount;
	String deleteMessage;

	public EntrySummary(Context context, DiaryDatabase db) {
		this.db = db;
	}

	public long addTaskList(String name, long time) {
		return db.insertZtbl(name, 0, 0, 0, 0, time, time, TYPE_LIST);
	}

	public Cursor query(String[] columns, String orderBy) {
		return db.queryZtblByType(columns, TYPE_LIST, orderBy);
	}

	Cursor queryHeaders(String[] columns, long excludedId, String orderBy) {
		return db.queryZtblByTypeExcludingId(columns, TYPE_LIST, excludedId, orderBy);
	}

	Cursor queryItems(String[] columns, long listId, String addlWhere, String orderBy) {
		return db.queryZtblByTypeAndZint3(columns, TYPE_ITEM, listId, addlWhere, orderBy);
	}

	long createItem(long listId, String title, int seq) {
		return db.insertZtbl(title, 0, 0, seq, listId, 0, System.currentTimeMillis(), TYPE_ITEM);
	}

	long updateItem(long itemId, String title, int seq) {
		return db.updateZtblText2Zint2(itemId, title, seq);
	}

	int deleteItem(long itemId) {
		return db.deleteZtblById(itemId);
	}

	/** Deletes the items of the list, then the list; deleteCount is 0 when the list was not there. */
	void deleteList(long listId, long created) {
		int items = db.deleteZtblByZint3(listId);
		deleteCount = db.deleteZtblById(listId);
		deleteMessage = "" + items;
	}

	long duplicateList(long listId, String name) {
		long newId = addTaskList(name, System.currentTimeMillis());
		Cursor c = queryItems(DiaryDatabase.ztblColumnsWithoutZint6, listId, "", "zint2");
		while (c.moveToNext()) {
			db.insertZtbl(c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4), newId, c.getLong(6), c.getLong(7), TYPE_ITEM);
		}
		c.close();
		return newId;
	}

	/** The items of a list as text: format 1 is CSV, 4 is HTML, others are plain lines. */
	public String getSummary(int format, long listId) {
		StringBuilder sb = new StringBuilder();
		Cursor h = db.queryZtblById(DiaryDatabase.ztblShortColumns, listId);
		if (!h.moveToFirst()) {
			h.close();
			return null;
		}
		String name = h.getString(1);
		h.close();
		if (format == 1) sb.append("List,Task,Done\n");
		else if (format == 4) sb.append("<b>").append(TextUtils.htmlEncode(String.valueOf(name))).append("</b><br>");
		else sb.append(name).append('\n');
		Cursor c = queryItems(DiaryDatabase.ztblColumnsWithoutZint6, listId, "", "zint2");
		while (c.moveToNext()) {
			boolean done = c.getInt(3) == 1;
			if (format == 1) sb.append('"').append(String.valueOf(name).replace("\"", "\"\"")).append("\",\"").append(String.valueOf(c.getString(1)).replace("\"", "\"\"")).append("\",").append(done ? 1 : 0).append('\n');
			else if (format == 4) sb.append(done ? "&#9745; " : "&#9744; ").append(TextUtils.htmlEncode(String.valueOf(c.getString(1)))).append("<br>");
			else sb.append(done ? "[x] " : "[ ] ").append(c.getString(1)).append('\n');
		}
		c.close();
		return sb.toString();
	}

	/** All lists, each as getSummary gives it. */
	public String exportText(int format) {
		StringBuilder sb = new StringBuilder();
		Cursor c = query(new String[] {"_id"}, sortOptions[0]);
		while (c.moveToNext()) sb.append(getSummary(format, c.getLong(0)));
		c.close();
		return sb.toString();
	}
}
