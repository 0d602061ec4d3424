/*
 * Binds expense list rows to cells, running one item query per bound row to sum that list's cent
 * amounts and count its items.
 */
package com.britenex.garlevia.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.DialogUtils;

/** Cells of ListExpnHeader: list name, total amount with item count and, at detail level 1, the date. */
class ExpnListAdapter extends ResourceCursorAdapter {

	private final DiaryDatabase db;
	private final int detailLevel;

	ExpnListAdapter(Context context, int layout, Cursor c, DiaryDatabase db, int detailLevel) {
		super(context, layout, c, 0);
		this.db = db;
		this.detailLevel = detailLevel;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Cursor column 0 is the list id, matched against the items' zint3; column 1 is the name
		// and column 2 the date.
		Cursor items = db.queryZtblByTypeAndZint3(new String[] { "zint1" }, ExpenseHelper.TYPE_ITEM, cursor.getLong(0), "", null);
		int total = 0;
		while (items.moveToNext()) total += items.getInt(0);
		((TextView) view.findViewById(R.id.tv_title)).setText(cursor.getString(1));
		((TextView) view.findViewById(R.id.tv_count)).setText(MyApp.currencySymbol + String.format("%.2f", DialogUtils.toAmount(total)) + "/" + items.getCount());
		// Closed only after getCount has supplied the item count shown after the slash.
		items.close();
		TextView date = (TextView) view.findViewById(R.id.tv_date);
		// Only level 0 hides the date; any other level shows it.
		date.setVisibility(detailLevel == 0 ? View.GONE : View.VISIBLE);
		date.setText(android.text.format.DateFormat.getDateFormat(context).format(cursor.getLong(2)));
	}
}
