/*
 * Wraps a CursorAdapter and forwards count, items, ids and views to it, so the list keeps this
 * object as its adapter while setCursor swaps the cursor underneath; the context argument is not
 * kept.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;

/** Lists the rows of a note cursor through the given row adapter; list positions are cursor rows. */
public class NoteCursorAdapter extends BaseAdapter {
	private final CursorAdapter rows;

	public NoteCursorAdapter(Context context, CursorAdapter rows) {
		this.rows = rows;
	}

	public void setCursor(Cursor cursor) {
		// swapCursor returns the old cursor without closing it, so closing it stays with the
		// caller; notifying afterwards makes the list rebind to the new rows.
		rows.swapCursor(cursor);
		notifyDataSetChanged();
	}

	public void clear() {
		setCursor(null);
	}

	public int getRowForPosition(int position) {
		return position;
	}

	public int positionToRow(int position) {
		return getRowForPosition(position);
	}

	@Override
	public int getCount() {
		return rows.getCount();
	}

	@Override
	public Object getItem(int position) {
		return rows.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return rows.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.getView(position, convertView, parent);
	}
}
