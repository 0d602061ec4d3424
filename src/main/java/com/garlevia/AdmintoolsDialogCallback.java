/*
 * Routes the admin-tools dialog buttons: positive runs the owner's confirmed action, neutral sends
 * a report with no extra text, and negative only lets the dialog close.
 */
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
	
	@Override
	public void onPositive(MaterialDialog dialog) {
		owner.runConfirmedAction();
	}
	
	@Override
	public void onNeutral(MaterialDialog dialog) {
		DialogUtils.sendReport(owner, null);
	}
	
	@Override
	public void onNegative(MaterialDialog dialog) {
	}
	
}
