/*
 * Builds the long-press menu for ListTop's list and records the pressed row in ListTop fields that
 * the dialog listeners read later: selectedTag for deleting and merging tags, currentFolderId for
 * renaming folders, selectedEntry for moving notes and saving tags, and selectedId for deleting
 * notes. The items depend on displayType: 0 lists tags, 1 lists notes from a cursor, and any other
 * value lists folders and notes from entries.
 */
package com.garlevia;

import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.MyApp;
import com.garlevia.data.NoteRecord;
import com.britenex.share.utils.DateUtils2;

class ListTopContextMenuListener implements View.OnCreateContextMenuListener {
    final ListTop listTop;

    ListTopContextMenuListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // AdapterContextMenuInfo implements ContextMenuInfo
        AdapterView.AdapterContextMenuInfo info;
        // Menu info of any other type carries no position, so no menu is built.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo ;
        } catch (ClassCastException e) {
            return ;
        }

        // Tag rows are maps read by key: title becomes the header, and markerid is kept as the
        // label index.
        if (listTop.displayType == 0) { // by tag
            listTop.lastRow = info.position;
            listTop.selectedTag = (String) listTop.labelRepo.labelRows
                    .get(listTop.lastRow).get("title");
            listTop.selectedLabelIndex = (Integer) listTop.labelRepo.labelRows
                    .get(listTop.lastRow).get("markerid");
            menu.setHeaderTitle(listTop.selectedTag);
            // Ids 200 to 202 are also added in the folder menu below, and 105 in every branch, so
            // the id alone does not tell which branch built the menu.
            menu.add(0, 200, 0, R.string.share_rename_tag);
            menu.add(0, 201, 0, R.string.share_delete_tag);
            menu.add(0, 202, 0, R.string.share_merge_tag);
            // The set-default-icon item is added only when MyApp.proVersion is true.
            if (MyApp.proVersion)
                menu.add(0, 204, 0, R.string.share_m_icon_set_default_icon);
            menu.add(0, 105, 0, R.string.share_home_screen_shortcut);
        } else if (listTop.displayType == 1) {
            // The adapter gives the row id directly, while positionToRow gives the cursor row; the
            // cursor is moved there before loadFull reads the selected note from it.
            listTop.selectedId = listTop.noteCursorAdapter.getItemId(info.position);
            listTop.lastRow = listTop.noteCursorAdapter.positionToRow(info.position);
            listTop.cursor.moveToPosition(listTop.lastRow);
            listTop.selectedEntry = new NoteRecord();
            listTop.selectedEntry.loadFull(listTop.cursor);

            String title;
            String reminderStr = "";
            // Only a reminder still in the future is shown, appended to the reminder item as "
            // (date weekday, time)", with the weekday taken from the "EE" pattern; for a past or
            // zero time the suffix stays empty.
            if (listTop.selectedEntry.reminderTime > System.currentTimeMillis()) {
                reminderStr = " (" + DateUtils2.formatDate(MyApp.dateFormat,
                        listTop.selectedEntry.reminderTime) + " "
                        + DateUtils2.formatPattern(listTop, "EE", listTop.selectedEntry.reminderTime) + ", "
                        + DateUtils2.formatTime(MyApp.timeFormat,
                        listTop.selectedEntry.reminderTime, "h:mm") + ")";
            }

            title = listTop.selectedEntry.title;
            menu.setHeaderTitle(title);
            menu.add(0, 100, 0, R.string.share_edit);
            menu.add(0, 101, 0, R.string.share_delete);
            menu.add(0, 210, 0, R.string.share_update_tag);
            menu.add(0, 211, 0, R.string.share_update_folder);
            menu.add(0, 103, 0, R.string.share_share);
            menu.add(0, 106, 0, R.string.share_duplicate);
            menu.add(0, 104, 0, listTop.getString(R.string.share_reminder) + reminderStr);
            menu.add(0, 105, 0, R.string.share_home_screen_shortcut);

        } else { // by folder
            // In this list the position indexes entries directly; type 0 marks a folder, and any
            // other type a note.
            listTop.lastRow = info.position;
            listTop.selectedEntry = listTop.entries.get(listTop.lastRow);

            if (listTop.selectedEntry.type == 0) { // folder
                // A folder sets currentFolderId and rootName rather than selectedId, so folder
                // actions read those fields.
                listTop.currentFolderId = listTop.selectedEntry.id;
                listTop.rootName = listTop.selectedEntry.title;
                menu.setHeaderTitle(listTop.rootName);
                menu.add(0, 200, 0, R.string.share_rename);
                menu.add(0, 201, 0, R.string.share_delete);
                menu.add(0, 203, 0, R.string.share_move);
                menu.add(0, 202, 0, R.string.share_merge);
                menu.add(0, 105, 0, R.string.share_home_screen_shortcut);
            } else { // entry
                listTop.selectedId = listTop.selectedEntry.id;
                String title;
                String reminderStr = "";
                if (listTop.selectedEntry.reminderTime > System.currentTimeMillis()) {
                    reminderStr = " (" + DateUtils2.formatDate(MyApp.dateFormat,
                            listTop.selectedEntry.reminderTime) + " "
                            + DateUtils2.formatPattern(listTop, "EE", listTop.selectedEntry.reminderTime) + ", "
                            + DateUtils2.formatTime(MyApp.timeFormat,
                            listTop.selectedEntry.reminderTime, "h:mm") + ")";
                }

                title = listTop.selectedEntry.title;
                menu.setHeaderTitle(title);
                menu.add(0, 100, 0, R.string.share_edit);
                menu.add(0, 101, 0, R.string.share_delete);
                menu.add(0, 210, 0, R.string.share_update_tag);
                menu.add(0, 211, 0, R.string.share_update_folder);
                // These are the same items as the cursor branch, except that id 103 carries the
                // send label instead of share.
                menu.add(0, 103, 0, R.string.share_send);
                menu.add(0, 106, 0, R.string.share_duplicate);
                menu.add(0, 104, 0, listTop.getString(R.string.share_reminder) + reminderStr);
                menu.add(0, 105, 0, R.string.share_home_screen_shortcut);
            }
        }

        // selectedEntry is logged only with debug logging on; the tag branch leaves it as it was.
        if (MyApp.debugLog && listTop.selectedEntry != null)
            Log.e("ListTop", listTop.selectedEntry.toString());
    }
}
