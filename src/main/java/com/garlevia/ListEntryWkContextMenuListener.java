/*
 * Builds the long-press menu for an entry on the week list. It resolves the pressed item to an
 * entry id and a cursor row and loads that row into owner.currentEntry. It then fills the menu
 * under the entry's title. The id and row stay on the owner for whichever action is picked next.
 */
package com.garlevia;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.utils.DateUtils2;
import com.garlevia.data.EntryData;
import com.garlevia.data.MyApp;

class ListEntryWkContextMenuListener implements android.view.View.OnCreateContextMenuListener {
	final ListEntryWk owner;
	ListEntryWkContextMenuListener(ListEntryWk owner){this.owner = owner;}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
        // Menu info that is not an adapter info leaves the menu empty and the previous selection
        // untouched.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        
        if (owner.screenMode == 0) {
        	owner.selectedEntryId = info.id;
        	owner.selectedIndex   = info.position;
        } else {
        	// In any non-zero screen mode the pressed position is a week-view position, so
        	// weekAdapter maps it to an entry id and a cursor row.
        	owner.selectedEntryId = owner.weekAdapter.getItemId(info.position);
        	owner.selectedIndex   = owner.weekAdapter.getRowForPosition(info.position);
        }

        // The cursor must sit on the selected row before EntryData reads from it.
        owner.cursor.moveToPosition(owner.selectedIndex);
		owner.currentEntry = new EntryData(owner.cursor);
        String reminder = "";
        // The reminder suffix appears only for reminder times still in the future.
        if( owner.currentEntry.reminderTime > System.currentTimeMillis() ){
        	reminder = " ("
                + DateUtils2.formatDate(MyApp.dateFormat, owner.currentEntry.reminderTime)
                + " " + DateUtils2.formatWeekday(owner, "EE", owner.currentEntry.reminderTime)
                + ", " + DateUtils2.formatTimeWithPattern(MyApp.timeFormat, owner.currentEntry.reminderTime, "h:mm") 
                + ")";
    	}
		menu.setHeaderTitle(owner.currentEntry.title);
		menu.add(0, 0, 0, R.string.share_edit);
		menu.add(0, 1, 0, R.string.share_delete);
		menu.add(0, 2, 0, R.string.share_share);
		menu.add(0, 6, 0, R.string.share_duplicate);
		menu.add(0, 210, 0, R.string.share_update_tag);
		menu.add(0, 211, 0, R.string.share_update_folder);
		menu.add(0, 4, 0, owner.getString(R.string.share_reminder) + reminder);
		menu.add(0, 3, 0, R.string.share_home_screen_shortcut );

	}
}
