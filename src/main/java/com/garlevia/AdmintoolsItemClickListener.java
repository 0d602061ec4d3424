/*
 * Forwards the tapped list position to the owner's runAction, so the list order decides which
 * admin action runs.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class AdmintoolsItemClickListener implements AdapterView.OnItemClickListener {
	
	final PrefAdmintools owner;
	
	AdmintoolsItemClickListener(PrefAdmintools owner) { this.owner = owner; }
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.runAction(position);
	}
	
}
