/*
 * Caches the five child views of a main-list row, kept in the row's tag.
 */
package com.britenex.garlevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MainListViewHolder {
    ImageView starFlag;
    ImageView reminderIcon;
    ImageView attachIcon;
    TextView title;
    TextView body;
}
