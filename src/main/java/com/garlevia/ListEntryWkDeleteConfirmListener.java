/*
 * Dialog button handler that moves owner.selectedEntryId to trash through entryManager. It toasts
 * success and refreshes the list when at least one row was affected, or toasts failure otherwise.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ListEntryWkDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkDeleteConfirmListener(ListEntryWk owner){this.owner = owner;}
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
