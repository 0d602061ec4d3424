/*
 * Click handler that opens the owner's icon dialog, or shows a notice when no icon ids are
 * selected.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class EditEntryIconListener implements android.view.View.OnClickListener {
	final EditEntry owner;
	EditEntryIconListener(EditEntry owner){ this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		if( owner.iconData.selectedIds == null || owner.iconData.selectedIds.size() == 0 ){
        	Toast.makeText(owner, R.string.share_m_icon_no_available,Toast.LENGTH_LONG).show();
        }else{
        	// Removing dialog 4 first makes showDialog build it fresh instead of reusing it.
        	owner.removeDialog(4);
        	owner.showDialog(4);
        }
	}
}
