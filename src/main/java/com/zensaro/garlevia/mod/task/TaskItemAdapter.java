/*
 * Binds task item rows and keeps a set of selected cursor positions for select mode. A tap on a
 * check box writes the new status to the database right away. It then requeries this adapter and
 * tells the activity to refresh its header. The selection methods change only the list, and only
 * toggleSelection redraws.
 */
package com.zensaro.garlevia.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of ListTaskItem: the item text, its check box (writes the status at once) and its due time;
 * rows picked in select mode are highlighted.
 */
class TaskItemAdapter extends SimpleCursorAdapter {

	private final ListTaskItem activity;
	/**
	 * Holds cursor positions, not item ids, so the selection refers to rows in the current cursor
	 * order.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();

	TaskItemAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to, 0);
		activity = (ListTaskItem) context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		final long id = cursor.getLong(0);
		boolean done = cursor.getInt(3) == 1;
		TextView title = (TextView) view.findViewById(R.id.tv_item);
		title.setPaintFlags(done ? title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		// A due time of 0 or less shows an empty field.
		long due = cursor.getLong(6);
		((TextView) view.findViewById(R.id.tv_due)).setText(due > 0 ? android.text.format.DateFormat.getDateFormat(context).format(due) : "");
		CheckBox box = (CheckBox) view.findViewById(R.id.cb_done);
		// The old listener on a recycled view is cleared first so that setChecked does not trigger
		// it while the row is rebound.
		box.setOnCheckedChangeListener(null);
		box.setChecked(done);
		// A click listener is used rather than a checked-change listener, so only user taps write
		// the status.
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores 1 when checked and 0 otherwise. TaskListHeaderAdapter counts open items
				// by testing for 0.
				activity.db.updateZint1(id, ((CheckBox) v).isChecked() ? 1 : 0);
				refresh();
				// The activity refreshes its header, which may show counts that this change
				// affects.
				activity.refreshHeader();
			}
		});
		view.setBackgroundColor(selected.contains(cursor.getPosition()) ? Color.LTGRAY : Color.TRANSPARENT);
	}

	List<Integer> getSelectedPositions() {
		return selected;
	}

	void clearSelection() {
		selected.clear();
	}

	/**
	 * Duplicates are skipped and nothing is redrawn, so callers must call notifyDataSetChanged
	 * themselves.
	 */
	void addSelection(int position) {
		if (!selected.contains(position)) selected.add(position);
	}

	void toggleSelection(int position) {
		// The cast selects remove(Object) rather than remove(int index). remove returns false when
		// the position was not selected, and the position is then added.
		if (!selected.remove((Integer) position)) selected.add(position);
		notifyDataSetChanged();
	}

	void refresh() {
		getCursor().requery();
		notifyDataSetChanged();
	}
}
