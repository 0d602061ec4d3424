/*
 * Adapter over a list of backup paths whose rows show, in text1, the time read from the file name,
 * formatted with the given date and time format codes, and in text2 the bare name. Rows reuse
 * recycled views of pref_backup_detail.
 */
package com.britenex.share.mod.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenex.share.R;
import com.britenex.share.utils.DateUtils2;

import java.io.File;
import java.util.List;

/**
 * Lists backup file paths in the given order: the backup time from the file name, then the name.
 */
public class BackupListAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> files;
	private final int dateFormat, timeFormat;

	public BackupListAdapter(Context context, List<String> files, int dateFormat, int timeFormat) {
		this.context = context;
		this.files = files;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
	}

	@Override
	public int getCount() { return files.size(); }

	@Override
	public Object getItem(int i) { return files.get(i); }

	@Override
	public long getItemId(int i) { return i; }

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.pref_backup_detail, parent, false);
		String name = new File(files.get(i)).getName();
		// A time of 0 from DateParser puts the bare name in text1 as well; otherwise text1 joins
		// date, short weekday and time as "date EE, time".
		long time = DateParser.parseTime(name);
		((TextView) view.findViewById(R.id.text1)).setText(time == 0 ? name : DateUtils2.formatDate(dateFormat, time)
				+ " " + DateUtils2.formatPattern(context, "EE", time) + ", " + DateUtils2.formatTime(timeFormat, time, "h:mm"));
		((TextView) view.findViewById(R.id.text2)).setText(name);
		return view;
	}
}
