/*
 * Long-click listener that toasts the entry of TopShortcutBar.shortcutLongLabels at its index.
 * Returning true consumes the press, so the click listener does not fire as well.
 */
package com.garlevia.data;

import android.view.View;
import android.widget.Toast;

class TopShortcutLongClickListener implements View.OnLongClickListener {
    final TopShortcutBar bar;
    final int index;

    TopShortcutLongClickListener(TopShortcutBar bar_, int index_) {
        this.bar = bar_;
        this.index = index_;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        Toast.makeText(bar.context, TopShortcutBar.shortcutLongLabels[index], Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
