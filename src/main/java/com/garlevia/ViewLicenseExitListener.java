/*
 * Closes the license screen through finish when the dialog button is pressed, whichever button
 * index arrives.
 */
package com.garlevia;

import android.content.DialogInterface;

	class ViewLicenseExitListener implements DialogInterface.OnClickListener {
		
		ViewLicense license = null;
		
		ViewLicenseExitListener( ViewLicense lice ) { license = lice; }
		
        @Override
        public void onClick( DialogInterface dialogInterface, int i ) {
        	
        	license.finish();
        }
	}
