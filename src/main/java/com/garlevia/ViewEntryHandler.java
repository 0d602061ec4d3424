/*
 * Handles message 1 by reloading attachments unless the screen is paused; other message codes are
 * ignored.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;

class ViewEntryHandler extends Handler {

	final ViewEntry entry;

	ViewEntryHandler(final ViewEntry entry) {
		super();
		this.entry = entry;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!entry.paused)
				entry.refreshAttachments();
			break;

		default: // nothing
		}
	}
}
