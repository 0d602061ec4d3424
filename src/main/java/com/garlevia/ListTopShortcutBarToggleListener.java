package com.garlevia;

import android.view.View;

class ListTopShortcutBarToggleListener implements View.OnClickListener {
    final ListTop listTop;

    ListTopShortcutBarToggleListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final View v) {
        // Shows or hides only the shortcut bar, not the main list. A bar that started hidden is
        // empty, so it is rebuilt once shown.
        listTop.shortcutBar.toggleVisibility();
        listTop.shortcutBar.rebuild();
    }
}
