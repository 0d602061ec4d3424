/*
 * Builds the long-press context menu for one list row. It records the row's id and position on the
 * owning list, positions the owner's shared cursor on that row to load its data, and adds items
 * with the fixed ids 0 to 6 and 211. Those ids, not the order of the add calls, are what item
 * selection has to match on.
 */
package com.garlevia;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.MyApp;

class ListEntryContextMenuListener implements View.OnCreateContextMenuListener {
    final ListEntry owner;
    ListEntryContextMenuListener(ListEntry owner) {this.owner = owner;}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // While selection mode is 1 no menu is built, because a tap on a row then toggles its
        // selection instead.
        if (owner.selectionMode == 1) return;
        AdapterView.AdapterContextMenuInfo info;
        // The cast fails when the menu is not raised from an adapter view row, and then nothing is
        // added.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            if (MyApp.debug) Log.e("ListEntry", "bad menuInfo", e);
            return;
        }
        if (MyApp.debug) Log.e("ListEntry", "setOnCreateContextMenuListener");
        owner.selectedId = info.id;
        owner.selectedIndex = info.position;
        // The cursor has to sit on the pressed row before EntryData reads it, so that
        // selectedEntry describes the same row as selectedId.
        owner.cursor.moveToPosition(owner.selectedIndex);
        owner.selectedEntry = new com.garlevia.data.EntryData(owner.cursor);
        String remindStr = "";
        // The reminder's date, weekday and time are added to the Reminder item only when the
        // reminder time is later than now; any earlier or equal time leaves the label without a
        // suffix.
        if (owner.selectedEntry.reminderTime > System.currentTimeMillis()) {
            remindStr = " (" + com.britenex.share.utils.DateUtils2.formatShortDate(MyApp.dateFormat, owner.selectedEntry.reminderTime)
                    + " " + com.britenex.share.utils.DateUtils2.formatPattern(owner, "EE", owner.selectedEntry.reminderTime)
                    + ", " + com.britenex.share.utils.DateUtils2.formatTime(MyApp.timeFormat, owner.selectedEntry.reminderTime, "h:mm") + ")";
        }
        menu.setHeaderTitle(owner.selectedEntry.title);
        menu.add(0, 0, 0, R.string.share_edit);
        menu.add(0, 1, 0, R.string.share_delete);

        menu.add(0, 2, 0, R.string.share_share);
        menu.add(0, 6, 0, R.string.share_duplicate);
        menu.add(0, 3, 0, R.string.share_update_tag);
        menu.add(0, 211, 0, R.string.share_update_folder);
        menu.add(0, 5, 0, owner.getString(R.string.share_reminder) + remindStr);
        menu.add(0, 4, 0, R.string.share_home_screen_shortcut);
    }
}
