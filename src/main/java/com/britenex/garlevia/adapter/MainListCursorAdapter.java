/*
 * Binds note rows for the main list, using one detail level and one line count read from
 * preferences at construction. bindView reads each row through EntryData, counts its items, and
 * joins its labels at levels 1 and 2. It builds a summary that starts with the time only, then
 * sets the emoticon, future-reminder and attachment icons. Unlike the other list adapter, it keeps
 * no selection state.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryData;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.StringUtil;

public class MainListCursorAdapter extends ResourceCursorAdapter {
    private Context context;
    private DiaryDatabase db;
    private int detailLevel;
    private int detailLineCount;

    
    public MainListCursorAdapter(Context context, int layout, Cursor c, DiaryDatabase db) {
        // Passing false turns off auto-requery, so the cursor changes only when whoever owns it
        // refreshes it.
        super(context, layout, c, false);
        this.context = context;
        this.db = db;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults are level 2, meaning wrapped text, and 5 lines.
        detailLevel = prefs.getInt("detail_level_main", 2);
        detailLineCount = prefs.getInt("detail_level_main_line", 5);
    }

    
    @Override
    public void bindView(View view, Context context, Cursor c) {
        // The holder is created on the first bind and kept in the view's tag for recycled views.
        MainListViewHolder holder = (MainListViewHolder) view.getTag();

        if (holder == null) {
            holder = new MainListViewHolder();
            view.setTag(holder);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.body = (TextView) view.findViewById(R.id.tv_body);
            holder.starFlag = (ImageView) view.findViewById(R.id.iv_starflag);
            holder.reminderIcon = (ImageView) view.findViewById(R.id.iv_reminder);
            holder.attachIcon = (ImageView) view.findViewById(R.id.iv_attach);
        }

        // Line settings are reapplied per bind because a recycled view may still carry another
        // level's settings.
        switch (detailLevel) {
            case 0:
                holder.body.setVisibility(View.GONE);
                break;

            case 1:
                holder.body.setVisibility(View.VISIBLE);
                holder.title.setSingleLine(true);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                holder.body.setSingleLine(true);
                holder.body.setEllipsize(TextUtils.TruncateAt.END);
                break;

            case 2:
                holder.body.setVisibility(View.VISIBLE);
                holder.title.setSingleLine(false);
                holder.body.setSingleLine(false);
                holder.body.setMaxLines(detailLineCount);
                break;

            case 3:
                holder.body.setVisibility(View.VISIBLE);
                holder.title.setSingleLine(true);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                holder.body.setSingleLine(true);
                holder.body.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }

        // The cast requires the star view's parent to be a LinearLayout; top gravity keeps the
        // icon beside the first line of wrapped text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.starFlag.getLayoutParams();
        params.gravity = (detailLevel == 2) ? Gravity.TOP : Gravity.CENTER_VERTICAL;
        holder.starFlag.setLayoutParams(params);

        EntryData note = new EntryData(c);
        long noteid = note.entryId;
        String title = note.title;
        String body = note.body;
        int icon = note.iconIndex;
        long reminderTime = note.reminderTime;
        int reminderType = note.subType;
        long created = note.created;

        title = (title == null) ? "" : title.trim();
        body = (body == null) ? "" : body.trim();

        String where = "noteid=" + noteid;

        // Any row in item for this note turns the attachment icon on further down.
        int dataCount = db.countRows("item", where); 
        StringBuilder lblBuf = new StringBuilder();

        // Labels are joined at levels 1 and 2 with no mode exception, taking names from column 1
        // of the label cursor.
        if ((detailLevel == 1) || (detailLevel == 2)) {
            Cursor labels = db.queryLabelsForNote(noteid); 
            int labelCount = labels.getCount();

            for (int i = 0; i < labelCount; i++) {
                labels.moveToPosition(i);

                if (lblBuf.length() > 0) {
                    lblBuf.append(",");
                }

                lblBuf.append(labels.getString(1));
            }

            labels.close();
        }

        String s1 = "";

        if (detailLevel != 0) {
            if (detailLevel == 1) {
                // Level 1 gives one line of bullet, time, labels and body, e.g. "• <time> • WORK •
                // body", cut to 200 characters.
                s1 = "\u2022 " + DateUtils2.formatTime(MyApp.timeFormat, created, "h:mm");

                if (lblBuf.length() > 0) {
                    s1 += " \u2022 " + lblBuf.toString().toUpperCase();
                }

                if (body.length() > 0) {
                    s1 += " \u2022 " + body;
                }

                s1 = StringUtil.truncate(s1, 200);
            } else if (detailLevel == 2) {
                 // Level 2 puts time, labels and body on separate lines; setMaxLines limits the
                 // height instead of truncation.
                 s1 =   "\u2022 " + DateUtils2.formatTime(MyApp.timeFormat, created, "h:mm");

                if (lblBuf.length() > 0) {
                    s1 += "\n\u2022 " + lblBuf.toString().toUpperCase();
                }

                if (body.length() > 0) {
                    s1 += "\n" + body;
                }
            } else if (detailLevel == 3) {
                s1 = StringUtil.truncate(body, 200);
            }
        }

        if (title.length() == 0) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }

        // At level 0 the summary stays empty, so the body view is hidden; the same happens at
        // level 3 with an empty body.
        if (s1.length() == 0) {
            holder.body.setVisibility(View.GONE);
        } else {
            holder.body.setVisibility(View.VISIBLE);
            holder.body.setText(s1);
        }

        if (MyApp.iconEnabled) {
            // Only -1 gives the blank drawable; any other value indexes iconResIds directly.
            if (icon == -1) {
                holder.starFlag.setImageResource(R.drawable.empty1);
            } else {
                holder.starFlag.setImageResource(EmoticonSettings.iconResIds[icon]);
            }
        } else {
            holder.starFlag.setImageResource(R.drawable.ic_tiny_file_c);
        }

        // The reminder icon shows only for a reminder time in the future; subType chooses its
        // icon.
        if (reminderTime > System.currentTimeMillis()) {
            holder.reminderIcon.setVisibility(View.VISIBLE);
            holder.reminderIcon.setImageResource(ReminderNotifier.iconResIds[reminderType]);
        } else {
            holder.reminderIcon.setVisibility(View.GONE);
        }

        if (dataCount > 0) {
            holder.attachIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachIcon.setVisibility(View.GONE);
        }
    }
    

    /**
     * Stores the count without a redraw; it applies when rows are next bound at level 2.
     */
    public void setDetailLineCount(int detailLineCount) {
        this.detailLineCount = detailLineCount;
    }
}
