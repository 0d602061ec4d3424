package com.garlevia;

import com.britenex.share.utils.DialogUtils;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

/**
 * Listens for dialog button clicks.
 */
class AdmintoolsDialogCallback extends n {

	final PrefAdmintools owner;
	
	AdmintoolsDialogCallback(PrefAdmintools owner) { this.owner = owner; }
	
	/**
	 * Runs the admin action the user just confirmed.
	 */
	@Override
	public void b(h dialog) {
		owner.runConfirmedAction();
	}
	
	/**
	 * Sends a report with null as the extra text.
	 */
	@Override
	public void c(h dialog) {
		DialogUtils.sendReport(owner, null);
	}
	
	@Override
	public void a(h dialog) {
	}
	
}
