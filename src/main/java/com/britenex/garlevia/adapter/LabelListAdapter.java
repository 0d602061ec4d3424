/*
 * Shows one row per label with an icon, the label name and how many notes carry that label. Each
 * row comes from a map in items: getView reads the map's "title" and "markerid" entries and asks
 * countNotes for a live count from the database. It then picks the icon from the marker index or
 * from a fixed tag drawable. setItems swaps in a new list and redraws.
 */
package com.britenex.garlevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;

import java.util.HashMap;
import java.util.List;

public class LabelListAdapter extends BaseAdapter {
    private Context context;
    private DiaryDatabase db;
    /**
     * Each map holds a String under "title" and an Integer under "markerid"; a null list counts as
     * zero rows.
     */
    List<HashMap<String, Object>> items;

    private LayoutInflater inflater;

    public LabelListAdapter(Context context, DiaryDatabase db, List<HashMap<String, Object>> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context; 
        this.db = db;
        this.items = items;
    }
    
    
    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map, so callers get an Integer index.
        return position;
    }

    
    @Override
    public long getItemId(int position) {
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;

        // A row is inflated only when no recycled view is passed in; the holder keeps the three
        // child views on the tag so reused rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_label_detail, parent, false);
            holder = new LabelViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_01);
            holder.title = (TextView) convertView.findViewById(R.id.tv_01);
            holder.count = (TextView) convertView.findViewById(R.id.tv_02);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }

        HashMap<String, Object> noteData = items.get(position);
        String label = (String) noteData.get("title");
        // Unboxing needs "markerid" to be present; a missing entry throws here.
        int icon = (Integer) noteData.get("markerid");

        // A count query runs on every bind, so scrolling repeats it for each row that comes into
        // view.
        int count = countNotes(label);

        holder.title.setText(label);
        holder.count.setText(count + "");

        if (MyApp.iconEnabled) {
            // A negative marker falls back to the generic tag drawable; any other value indexes
            // iconResIds directly, e.g. 3 picks its fourth entry.
            if (icon < 0) {
                holder.icon.setImageResource(R.drawable.ic_md_tag_c);
            } else {
                holder.icon.setImageResource(EmoticonSettings.iconResIds[icon]);
            }
        } else {
            holder.icon.setImageResource(R.drawable.ic_tiny_tag_c); 
        }

        return convertView;
    }
    
    
    public void setItems(List<HashMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    

    /**
     * The label equal to untaggedTitle acts as a pseudo-label counted through a NOT EXISTS
     * subquery on lbl; any other label counts notes listed in lbl under that name. Rows whose
     * trash is T or M are left out of both counts.
     */
    public int countNotes(String label) {
        int count = 0;
        if (label.equals(LabelManager.untaggedTitle)) {
            // notes that carry no label at all
            String where = "trash NOT IN ('T','M') AND NOT EXISTS (SELECT noteid FROM lbl WHERE lbl.noteid=note._id  GROUP BY noteid ) ";
            count = db.countRowsWithArgs("note", where, null);
            
        } else {
            // The label is passed through the ? argument rather than pasted into the string, so
            // quotes in a label name do not alter the SQL.
            String where = "trash NOT IN ('T','M') AND _id IN ( SELECT noteid FROM lbl WHERE label=? ) ";
            String dat[] = { label };
            count = db.countRowsWithArgs("note", where, dat);
        }
        return count;
    }
}
