/*
 * On a tap, moves the attachment cursor to the tapped position and loads that row as the viewer's
 * attachment. It then opens the file through MediaFiles if it exists, or shows dialog 14 if it
 * does not.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.ItemData;
import com.garlevia.data.MediaFiles;

class ViewEntryListItemClickListener implements AdapterView.OnItemClickListener { 
	
	ViewEntry entry = null; 
	
	ViewEntryListItemClickListener( ViewEntry ent ) { entry = ent; }
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		
		entry.galleryPosition = position;
		entry.attachmentCursor.moveToPosition( entry.galleryPosition );
		entry.attachment = new ItemData( entry.attachmentCursor );
		
		if ( entry.attachmentDao.fileExists( entry.attachment.type, entry.attachment.fullPath ) ) {
			MediaFiles.openAttachment( entry, entry.attachment );
		}
		else {
			entry.showDialog( 14 );
		}
	}
    
}
