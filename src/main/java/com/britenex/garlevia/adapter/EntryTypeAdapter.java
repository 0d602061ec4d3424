/*
 * Supplies icon cells for a grid. The constructor picks one of two EntryManager icon arrays by
 * mode, and getView turns each array slot into an ImageView showing that icon, marking the slot
 * equal to selected as selected.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlevia.data.EntryManager;

/** Icon grid of entry types: mode 0 the new-entry types, other modes the attachment types; selected is highlighted. */
public class EntryTypeAdapter extends BaseAdapter {
	private final Context context;
	private final int[] icons;
	private final int selected;

	public EntryTypeAdapter(Context context, int mode, int selected) {
		this.context = context;
		this.icons = mode == 0 ? EntryManager.typeIcons : EntryManager.menuIcons;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled view only when it is already an ImageView; otherwise it builds a
		// bare one with no layout params set.
		ImageView iv = view instanceof ImageView ? (ImageView) view : new ImageView(context);
		iv.setImageResource(icons[position]);
		iv.setSelected(position == selected);
		return iv;
	}
}
