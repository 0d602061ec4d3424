/*
 * Forwards each click to adjustTextSize with the clicked view's id, so one listener serves several
 * controls.
 */
package com.garlevia;

import android.view.View;

class ViewEntryOptionClickListener implements View.OnClickListener {

	ViewEntry entry = null;

	ViewEntryOptionClickListener( ViewEntry ent ) {

		entry = ent;
	}

	@Override
	public void onClick( View v ) {

		entry.adjustTextSize( v.getId() );
	}

}
