/*
 * Binds note rows from a cursor into list items whose amount of detail comes from a per-mode level
 * read from preferences. The constructor picks the preference keys by mode. bindView reads the row
 * through EntryData, counts its items, and joins its labels. It then builds a one-line or
 * multi-line summary and sets icons for the emoticon, a future reminder and attachments. Toggled
 * cursor positions live in selectedPositions; bindView paints those rows with the pressed
 * background, and toggleSelection and setDetailLevel trigger a redraw.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ListEntryCursorAdapter extends ResourceCursorAdapter {
    private Context context;
    private DiaryDatabase db;
    /**
     * Which list this adapter serves, 0 to 4; it chooses the preference keys, and mode 0 also
     * keeps label names out of rows.
     */
    private int detailMode;
    /**
     * 0 hides the body, 1 and 3 give single-line ellipsized text, and 2 gives wrapped text up to
     * detailLineCount lines.
     */
    private int detailLevel;
    private int detailLineCount;
    /**
     * Holds cursor positions, not note ids, so the pressed background follows the position a row
     * occupies.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    
    public ListEntryCursorAdapter(Context context, int layout, Cursor c, DiaryDatabase db, int mode) {
        // The three-argument super constructor turns on auto-requery for the cursor.
        super(context, layout, c);
        this.context = context;
        this.db = db;
        detailMode = mode;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Each mode has its own pair of keys and its own default level: 3 for mode 4, 0 for modes
        // 2 and 3, 1 for modes 0 and 1, and 5 lines for every mode. A mode outside 0 to 4 leaves
        // both fields at 0.
        switch (mode) {
            case 0:
                detailLevel = prefs.getInt("detail_level_label", 1);
                detailLineCount = prefs.getInt("detail_level_label_line", 5);
                break;
            case 1:
                detailLevel = prefs.getInt("detail_level_srch", 1);
                detailLineCount = prefs.getInt("detail_level_srch_line", 5);
                break;
            case 2:
                detailLevel = prefs.getInt("detail_level_all", 0);
                detailLineCount = prefs.getInt("detail_level_all_line", 5);
                break;
            case 3:
                detailLevel = prefs.getInt("listwk_detail_level", 0); 
                detailLineCount = prefs.getInt("listwk_detail_level_line", 5);
                break;
            case 4:
                detailLevel = prefs.getInt("detail_level_folder", 3);
                detailLineCount = prefs.getInt("detail_level_folder_line", 5);
                break;
        }
    }

    
    @Override
    public void bindView(View view, Context context, Cursor c) {
        // The holder is created on the first bind of a view and stored in its tag, so later binds
        // of a recycled view skip findViewById.
        ListEntryViewHolder holder = (ListEntryViewHolder) view.getTag();

        if (holder == null) {
            holder = new ListEntryViewHolder();
            view.setTag(holder);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.body = (TextView) view.findViewById(R.id.tv_body);
            holder.starFlag = (ImageView) view.findViewById(R.id.iv_starflag);
            holder.reminderIcon = (ImageView) view.findViewById(R.id.iv_reminder);
            holder.attachIcon = (ImageView) view.findViewById(R.id.iv_attach);
        }

        // Line settings are reapplied on every bind because a recycled view may carry another
        // level's settings; level 0 only hides the body and leaves the title as it was.
        switch (detailLevel) {
            case 0:
                holder.body.setVisibility(View.GONE);
                break;

            case 1:
                holder.body.setVisibility(View.VISIBLE);
                holder.title.setSingleLine(true);
                holder.body.setSingleLine(true);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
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
                holder.body.setSingleLine(true);
                holder.title.setEllipsize(TextUtils.TruncateAt.END);
                holder.body.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }

        // The cast requires the star view's parent to be a LinearLayout; top gravity at level 2
        // keeps the icon level with the first line of wrapped text.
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

        // labels are not listed when the list itself is filtered by label
        if (((detailLevel == 1) || (detailLevel == 2)) && (detailMode != 0)) {
            Cursor labels = db.queryLabelsForNote(noteid);
            int labelCount = labels.getCount();

            // Names come from column 1 of the label cursor and are comma-joined, e.g. work and
            // home give "work,home", later shown as "WORK,HOME".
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
                // Level 1 squeezes date, weekday, time, labels and body into one bullet-separated
                // line, e.g. "<date> <day>, <time> • WORK,HOME • body", then cuts it to 200
                // characters.
                s1 = DateUtils2.formatDateShort(MyApp.dateFormat, created) + " "
                        + DateUtils2.formatPattern(this.context, "EE", created) + ", "
                        + DateUtils2.formatTime(MyApp.timeFormat, created, "h:mm");

                if (lblBuf.length() > 0) {
                    s1 += " \u2022 " + lblBuf.toString().toUpperCase();
                }

                if (body.length() > 0) {
                    s1 += " \u2022 " + body;
                }

                s1 = StringUtil.truncate(s1, 200);
            } else if (detailLevel == 2) {
                // Level 2 puts the date line, labels and body on separate lines and does not
                // truncate them, since setMaxLines limits the height.
                s1 = "\u2022 " + DateUtils2.formatDateMedium(MyApp.dateFormat, created)
                        + " " + DateUtils2.formatPattern(this.context, "EEE", created) + ", "
                        + DateUtils2.formatTime(MyApp.timeFormat, created, "h:mm");

                if (lblBuf.length() > 0) {
                    s1 += "\n\u2022 " + lblBuf.toString().toUpperCase();
                }

                if (body.length() > 0) {
                    s1 += "\n" + body;
                }
            } else if (detailLevel == 3) {
                // Level 3 shows only the body, cut to 200 characters, with no date or labels.
                s1 = StringUtil.truncate(body, 200);
            }
        }

        // A blank or whitespace-only title hides the title view, so the row shows only the
        // summary.
        if (title.length() == 0) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }

        // An empty summary, such as level 3 with an empty body, hides the body view.
        if ((detailLevel > 0) && (s1.length() > 0)) {
            holder.body.setVisibility(View.VISIBLE);
            holder.body.setText(s1);
        } else {
            holder.body.setVisibility(View.GONE);
        }

        if (MyApp.iconEnabled) {
            holder.starFlag.setImageResource(EmoticonSettings.iconResource(icon));
        } else {
            holder.starFlag.setImageResource(R.drawable.ic_tiny_file_c);
        }

        // The reminder icon shows only while the reminder time lies in the future; subType indexes
        // iconResIds to choose the icon.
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

        if (selectedPositions != null) {
            // A row gets the pressed background exactly when its cursor position is in the stored
            // list.
            Integer pos = new Integer(c.getPosition());

            if (selectedPositions.contains(pos)) {
                view.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
            } else {
                view.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
            }
        } else {
            view.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
        }
    }
    
    
    /**
     * Redraws at once; the line settings above are reapplied as each row is bound again.
     */
    public void setDetailLevel(int detailLevel) {
        this.detailLevel = detailLevel;
        notifyDataSetChanged();
    }


    public void setDetailLineCount(int detailLineCount) {
        this.detailLineCount = detailLineCount;
        notifyDataSetChanged();
    }
    

    /**
     * Replaces the list without a redraw, so rows keep their pressed look until they are next
     * bound.
     */
    public void clearSelection() {
        selectedPositions = new ArrayList<Integer>();
    }
    
    
    /**
     * Flips one position in or out of the selection and redraws, e.g. toggling 4 twice leaves it
     * unselected.
     */
    public void toggleSelection(int position) {
        if (MyApp.debug)  Log.e("CursorAdapterListEntry", "position: " + position);
        // Boxing makes remove use the Object overload; passing an int would remove by index
        // instead.
        Integer pos = new Integer(position);
        
        if (selectedPositions.contains(pos)) {
            selectedPositions.remove(pos);
        } else {
            selectedPositions.add(pos);
        }

        if (MyApp.debug)  Log.e("CursorAdapterListEntry", "selected: " + DialogUtils.formatList(selectedPositions));
        notifyDataSetChanged();
    }    
    
    
    /**
     * Returns the list itself, so changes the caller makes affect what bindView paints.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }
}
