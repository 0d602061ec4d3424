/*
 * Click listener that hands its fixed shortcut index to onMenuAction on the bar's context. That
 * context must be a ViewEntry, or the cast throws ClassCastException.
 */
package com.garlevia.data;

import android.view.View;

import com.garlevia.ViewEntry;

class BottomShortcutClickListener implements View.OnClickListener {
    final BottomShortcutBar bar;
    final int index;
    BottomShortcutClickListener(BottomShortcutBar bar_, int index_) {
        this.bar = bar_;
        this.index = index_;
    }
    @Override
    public void onClick(android.view.View view) {
        ((ViewEntry)bar.context).onMenuAction(index);
    }
}
