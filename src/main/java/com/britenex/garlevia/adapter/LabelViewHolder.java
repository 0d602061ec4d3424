/*
 * Holds a label row's icon, title and count views, kept in the row's tag.
 */
package com.britenex.garlevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LabelViewHolder {
    ImageView icon;
    TextView title;
    TextView count;
}
