/*
 * Calls the viewer's scheduleReminder on every click, whichever view the listener is attached to.
 */
package com.garlevia;

import android.view.View;

class ViewEntryReminderClickListener implements View.OnClickListener {

	ViewEntry entry = null;

	ViewEntryReminderClickListener( ViewEntry ent ) {

		entry = ent;
	}

	@Override
	public void onClick( View v ) {

		entry.scheduleReminder();
	}

}
