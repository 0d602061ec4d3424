/*
 * Handler that applies import progress messages to the owner's screen. Code 0 closes the progress
 * dialog, reloads the file list and starts the import. Codes 1 and 2 close it and toast a result
 * summary. Code 3 updates the progress text, and other codes are ignored.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImportFileHandler extends Handler {
	final ListImportFile2 owner;
	ImportFileHandler(ListImportFile2 owner){ this.owner = owner; }
		
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 0:
	        	owner.progressDialog.dismiss();
	    		owner.loadFileList();
	    		owner.startImport();
	        	break;
	        case 1:
	        // what 1 and 2 share the same summary. For example, a result of 3 gives
	        // "Success\n3 items imported".
	        case 2: {
	        	owner.progressDialog.dismiss();
	    		String msgStr = "Import failed";
	    		if( owner.result > 0 ){
	    			msgStr = "Success\n" +  owner.result + " items imported";
	    		}
	    		Toast.makeText(owner, msgStr, Toast.LENGTH_SHORT).show();
	            break;
	        }
	        case 3:
	        	// The text comes from owner.progressMessage, so the sender must set that field
	        	// before sending code 3.
	        	owner.progressDialog.setMessage(owner.progressMessage);
	        	break;
	        default:
	        	break;
        }
        return;
    }
}
