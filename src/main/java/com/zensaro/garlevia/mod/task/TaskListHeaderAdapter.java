/*
 * For each list row, this counts its items with two database queries and shows them as open/total
 * next to the name. It also shows or hides the date according to detailLevel.
 */
package com.zensaro.garlevia.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;

/** Cells of ListTaskHeader: list name, open/total item counts and, at detail level 1, the due date. */
class TaskListHeaderAdapter extends ResourceCursorAdapter {

	private final DiaryDatabase db;
	private final int detailLevel;

	TaskListHeaderAdapter(Context context, int layout, Cursor c, DiaryDatabase db, int detailLevel) {
		super(context, layout, c, 0);
		this.db = db;
		this.detailLevel = detailLevel;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(0);
		// The same arguments serve both counts: the item type and this list's id as zint3.
		String[] args = { "" + EntrySummary.TYPE_ITEM, "" + id };
		int total = db.countRowsWithArgs("ztbl1", "zint6=? AND zint3=?", args);
		// Open items are those with status 0. For example, 2 unchecked items out of 5 show as
		// "2/5".
		int open = db.countRowsWithArgs("ztbl1", "zint6=? AND zint3=? AND zint1=0", args);
		((TextView) view.findViewById(R.id.tv_title)).setText(cursor.getString(1));
		((TextView) view.findViewById(R.id.tv_count)).setText(open + "/" + total);
		TextView date = (TextView) view.findViewById(R.id.tv_date);
		// Only level 0 hides the date. Any other level shows it.
		date.setVisibility(detailLevel == 0 ? View.GONE : View.VISIBLE);
		date.setText(android.text.format.DateFormat.getDateFormat(context).format(cursor.getLong(2)));
	}
}
