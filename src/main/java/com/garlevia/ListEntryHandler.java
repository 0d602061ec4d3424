/*
 * Runs the list screen's follow-up after background work posts a message. Message 0 reports an
 * export result or mails the exported file, and message 1 toasts the export writer's outcome.
 */
package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlevia.data.MyApp;
import com.britenex.share.mod.mail.EmailSender;

import java.io.File;

class ListEntryHandler extends Handler {
	
	ListEntry listEntry = null;
	
	ListEntryHandler( ListEntry entry ) {
		
		listEntry = entry;
	}
	
	@Override
	public void handleMessage( Message msg ) {

		// Dismissed before the switch, so every message code, unknown ones included, closes the
		// progress dialog.
		listEntry.progressDialog.dismiss();
		
		switch ( msg.what ) {
		
		case 0 :
			
			if ( listEntry.exportMode == 0 ) { 
				
				Toast.makeText( listEntry, listEntry.exportResult, Toast.LENGTH_LONG ).show();
			}
			else if ( listEntry.exportMode == 1 ) { 

				// exportMessage is taken as a file name inside MyApp.exportDir. Mail goes out only
				// if that name is an existing regular file; otherwise the result text is toasted.
				File attachment = new File( MyApp.exportDir, listEntry.exportMessage );

				if ( attachment != null && attachment.isFile() ) {
			
					EmailSender sender = new EmailSender( listEntry );

					String title = "OD. Entry list";
					String bodyText = "OD. selected events\nSee the attachment for more detail";

					sender.send( title, bodyText, attachment );
				}
				else {

					Toast.makeText( listEntry, listEntry.exportResult, Toast.LENGTH_LONG ).show();
				}
			}			
			else if ( listEntry.exportMode == 2 ) { 
			}
			
			// Runs after any export mode: display mode 1 reloads the list.
			if ( listEntry.selectedDispMode == 1 ) {
				listEntry.reloadList();
			}
			
			break;
			
		case 1 :
			
			String result = "";

			// errorCode 0 counts as success. For example, code 3 with message "io" yields "Export
			// failed.\n3/io".
			if ( listEntry.exportWriter.errorCode == 0 )
				result = listEntry.getString( R.string.share_m_exp1_gdoc_success );
			else
				result = "Export failed.\n" + listEntry.exportWriter.errorCode + "/" + listEntry.exportWriter.errorMessage;

			Toast.makeText( listEntry, result, Toast.LENGTH_LONG ).show();
			break;

		default :
			break;
		}
	}
}
