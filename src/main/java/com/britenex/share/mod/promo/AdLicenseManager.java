/*
 * Decides whether the app counts as licensed and, if it does not, shows a demo banner with an ad
 * in the given container. refreshLicense sets licensed from the package name, from a promo code
 * checked by PromoValidator, or from a stored SKU equal to sku, reading the stored values through
 * loadPrefs. updateAdVisibility acts on the licensed value that refreshLicense last set, so it
 * follows that call. AdLoadListener moves a loaded ad into the container, and destroyAd detaches
 * and releases it.
 */
package com.britenex.share.mod.promo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaro.share.R;
import com.britenex.share.mod.promo.license.LicenseListener;
import com.britenex.share.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdLicenseManager {

    protected String logTag;
    private Context context;

    AdView adView;
    
    public String promoCode;
    public String iabSku;
    public long iabTime;
    public int iabStat;

    public boolean promoValid;
    public PromoValidator validator;

    protected String expectedSku = null;
    protected String sku;

    protected String packageName;
    public boolean licensed = false;
    public Logger logger;
    public long lastChecked = 0;

    /**
     * Package-private so that AdLoadListener can replace its children with the loaded ad.
     */
    LinearLayout demoContainer;
    private LinearLayout demoLayout;
    /**
     * Not assigned in this class; showAd puts it into tv_demo.
     */
    protected String demoText;
    protected String promoText;
    protected String unusedHeader;
    protected String unusedFooter;
    protected String unusedText;
    
    public AdLicenseManager(Context context,
    		LinearLayout demoContainer,
    		String logTag,
    		String expectedSku, String sku) {
    	this.context = context;
        this.logTag = logTag;
    	this.expectedSku = expectedSku;
	    this.sku = sku;

	    // If the lookup throws, packageName stays null and refreshLicense skips the package-name
	    // rule.
	    try {
	        packageName = this.context.getPackageManager().getPackageInfo(
	        		this.context.getPackageName(), 0).packageName;
	    } catch (Exception ignored) {
	    }
        
	    this.demoContainer = demoContainer;
	    
        logger = new Logger(logTag, 6);
	}

    /**
     * Resets licensed, then tries the rules in order and stops at the first that grants a license.
     */
    public void refreshLicense() {
    	licensed = false;
    	if (packageName != null) {
    		// A package name containing "pro" counts as licensed without reading preferences.
    		if (packageName.contains("pro")) {
    			licensed = true;
    		}
    	}
    	if (!licensed) {
	    	loadPrefs();

	    	// Rule 1: Promotion code
	    	validator = new PromoValidator();
	    	// The empty default from loadPrefs is reported invalid by validatePromo.
	    	promoValid = validator.validatePromo(context,
		    		promoCode).valid;
	    	if (promoValid) {
	    		licensed = true;
	
		    // Rule 2: Validated SKU
		    } else if (iabSku != null && iabSku.equals(sku)) {
	    		licensed = true;
	    	}
    	}

        logger.log("");
        logger.log("refreshIsLicensed");
        logger.log("  pkgName: " + packageName);
        logger.log("  mIsPromoValid: " + promoValid);
        logger.log("  mIsLicensed: " + licensed);
    }

    /**
     * With no container it does nothing. Otherwise it hides the container when licensed, or shows
     * it and requests a new ad on each call.
     */
    public void updateAdVisibility() {
		if (demoContainer != null) {
			if (licensed) {
				demoContainer.setVisibility(View.GONE);
			} else {
				demoContainer.setVisibility(View.VISIBLE);
				
				showAd();
			}
		}
    }
    
    LicenseListener licenseListener =
            new AdLicenseListener(this);

    /**
     * Expects demoContainer to hold ll_demo with tv_demo inside, and context to be an Activity,
     * because the AdView is built from that cast.
     */
    private void showAd() {
    	if (!licensed) {
	        demoLayout = (LinearLayout) demoContainer.findViewById(R.id.ll_demo);
			TextView tvDemo = (TextView) demoLayout.findViewById(R.id.tv_demo);

			tvDemo.setText(this.demoText);
	        // Each call builds a new AdView, replacing any earlier reference.
	        adView = new AdView((Activity) context);
	        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        adView.setAdSize(AdSize.g);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	        // When the ad loads, this listener hides the demo layout and moves the ad into the
	        // container.
	        adView.setAdListener(new AdLoadListener(this));
				
			tvDemo.setVisibility(View.VISIBLE);
    	}
    }
	
    /**
     * Needs showAd to have run, since demoLayout and adView are set there. true shows the text
     * banner and false shows the ad.
     */
    public void showDemoView(boolean enabled) {
    	if (enabled) {
    		demoLayout.setVisibility(View.VISIBLE);
    		adView.setVisibility(View.GONE);
    	} else {
    		demoLayout.setVisibility(View.GONE);
    		adView.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * Takes the ad out of whatever parent holds it, then clears its children. Does nothing if no
     * ad was created.
     */
    public void destroyAd() {
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            adView.removeAllViews();
            adView.c();
        }
    }
    
	/**
	 * Defaults are "" for the promo code and SKU, 0 for the time and 9999 for the status.
	 */
	void loadPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		promoCode = prefs.getString("pref_key_promo_code", "");
		iabSku = prefs.getString("key_iab_sku1", "");
		iabTime = prefs.getLong("key_iab_time1", 0);
		iabStat = prefs.getInt("key_iab_stat1", 9999);

		logger.log("");
		logger.log("loadPrefPromIab");
		logger.log("  mPrefPromoCode: " + promoCode);
		logger.log("  mPrefIabSku1: " + iabSku);
		logger.log("  mPrefIabTime1: " + iabTime);
		logger.log("  mPrefIabStat1: " + iabStat);
	}

}
