/*
 * Handles confirmation of an attachment delete. If a preview exists, it passes control to dialog
 * 12 or 15 based on the type; otherwise it deletes the item and its original directly.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewEntryDeleteListener implements DialogInterface.OnClickListener { 
	
	ViewEntry entry = null; 
	
	ViewEntryDeleteListener( ViewEntry ent ) { entry = ent; }
	
	@Override
	public void onClick( DialogInterface dialog, int which) {
		
		if ( entry.hasPreview ) {
			// Types 0, 1, 3 and 4 go to dialog 15, and every other type goes to dialog 12.
			if ( entry.attachment.type != 0 && 
					entry.attachment.type != 1 && 
					entry.attachment.type != 3 && 
					entry.attachment.type != 4 ) {
				
				entry.showDialog( 12 );
			}
			else {
				entry.showDialog( 15 );
			}
			
		}
		else {
		
			long deletedCount = entry.attachmentDao.deleteItemWithOrig( entry.attachment );
			
			if ( deletedCount > 0 )
				Toast.makeText( entry, R.string.share_delete_success, Toast.LENGTH_LONG ).show();
			else
				Toast.makeText( entry, R.string.share_delete_failed, Toast.LENGTH_LONG ).show();
			
			// Steps back one before refreshAttachments. For example, deleting at position 3 leaves
			// galleryPosition at 2.
			entry.galleryPosition--;
			entry.refreshAttachments();
		}
	}
}
