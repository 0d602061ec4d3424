/*
 * Caches one list row's child views so that recycled rows skip findViewById.
 */
package com.britenex.garlevia.mod.transfer;

import android.widget.ImageView;
import android.widget.TextView;

class EntryViewHolder {
    TextView titleView;
    TextView bodyView;
    TextView commentView;

    ImageView starView;
    ImageView checkView;
}
