/*
 * Turns horizontal flings into navigation between entries. A swipe to the left moves to the next
 * entry and a swipe to the right to the previous one. Every other gesture callback returns false
 * or does nothing.
 */
package com.garlevia;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garlevia.data.MyApp;

	class ViewEntryGestureListener implements GestureDetector.OnGestureListener {
		
		ViewEntry entry = null; 
		
		ViewEntryGestureListener( ViewEntry ent ) { entry = ent; }
		
		@Override
		public boolean onDown(MotionEvent e) { return false; }

		@Override
		public boolean onFling( MotionEvent ev1, MotionEvent ev2, float velocityX, float velocityY ) {
			
			boolean result = true;
			
			// If either event is null, the fling is reported as not handled.
			if ( ev1 != null && ev2 != null ) {
				
				// Coordinates are truncated to int before subtracting, so the offsets are whole
				// pixels.
				int offsetX = (int)(ev2.getX() ) - (int)(ev1.getX() );
				int offsetY = (int)(ev2.getY() ) - (int)(ev1.getY() );
				int diffX = Math.abs( offsetX );
				int diffY = Math.abs( offsetY );
				
		        // The swipe must be mostly horizontal and longer than 30 density-scaled pixels.
		        // With density 2 the threshold is 60. A move of dx -80, dy 20 calls
		        // navigateEntry(1), while dx 50 returns false.
		        if ( (diffX > diffY) && (diffX > (30.0f * MyApp.density)) ) {
						
	    	        if ( offsetX < 0 ) {
						
	    	        	if ( MyApp.debug ) Log.e( "ViewNote1", "move next" );
	    	        	
						entry.navigateEntry( 1 );	// next
					}
					else {
						
						if ( MyApp.debug ) Log.e( "ViewNote1", "move prev" );
						
						entry.navigateEntry( -1 );	// prev
					}
	    	    }
				else {
					result = false;
				}
			}
			else {
				result = false;
			}
			
			return result;
		}

		@Override
		public void onLongPress(MotionEvent e) {}

		@Override
		public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) { return false; }

		@Override
		public void onShowPress(MotionEvent e) {}

		@Override
		public boolean onSingleTapUp(MotionEvent e) { return false; }
	}
