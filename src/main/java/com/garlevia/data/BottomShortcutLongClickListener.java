/*
 * Long-click listener that toasts the long label for its index. Returning true consumes the long
 * press, so the button's click listener does not also fire.
 */
package com.garlevia.data;

import android.view.View;
import android.widget.Toast;

class BottomShortcutLongClickListener implements View.OnLongClickListener {
    final BottomShortcutBar bar;
    final int index;

    BottomShortcutLongClickListener(BottomShortcutBar bar_, int index_) {
        this.bar = bar_;
        this.index = index_;
    }

    @Override
    public boolean onLongClick(android.view.View view) {
        Toast.makeText(bar.context, BottomShortcutBar.longLabels[index], Toast.LENGTH_SHORT).show();
        return true;
    }
}
