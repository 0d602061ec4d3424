/*
 * One-finger touches go to the gesture detector when more than one entry is selected. Two-finger
 * touches scale the body text exponentially with the change in finger distance.
 */
package com.garlevia;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garlevia.data.MyApp;

class ViewEntryPinchZoomListener implements View.OnTouchListener {
	
	ViewEntry entry = null;
	
	ViewEntryPinchZoomListener( ViewEntry ent ) { 
		
		entry = ent; 
		scale = 1.0f;
	}
	
	/**
	 * A zoom factor added to defaultBodySize. It survives across pinches, so each new pinch starts
	 * from the last result.
	 */
	float scale = 1.0f;
	float startScale = 0f;
	
	int startDistance = 0;
	
	int pointerDistance( MotionEvent e ) {
		
		int dx = (int)(e.getX( 0 ) - e.getX( 1 ));
		int dy = (int)(e.getY( 0 ) - e.getY( 1 ));
		return (int)Math.sqrt( (dx * dx) + (dy * dy) );
	}
	
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		
		if ( event.getPointerCount() == 1 ) {
			if ( entry.selectedIdArray != null && entry.selectedIdArray.length > 1 ) {
				if ( entry.mGestureDetector != null ) {
					if ( entry.mGestureDetector.onTouchEvent( event ) ) {
						return true;
					}
				}
			}
		}
		else if ( event.getPointerCount() == 2 ) {
			
			float pinchDelta = 0f;
			
			switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
				case MotionEvent.ACTION_POINTER_DOWN:
					
					// The distance and scale are captured when the second finger lands, and later
					// moves scale relative to them.
					startDistance = pointerDistance( event );
					startScale = scale;
					
					break;

				default:

					int newDistance = pointerDistance( event );
						
					// every 200 pixels of pinch doubles or halves the scale
					pinchDelta = (newDistance - startDistance) / 200.0f; 
					float newScale = (float)Math.pow( 2, pinchDelta ); 

					newScale = (startScale * newScale);
					// Clamped to the range 0.1 to 1024. From a start of 1.0, fingers moving 400 px
					// farther apart give a delta of 2 and a scale of 4.0.
					newScale = Math.max( 0.1f, newScale );
					newScale = Math.min( 1024.0f, newScale );

					scale = newScale;

					entry.bodyView.setTextSize( scale + entry.defaultBodySize );
					
					break;
			}
			 
			if ( MyApp.debug ) {
				Log.e( "ViewNote1", "sv_01.setOnTouchListener: " + startDistance + ", " + pinchDelta + ", " + (scale + entry.defaultBodySize) );
			}

			// Two-finger events are always consumed. Three or more fingers fall through to false.
			return true;
		}
		
		return false;
	}
	
}
