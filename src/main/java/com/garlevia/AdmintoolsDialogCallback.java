package com.garlevia;

import com.britenex.share.utils.DialogUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

/**
 * Listens for dialog button clicks.
 */
class AdmintoolsDialogCallback extends ButtonCallback {

	final PrefAdmintools owner;
	
	AdmintoolsDialogCallback(PrefAdmintools owner) { this.owner = owner; }
	
	/**
	 * Runs the admin action the user just confirmed.
	 */
	@Override
	public void b(MaterialDialog dialog) {
		owner.runConfirmedAction();
	}
	
	/**
	 * Sends a report with null as the extra text.
	 */
	@Override
	public void c(MaterialDialog dialog) {
		DialogUtils.sendReport(owner, null);
	}
	
	@Override
	public void a(MaterialDialog dialog) {
	}
	
}
