/*
 * Builds the context menu for a long-pressed attachment. It moves the attachment cursor to the
 * pressed position, loads that row into the viewer's attachment field, and adds items that depend
 * on the attachment type. A missing file shows dialog 14 instead.
 */
package com.garlevia;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.ItemData;

class ViewEntryContextMenuListener implements View.OnCreateContextMenuListener {
	
	ViewEntry entry = null;
	
	ViewEntryContextMenuListener( ViewEntry ent ) { entry = ent; }
	
	@Override
	public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo ) {
		
		AdapterView.AdapterContextMenuInfo info;
		// Menu info of any other class makes the cast throw, and the method returns with the menu
		// left empty.
		try {
			info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		}
		catch ( ClassCastException e ) {
			return;
		}
		
		entry.galleryPosition = info.position;
		entry.attachmentCursor.moveToPosition( entry.galleryPosition );
		entry.attachment = new ItemData( entry.attachmentCursor );
		
		if ( entry.attachmentDao.fileExists( entry.attachment.type, entry.attachment.fullPath ) ==  false ) {
			
			entry.showDialog( 14 );
			return;
		}
		
		if ( entry.attachment.title != null && entry.attachment.title.length() != 0 ) {
			menu.setHeaderTitle( entry.attachment.title );
		}
		else {
			menu.setHeaderTitle( R.string.share_no_title );
		}

		menu.add( Menu.NONE, 40, 0, R.string.share_view );
		
		menu.add( Menu.NONE, 41, 0, R.string.share_m_item_detail );
		
		menu.add( Menu.NONE, 42, 0, R.string.share_delete );

		// Types 6 and 7 get no share item, and only types 0 and 1 get item 44. So type 0 gets
		// items 40 to 44, while type 6 gets only 40 to 42.
		if ( entry.attachment.type != 6 && entry.attachment.type != 7 ) {
			menu.add( Menu.NONE, 43, 0, R.string.share_share );
    	}

		if ( entry.attachment.type == 0 
				|| entry.attachment.type == 1 ) {
			
			menu.add( Menu.NONE, 44, 0, R.string.share_regen_thumb );
		}
	}
}
