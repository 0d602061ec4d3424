/*
 * Grid adapter over three parallel arrays: iconIds sets the count and the images, descriptions
 * gives optional content descriptions, and selected gives the highlight for each position. The
 * selected array is held by reference, so a caller can change entries and refresh the grid to move
 * the highlight.
 */
package com.britenex.share.mod.icon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Grid of icons; a selected one is drawn on a highlighted background. */
public class IconAdapter extends BaseAdapter {
	private final Context context;
	private final int[] iconIds;
	private final String[] descriptions;
	private final boolean[] selected;

	public IconAdapter(Context context, int[] iconIds, String[] descriptions, boolean[] selected) {
		this.context = context;
		this.iconIds = iconIds;
		this.descriptions = descriptions;
		this.selected = selected;
	}

	public int getCount() { return iconIds.length; }

	public Object getItem(int position) { return iconIds[position]; }

	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		v.setImageResource(iconIds[position]);
		// descriptions may be null or shorter than iconIds; icons past its end get no description.
		if (descriptions != null && position < descriptions.length) v.setContentDescription(descriptions[position]);
		// The background is always set, so a recycled view does not keep an old highlight.
		v.setBackgroundColor(selected[position] ? 0xFF33B5E5 : Color.TRANSPARENT);
		return v;
	}
}
