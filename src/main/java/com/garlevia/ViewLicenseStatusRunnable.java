/*
 * Writes the package name and the given text on separate lines into the status view. It then stops
 * the progress indicator and re-enables the check button.
 */
package com.garlevia;

class ViewLicenseStatusRunnable implements Runnable {
	
	ViewLicense license = null;
	String text = "";
	
	ViewLicenseStatusRunnable( ViewLicense lice, String txt ) { 
		
		license = lice; 
		text = txt;
	}

	@Override
	public void run() {
		
		license.statusText.setText( license.getPackageName() + "\n" + text );
        license.setProgressBarIndeterminateVisibility( false );
        license.checkLicenseButton.setEnabled( true );
    }
}
