/*
 * Moves owner.selectedEntryId to trash through entryManager. A count above zero toasts success and
 * refreshes the list, while zero or less toasts failure and leaves the list as is.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ListEntryWkDeleteListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkDeleteListener(ListEntryWk owner){this.owner = owner;}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		int delcnt = owner.entryManager.moveToTrash(owner.selectedEntryId);
        
        if( delcnt > 0 ){
        	Toast.makeText(owner, R.string.share_delete_success, Toast.LENGTH_SHORT).show();
        	owner.refreshList();
        }else{
        	Toast.makeText(owner, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
        }
        return;
	}
}
