/*
 * Stops the progress indicator, shows dialog 1 when show is true or dialog 0 otherwise, and
 * re-enables the check button.
 */
package com.garlevia;

	class ViewLicenseDialogRunnable implements Runnable {
		
		ViewLicense license = null;
		boolean show = false;
		
		ViewLicenseDialogRunnable( ViewLicense lice, boolean s ) { 
			
			license = lice; 
			show = s;
		}

		@Override
		public void run() {

			license.setProgressBarIndeterminateVisibility( false );
			license.showDialog( show ? 1 : 0 );
			license.checkLicenseButton.setEnabled( true );
        }
	}
