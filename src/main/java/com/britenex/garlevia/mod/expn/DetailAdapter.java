/*
 * Binds expense item rows from ListExpnItem's cursor and keeps a list of selected cursor
 * positions, which bindView paints light gray. toggleSelection redraws at once, but select and
 * clearSelection only change the list, so their callers must notify the adapter themselves.
 */
package com.britenex.garlevia.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/** Rows of ListExpnItem: text, amount and, at detail level 1, the date; selected rows are highlighted. */
class DetailAdapter extends ResourceCursorAdapter {

	private final int detailLevel;
	/**
	 * Holds positions rather than ids, so it matches the intended rows only while the cursor's
	 * order and contents stay the same.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();

	DetailAdapter(Context context, int layout, Cursor c, int detailLevel) {
		super(context, layout, c, 0);
		this.detailLevel = detailLevel;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.tv_item)).setText(cursor.getString(1));
		((TextView) view.findViewById(R.id.tv_amount)).setText(MyApp.currencySymbol + String.format("%.2f", DialogUtils.toAmount(cursor.getInt(3))));
		TextView date = (TextView) view.findViewById(R.id.tv_date);
		date.setVisibility(detailLevel == 0 ? View.GONE : View.VISIBLE);
		date.setText(android.text.format.DateFormat.getDateFormat(context).format(cursor.getLong(6)));
		view.setBackgroundColor(selected.contains(cursor.getPosition()) ? Color.LTGRAY : Color.TRANSPARENT);
	}

	List<Integer> getSelectedPositions() {
		return selected;
	}

	void clearSelection() {
		selected.clear();
	}

	void select(int position) {
		if (!selected.contains(position)) selected.add(position);
	}

	void toggleSelection(int position) {
		// Casting to Integer calls remove(Object) rather than remove(int index); for example,
		// toggling position 3 removes the value 3, or adds it when it is absent.
		if (!selected.remove((Integer) position)) selected.add(position);
		notifyDataSetChanged();
	}
}
