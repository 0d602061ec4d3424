/*
 * Binds cursor rows to a caller-given layout, setting an icon from the groupid column, column 1 as
 * the first text, and either the created time (mode 0) or column 2 (any other mode) as the second.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.EmoticonSettings;

/** Rows of trashed entries (mode 0: icon, title, date) or templates (mode 1: icon, title, body). */
public class ShareListAdapter extends ResourceCursorAdapter {
	private final int mode;

	public ShareListAdapter(Context context, int layout, Cursor c, int mode) {
		super(context, layout, c, 0);
		this.mode = mode;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		int ico = c.getInt(c.getColumnIndex("groupid"));
		// Out-of-range indexes skip setting the icon, so the ImageView keeps whatever image it
		// already had.
		if (ico >= 0 && ico < EmoticonSettings.iconCount)
			((ImageView) view.findViewById(R.id.iv_01)).setImageResource(EmoticonSettings.iconResIds[ico]);
		((TextView) view.findViewById(R.id.tv_01)).setText(c.getString(1));
		((TextView) view.findViewById(R.id.tv_02)).setText(mode == 0
				? DateFormat.format("yyyy/MM/dd kk:mm", c.getLong(c.getColumnIndex("created"))) : c.getString(2));
	}
}
