/*
 * Click listener that passes its fixed index to runMenuAction on the bar's context. That context
 * must be a ListTop, or the cast throws ClassCastException.
 */
package com.garlevia.data;

import android.view.View;

import com.garlevia.ListTop;

class TopShortcutClickListener implements View.OnClickListener {
    final TopShortcutBar bar;
    final int index;
    TopShortcutClickListener(TopShortcutBar bar_, int index_) {
        this.bar = bar_;
        this.index = index_;
    }
    @Override
    public void onClick(android.view.View view) {
        ((ListTop)bar.context).runMenuAction(index);
    }
}
