/*
 * Caches the five child views of a note row, kept in the row's tag.
 */
package com.britenex.garlevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListEntryViewHolder {
    ImageView starFlag;
    ImageView reminderIcon;
    ImageView attachIcon;
    TextView title;
    TextView body;
}
