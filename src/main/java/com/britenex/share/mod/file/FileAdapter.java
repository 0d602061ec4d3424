/*
 * Adapts a list of FileItem to plain TextViews for a ListView, reusing a recycled view when it is
 * a TextView. The list is held by reference, so after changing it a caller must call
 * notifyDataSetChanged for the list to refresh.
 */
package com.britenex.share.mod.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows each FileItem by name; folders end in "/". */
public class FileAdapter extends BaseAdapter {

	private final Context context;
	private final List<FileItem> items;

	public FileAdapter(Context context, List<FileItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int i) { return items.get(i); }

	/**
	 * The position doubles as the row id.
	 */
	@Override
	public long getItemId(int i) { return i; }

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
		FileItem item = items.get(i);
		text.setPadding(8, 16, 8, 16);
		// Only type 1 is a file. Types -1 and 0 both get a trailing "/", so the parent entry named
		// ".." shows as "../".
		text.setText(item.type == 1 ? item.name : item.name + "/");
		return text;
	}
}
