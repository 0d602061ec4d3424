/*
 * Builds the search query on the search screen. When a where clause results, it opens the entry
 * list in display mode 1, passing the clause, its arguments and a description as extras.
 */
package com.garlevia;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garlevia.data.MyApp;

class ViewSearchSubmitListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchSubmitListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick(View v ) { 
    
    	// buildQuery must come first, because whereClause, whereArgs and searchDescription are
    	// read right after it.
    	entry.buildQuery();
    	
    	// An empty clause only shows a toast, and the list screen is not started.
    	if ( entry.whereClause.length() == 0 ) {
    		
    		Toast.makeText( entry, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT ).show();
    	}
    	else {
    		if ( MyApp.debug ) Log.e( "ViewSearch", "Srch Condition: " + entry.whereClause + "\n" + entry.whereArgs + "\n" + entry.searchDescription );
    		
    		Intent intent = new Intent( entry, ListEntry.class );
    		
    		intent.putExtra( "mSelectedDispMode", 1 );
    		intent.putExtra( "mExtraSearchSelStr", entry.whereClause ); 
    		intent.putExtra( "mExtraSearchSelArgs", entry.whereArgs );
    		intent.putExtra( "mExtraSearchSelDesc", entry.searchDescription );
    		
    		entry.startActivity( intent );
    	}
	}
}
