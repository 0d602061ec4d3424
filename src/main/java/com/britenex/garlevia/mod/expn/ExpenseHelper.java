package com.britenex.garlevia.mod.expn;

import android.content.Context;
import android.database.Cursor;

import com.garlevia.data.DiaryDatabase;
import com.britenex.share.utils.DialogUtils;

/**
 * Expense lists and their items in ztbl1. A list row has zint6 3, ztxt1 its name and zint4 its
 * date; an item row has zint6 4, zint3 its list id, ztxt1 its text, zint1 its amount in cents and
 * zint4 its date.
 */
public class ExpenseHelper {

	static final int TYPE_LIST = 3, TYPE_ITEM = 4;
	public static final String[] sortOrders = { "ztxt1 COLLATE NOCASE", "ztxt1 COLLATE NOCASE DESC", "zint4 DESC", "zint4", "_id DESC" };
	static final String[] itemSortClauses = { "zint4 DESC", "zint4", "ztxt1 COLLATE NOCASE", "ztxt1 COLLATE NOCASE DESC", "zint1 DESC", "zint1" };

	private final DiaryDatabase db;
	int deleteResult;
	int deletedCount;

	public ExpenseHelper(Context context, DiaryDatabase db) {
		this.db = db;
	}

	public long addExpenseList(String name, long date) {
		return db.insertZtbl(name, 0, 0, 0, 0, date, date, TYPE_LIST);
	}

	public Cursor query(String[] columns, String orderBy) {
		return db.queryZtblByType(columns, TYPE_LIST, orderBy);
	}

	Cursor queryHeaders(String[] columns, long excludedId, String orderBy) {
		return db.queryZtblByTypeExcludingId(columns, TYPE_LIST, excludedId, orderBy);
	}

	Cursor queryItemsSorted(String[] columns, long listId, String addlWhere, String orderBy) {
		return db.queryZtblByTypeAndZint3(columns, TYPE_ITEM, listId, addlWhere, orderBy);
	}

	long insertItem(long listId, String text, double amount, long date) {
		return db.insertZtbl(text, 0, toCents(amount), 0, listId, date, date, TYPE_ITEM);
	}

	int updateItem(long itemId, String text, double amount) {
		db.updateZint1(itemId, toCents(amount));
		return db.updateZtblText1(itemId, text);
	}

	static int toCents(double amount) {
		return (int) Math.round(amount * 100);
	}

	int deleteItem(long itemId) {
		return db.deleteZtblById(itemId);
	}

	/** Deletes the items of the list (deletedCount), then the list itself (deleteResult). */
	void deleteHeader(long listId) {
		deletedCount = db.deleteZtblByZint3(listId);
		deleteResult = db.deleteZtblById(listId);
	}

	long duplicateList(long listId, String name) {
		long newId = addExpenseList(name, System.currentTimeMillis());
		Cursor c = queryItemsSorted(DiaryDatabase.ztblColumnsWithoutZint6, listId, "", "_id");
		while (c.moveToNext()) {
			db.insertZtbl(c.getString(1), c.getInt(2), c.getInt(3), c.getInt(4), newId, c.getLong(6), c.getLong(7), TYPE_ITEM);
		}
		c.close();
		return newId;
	}

	/** The CSV column line (format 1); other formats have none. */
	String buildHeaderText(int format, String prefix) {
		return format == 1 ? prefix + "List,Date,Expense,Amount\n" : prefix;
	}

	private static String csvQuote(String s) {
		return s == null ? null : s.replace("\"", "\"\"");
	}

	/** The items of a list: CSV rows for format 1, HTML for 4, else a line each and the total. */
	public String buildItemsText(int format, long listId) {
		Cursor h = db.queryZtblById(DiaryDatabase.ztblTextZint4Columns, listId);
		String name = h.moveToFirst() ? h.getString(1) : "";
		h.close();
		StringBuilder sb = new StringBuilder(format == 1 ? "" : (format == 4 ? "<b>" + android.text.TextUtils.htmlEncode(String.valueOf(name)) + "</b><br>" : name + "\n"));
		int total = 0;
		Cursor c = queryItemsSorted(DiaryDatabase.ztblColumnsWithoutZint6, listId, "", "zint4");
		while (c.moveToNext()) {
			total += c.getInt(3);
			String amount = String.format("%.2f", DialogUtils.toAmount(c.getInt(3)));
			String date = android.text.format.DateFormat.format("yyyy-MM-dd", c.getLong(6)).toString();
			if (format == 1) sb.append('"').append(csvQuote(name)).append("\",").append(date).append(",\"").append(csvQuote(c.getString(1))).append("\",").append(amount).append('\n');
			else sb.append(date).append("  ").append(format == 4 ? android.text.TextUtils.htmlEncode(String.valueOf(c.getString(1))) : c.getString(1)).append("  ").append(amount).append(format == 4 ? "<br>" : "\n");
		}
		c.close();
		if (format != 1) sb.append("= ").append(String.format("%.2f", DialogUtils.toAmount(total))).append(format == 4 ? "<br>" : "\n");
		return sb.toString();
	}

	/** All lists, each as buildItemsText gives it. */
	public String exportText(int format) {
		StringBuilder sb = new StringBuilder();
		Cursor c = query(new String[] {"_id"}, sortOrders[0]);
		while (c.moveToNext()) sb.append(buildItemsText(format, c.getLong(0)));
		c.close();
		return sb.toString();
	}
}
