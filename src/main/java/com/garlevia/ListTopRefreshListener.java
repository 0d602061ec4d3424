package com.garlevia;

import android.view.View;

class ListTopRefreshListener implements View.OnClickListener {
    final ListTop listTop;

    ListTopRefreshListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final View v) {
        // Shows or hides only the shortcut bar, not the main list.
        listTop.shortcutBar.toggleVisibility();
    }
}
