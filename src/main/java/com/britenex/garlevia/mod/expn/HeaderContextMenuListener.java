/*
 * Builds the long-press menu for an expense list row. It records the row's id, position, title and
 * time on the header screen, then adds six list actions with item ids 100 to 105 under that title.
 */
package com.britenex.garlevia.mod.expn;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.R;

class HeaderContextMenuListener implements View.OnCreateContextMenuListener {

    final ListExpnHeader header;

    HeaderContextMenuListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info;
        // Menu info of another type gives no row, so no menu is built.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        header.selectedId = info.id;
        header.selectedPosition = info.position;
        // Moving the cursor to the pressed row makes columns 1 and 2 read that list's title and
        // time; the date and time listeners later merge into that time.
        header.cursor.moveToPosition(header.selectedPosition);
        header.listTitle = header.cursor.getString(1);
        header.currentTimeMillis = header.cursor.getLong(2);
        menu.setHeaderTitle(header.listTitle);
        menu.add(0, 100, 0, R.string.share_m_task_rename_list);
        menu.add(0, 101, 0, R.string.share_m_task_delete_list);
        menu.add(0, 102, 0, R.string.share_m_task_change_listdate);
        menu.add(0, 103, 0, R.string.share_m_task_duplicate_list);
        menu.add(0, 104, 0, R.string.share_share);
        menu.add(0, 105, 0, R.string.share_home_screen_shortcut);

    }
}
