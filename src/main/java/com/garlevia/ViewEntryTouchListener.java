/*
 * Lets one-finger touches reach the viewer's gesture detector when more than one entry is
 * selected. It returns false, so the view still gets every event for its own handling.
 */
package com.garlevia;

import android.view.MotionEvent;
import android.view.View;

class ViewEntryTouchListener implements View.OnTouchListener {
	
	ViewEntry entry = null;
	float scale = 1.0f;
	
	ViewEntryTouchListener( ViewEntry ve ) { 
		
		entry = ve; 
		scale = 1.0f;
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		
		if ( event.getPointerCount() == 1 ) {
			if ( entry.selectedIdArray != null && entry.selectedIdArray.length > 1 ) {
				if ( entry.mGestureDetector != null ) {
					// the gesture detector sees the event, but it is never consumed here
					entry.mGestureDetector.onTouchEvent( event );
				}
			}
		}

		return false;
	}
	
}
