// Stand-in for the material-dialogs library (com.afollestad), built on the Android framework's ArrayAdapter.
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Rows of MaterialSimpleListItem: the icon left of the text. */
public class MaterialSimpleListAdapter extends ArrayAdapter<MaterialSimpleListItem> {
    public MaterialSimpleListAdapter(Context context) { super(context, android.R.layout.simple_list_item_1); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
        row.setCompoundDrawablePadding(24);
        return row;
    }
}
