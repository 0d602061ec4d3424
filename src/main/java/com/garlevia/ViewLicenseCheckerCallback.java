package com.garlevia;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.google.android.vending.licensing.LicenseCheckerCallback;

	/**
	 * Turns each license checker result into a status line on the license screen, and logs the
	 * reason when MyApp.debug is set. A denial also updates the busy state.
	 */
	class ViewLicenseCheckerCallback implements LicenseCheckerCallback {
		
		ViewLicense license = null;
		
		ViewLicenseCheckerCallback( ViewLicense lice ) { license = lice; }

		@Override
		public void allow( int reason ) {

			if ( MyApp.debug ) Log.e( "ViewLicense", "MyLicenseCheckerCallback:allow: " + license.responseToString( reason ) );
			
			// Results arrive asynchronously and may come after the screen has begun finishing.
			// This check skips UI updates on a closing activity.
			if ( license.isFinishing() == false ) {
				license.showStatus( license.getString( R.string.allow ) );
			}
			
        }

        @Override
        public void dontAllow( int reason ) {

        	if ( MyApp.debug ) Log.e( "ViewLicense", "MyLicenseCheckerCallback:dontAllow: " + license.responseToString( reason ) );
        	
        	if ( license.isFinishing() == false ) {
        		license.showStatus( license.getString( R.string.dont_allow ) );

            	// setBusy gets true only for reason 291 and false for any other denial reason.
            	license.setBusy( reason == 291 );
        	}
        }

        @Override
        public void applicationError( int reason )
        {
        	if ( MyApp.debug ) Log.e( "ViewLicense", "MyLicenseCheckerCallback:applicationError:errorCode " + reason );
        	
        	if ( license.isFinishing() == false ) {
        		// The resource string is a format pattern, and the numeric reason fills its
        		// placeholder.
        		String applicationError = String.format(license.getString( R.string.application_error ), reason);
        		license.showStatus( applicationError );
        	}
        }
    }
