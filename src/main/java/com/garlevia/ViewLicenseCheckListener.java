/*
 * Starts a license check on the license screen each time the attached view is clicked.
 */
package com.garlevia;

import android.view.View;

class ViewLicenseCheckListener implements View.OnClickListener {
	
	ViewLicense license = null;
	
	ViewLicenseCheckListener( ViewLicense lice ) { license = lice; }
	
    @Override
    public void onClick( View v ) {
        
    	license.checkLicense();
    }
}
