/*
 * Supplies a fixed list of 16 font samples, each drawn with the typeface StyleTables loads for
 * that row. Item, id and typeface index are all simply the row position, so position 5 yields item
 * 5, id 5 and typeface 5.
 */
package com.garlevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenex.share.mod.style.StyleTables;
import com.garlevia.data.MyApp;

class PrefTheme2FontAdapter extends BaseAdapter {

	/** Remember our theme */
	final PrefTheme2 theme;

	/** Keeps a reference for inflating purpose */
	private LayoutInflater inflater;

	/**
	 * The Constructor
	 */
	public PrefTheme2FontAdapter(final PrefTheme2 theme, Context context) {
		super();
		this.theme = theme;
		inflater = LayoutInflater.from(context);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// number of selectable typefaces
		return 16;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// No view reuse: convertView is replaced on every call, so each row is a fresh inflation.
		convertView = inflater.inflate(R.layout.shr_simple_tv, parent, false);

		// Padding is 12 density-scaled units, truncated by the int cast; at density 2.0 it becomes
		// 24 pixels on every side.
		int pad = (int) (12.0f * MyApp.density);

		TextView tv = (TextView) convertView.findViewById(R.id.tv_01);
		tv.setTextSize(20.0f);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTypeface(StyleTables.loadTypeface(theme, position));
		tv.setText("Orange");

		return convertView;
	}
}
