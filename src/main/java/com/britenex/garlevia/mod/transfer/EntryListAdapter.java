/*
 * Shows a list of DiaryEntry objects as list rows. Each row has a title, a one-line body and a
 * date and time line built from createdMillis. Rows are inflated once and then recycled, with an
 * EntryViewHolder stored in the view's tag.
 */
package com.britenex.garlevia.mod.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.StringUtil;

import java.util.List;

public class EntryListAdapter extends BaseAdapter {

    /**
     * Kept as the reference passed in, not copied; getCount and getView read it directly.
     */
    private List<DiaryEntry> mEntries;
    private LayoutInflater mInflater;
    private Context mContext;

    public EntryListAdapter(Context context, List<DiaryEntry> entries) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mEntries = entries;
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the DiaryEntry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EntryViewHolder holder;

        // A null view means there is no recycled row, so inflate one and cache its child views;
        // otherwise reuse the holder from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.pref_import2_detail, viewGroup, false);

            holder = new EntryViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.bodyView = (TextView) view.findViewById(R.id.tv_body);
            holder.commentView = (TextView) view.findViewById(R.id.tv_comment);

            holder.starView = (ImageView) view.findViewById(R.id.iv_star);
            holder.checkView = (ImageView) view.findViewById(R.id.iv_check);

            holder.bodyView.setSingleLine(true);
            holder.bodyView.setEllipsize(TextUtils.TruncateAt.END);

            // Star and check icons are hidden once at inflation and getView never shows them, so
            // recycled rows stay hidden too.
            holder.starView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (EntryViewHolder) view.getTag();
        }

        DiaryEntry entry = mEntries.get(i);

        // Joins the date, the "EE" weekday pattern and the time, giving date + " " + weekday + ",
        // " + time.
        String commentStr = DateUtils2.formatDate(MyApp.dateFormat,
                entry.createdMillis) + " " +
                DateUtils2.formatPattern(
                        mContext, "EE", entry.createdMillis) + ", " +
                DateUtils2.formatTime(MyApp.timeFormat, entry.createdMillis,
                        "h:mm");

        // The body is cut to 300 characters before being set, on top of the single-line ellipsis.
        String body = StringUtil.truncate(entry.body, 300);

        holder.titleView.setText(entry.title);
        holder.bodyView.setText(body);
        holder.commentView.setText(commentStr);

        if (MyApp.debug) {
            Log.e("AdapterBaseList", entry.title);
        }

        return view;
    }

}
