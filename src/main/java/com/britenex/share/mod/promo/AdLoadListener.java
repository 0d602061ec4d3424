/*
 * Ad callbacks for the manager's banner. On a successful load it hides the demo text and replaces
 * everything in the demo container with the ad view. Every other callback only logs, and only when
 * ShareConfig.debug is on.
 */
package com.britenex.share.mod.promo;

import android.util.Log;

import com.zensaro.share.ShareConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdLoadListener extends AdListener {
	final AdLicenseManager manager;

	AdLoadListener(AdLicenseManager manager) {
		this.manager = manager;
	}

    @Override
    public void onAdLoaded() {
        if (ShareConfig.debug)
		    Log.e("AdvrUtil", "onAdLoaded");
		
		// Runs while demoLayout is still attached, before the container is emptied below.
		manager.showDemoView(false);

		// Removing all children also drops the demo layout, so the container then holds only
		// adView.
		manager.demoContainer.removeAllViews();
		manager.demoContainer.addView(manager.adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    	String errorReason = "";
        // Unknown codes leave the reason empty and log "onAdFailedToLoad()".
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            	errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            	errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            	errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
            	errorReason = "No fill";
                break;
        }
        
        if (ShareConfig.debug)
            Log.e("AdvrUtil", String.format("onAdFailedToLoad(%s)", errorReason));
    }

    @Override
    public void onAdOpened() {
        if (ShareConfig.debug)
            Log.e("AdvrUtil", "onAdOpened");
    }

    @Override
    public void onAdClosed() {
        if (ShareConfig.debug)
            Log.e("AdvrUtil", "onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
        if (ShareConfig.debug)
            Log.e("AdvrUtil", "onAdLeftApplication");
    }
}
