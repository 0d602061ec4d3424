/*
 * When the dialog button is pressed, opens the current attachment through MediaFiles if the viewer
 * has a preview, and otherwise toasts that the file cannot be found.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garlevia.data.MediaFiles;

class ViewEntryOpenAttachListener implements DialogInterface.OnClickListener { 

	ViewEntry entry = null; 

	ViewEntryOpenAttachListener( ViewEntry ent ) { entry = ent; }

	@Override
	public void onClick( DialogInterface dialog, int which) {

		if ( entry.hasPreview ) {
			MediaFiles.openAttachment( entry, entry.attachment );
		}
		else {
			Toast.makeText( entry, "Cannot find attached file", Toast.LENGTH_SHORT ).show();
		}
	}
}
