/*
 * Turns message codes from the admin-tools worker threads into screen updates on the handler's
 * thread. Code 0 refreshes the progress text from owner.message, while codes 1 and 2 first close
 * the progress dialog.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AdmintoolsHandler extends Handler {
	
	final PrefAdmintools owner;
	
	AdmintoolsHandler(PrefAdmintools owner) { this.owner = owner; }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.progressDialog.setMessage(owner.message);
			break;
		case 1:
			owner.progressDialog.dismiss();
			// The dialog title is menuItems[owner.action], so action must still hold a valid index
			// when the scan finishes.
			owner.showHtmlDialog(PrefAdmintools.menuItems[owner.action], owner.buildActionText());
			break;
		case 2:
			owner.progressDialog.dismiss();
			String message = owner.reserved + " image files removed";
			Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
			break;
		}			
	}
	
}
