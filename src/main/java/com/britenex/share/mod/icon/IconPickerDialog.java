/*
 * Builds an AlertDialog whose content is a GridView of icons. The shown list ids holds indexes
 * into iconIds: entries from shownIds outside the array range are dropped, and when none remain
 * every icon is shown. Each cell is 48 density-independent pixels square, and the grid fits as
 * many columns as the width allows.
 */
package com.britenex.share.mod.icon;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the icons whose indexes are in shownIds (all when empty), the current one
 * highlighted. A tap reports the icon's index into iconIds and closes the dialog.
 */
public class IconPickerDialog extends AlertDialog {

    public IconPickerDialog(Context context, String title, final int[] iconIds, final String[] descriptions,
            List<Integer> shownIds, final int currentIndex, final ListItemListener listener) {
        super(context);
        final List<Integer> ids = new ArrayList<Integer>();
        // For example, with 5 icons and shownIds [2, 7, -1, 4], ids becomes [2, 4].
        if (shownIds != null) for (Integer i : shownIds) if (i >= 0 && i < iconIds.length) ids.add(i);
        // As a result, a null, empty or entirely out-of-range shownIds shows every icon.
        if (ids.isEmpty()) for (int i = 0; i < iconIds.length; i++) ids.add(i);
        if (title != null) setTitle(title);
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return ids.size(); }
            public Object getItem(int position) { return ids.get(position); }
            // The id is the icon index, not the grid position.
            public long getItemId(int position) { return ids.get(position); }
            public View getView(int position, View view, ViewGroup parent) {
                ImageView v = view instanceof ImageView ? (ImageView) view : new ImageView(parent.getContext());
                int index = ids.get(position);
                v.setLayoutParams(new GridView.LayoutParams(size, size));
                v.setImageResource(iconIds[index]);
                if (descriptions != null && index < descriptions.length) v.setContentDescription(descriptions[index]);
                // currentIndex is compared with the icon index, so if the current icon was
                // filtered out of ids, no cell is highlighted.
                v.setBackgroundColor(index == currentIndex ? 0x402196F3 : Color.TRANSPARENT);
                return v;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the index into iconIds rather than the grid position; for example,
                // tapping the second cell of [2, 4] reports 4.
                listener.onIconSelected(IconPickerDialog.this, ids.get(position));
                dismiss();
            }
        });
        setView(grid);
    }
}
