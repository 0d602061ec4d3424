/*
 * Binds NoteRecord rows to recycled list_note_detail3 views, reading the detail level and line
 * count from default SharedPreferences under a key chosen by screen. Rows of type 0 get a folder
 * icon and a body holding the note count from LabelOper. Other rows get an emoticon icon and a
 * body built from date and note text by detail level. Each setter replaces data or a setting and
 * calls notifyDataSetChanged so visible rows are rebound.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.LabelOper;
import com.garlevia.data.NoteRecord;

import java.util.List;

/**
 * Rows of a folder: sub folders (type 0) with their entry count, then entries with icon, title,
 * date and body by detail level as ListTop's entry list shows them. screen picks the detail
 * settings: 0 ListTop's (detail_level_main), 1 ListFolder's (detail_level_folder).
 */
public class FolderAdapter extends BaseAdapter {
	private final Context context;
	private final LabelOper folders;
	private List<NoteRecord> entries;
	private int detailLevel;
	private int detailLineCount;

	public FolderAdapter(Context context, List<NoteRecord> entries, DiaryDatabase db, int screen) {
		this.context = context;
		this.entries = entries;
		folders = new LabelOper(context, db);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Any screen value other than 1 uses the main key, and the line-count key appends "_line",
		// giving for example "detail_level_folder_line"; the defaults are level 3 and 5 lines.
		String key = screen == 1 ? "detail_level_folder" : "detail_level_main";
		detailLevel = prefs.getInt(key, 3);
		detailLineCount = prefs.getInt(key + "_line", 5);
	}

	public void setEntries(List<NoteRecord> entries) {
		this.entries = entries;
		notifyDataSetChanged();
	}

	public void setDetailLevel(int level) {
		detailLevel = level;
		notifyDataSetChanged();
	}

	public void setDetailLineCount(int lines) {
		detailLineCount = lines;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return entries.get(position).id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) view = LayoutInflater.from(context).inflate(R.layout.list_note_detail3, parent, false);
		NoteRecord e = entries.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_starflag);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView body = (TextView) view.findViewById(R.id.tv_body);
		view.findViewById(R.id.iv_reminder).setVisibility(View.GONE);
		view.findViewById(R.id.iv_attach).setVisibility(View.GONE);
		title.setText(e.title);
		// Only level 2 lets the body span detailLineCount lines; every other level caps it at one
		// line.
		body.setMaxLines(detailLevel == 2 ? detailLineCount : 1);
		if (e.type == 0) {
			icon.setImageResource(R.drawable.ic_md_folder_5);
			body.setText("" + folders.countNotesInLabels(0, e.id, true));
		} else {
			// A marker outside iconResIds, such as -1, falls back to the plain file icon.
			icon.setImageResource(e.marker >= 0 && e.marker < EmoticonSettings.iconResIds.length
					? EmoticonSettings.iconResIds[e.marker] : R.drawable.ic_tiny_file_c);
			String date = DateFormat.format("yyyy-MM-dd", e.created).toString();
			String note = e.note == null ? "" : e.note.trim();
			// Level 0 shows the title only, level 3 the text only.
			body.setText(detailLevel == 0 ? "" : detailLevel == 3 ? note : date + "\n" + note);
		}
		// Hides an empty body so the row collapses to its title, for example at level 0 or for a
		// level-3 entry whose note is blank.
		body.setVisibility(body.length() == 0 ? View.GONE : View.VISIBLE);
		return view;
	}
}
