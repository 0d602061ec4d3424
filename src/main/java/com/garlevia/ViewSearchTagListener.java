/*
 * Opens tag dialog 1 on the search screen, rebuilt through removeDialog, unless tagCheckList has
 * no labels; in that case it shows a short toast.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class ViewSearchTagListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchTagListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick( View v ) {	
    	
		if ( entry.tagCheckList.labels == null || entry.tagCheckList.labels.length == 0 ) {
			
			Toast.makeText( entry, R.string.share_no_tag, Toast.LENGTH_SHORT ).show();
			
			return;
		}
		
		entry.removeDialog( 1 );
		entry.showDialog( 1 );
	}
}
