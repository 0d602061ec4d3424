package com.garlevia;

import android.view.View;

/**
 * A click schedules a reminder, whatever the toggle's state.
 */
class ViewEntryToggleListener implements View.OnClickListener {

	ViewEntry entry = null;

	ViewEntryToggleListener( ViewEntry ent ) {

		entry = ent;
	}

	@Override
	public void onClick( View v ) {

		entry.scheduleReminder();
	}

}
