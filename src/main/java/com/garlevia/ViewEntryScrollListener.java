package com.garlevia;

import android.view.View;
import android.view.ViewTreeObserver;

import com.britenex.share.utils.AnimUtils;

/**
 * Hides the toolbar once the scroll offset passes getHeight() of the getSupportActionBar() result, and shows it again below
 * that.
 */
class ViewEntryScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	ViewEntry entry = null;
	
	ViewEntryScrollListener( ViewEntry ent ) {
		
		entry = ent;
	}
	
	@Override
	public void onScrollChanged() {

			android.support.v7.app.ActionBar actionBar = entry.getSupportActionBar();		
			if ( (float) entry.scrollView.getScrollY() > actionBar.getHeight() ) {
				// These visibility checks stop the animation from restarting on every scroll
				// event. A GONE toolbar is never animated.
				if ( entry.toolbar.getVisibility() == View.VISIBLE )
					AnimUtils.hide( entry.toolbar );
			}
			else {
				if ( entry.toolbar.getVisibility() == View.INVISIBLE )
					AnimUtils.show( entry.toolbar );
			}
	  }
	
}
