/*
 * Shows an upgrade offer screen whose text and single button depend on a license status read once
 * at start-up. onCreate reads launch extras, builds the views, runs LicenseChecker, then starts
 * in-app billing setup with an InventoryHandler. The button either launches a purchase or opens
 * rating, and a menu item opens a promo-code dialog whose result goes through PromoValidator. The
 * public responseCode and responseMessage are read, never written, here, so they must be set
 * before onPurchaseFinished, onInventoryLoaded or refreshErrorText run.
 */
package com.britenex.share.mod.promo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensaro.share.ShareConfig;
import com.britenex.share.R;
import com.britenex.share.RateHelper;
import com.britenex.share.mod.promo.billing.IabHelper;
import com.britenex.share.mod.promo.billing.PurchaseListener;
import com.britenex.share.mod.promo.billing.SetupListener;
import com.britenex.share.mod.promo.billing.InventoryResult;
import com.britenex.share.mod.promo.billing.Purchase;
import com.britenex.share.mod.promo.billing.SkuDetails;
import com.britenex.share.utils.LogFile;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

/**
 * The activity instance is shared with every handler it creates (setup, purchase, inventory,
 * click, dialog callbacks), each receiving this in its constructor.
 */
public class ViewUpgrade10 extends android.support.v7.app.AppCompatActivity {
    LogFile logger;

    Toolbar toolbar;
    protected String promoBaseDir;
    protected String skuSubject;
    protected String licenseKey = null;
    protected String appName;
    protected String promoMessage;
    protected String buttonText;
    protected String rateButtonText;
    /**
     * Read as 0 for success and 800 to 899 for a billing-service problem; any other value shows
     * neither the success path nor the error line.
     */
    public int responseCode;
    public String responseMessage;

    private LicenseChecker licenseChecker;
    // 0 or 1: the purchase is offered, 2: already upgraded, the button asks for a rating
    private int licenseStatus;
    private TextView promoText;
    private TextView paymentText;
    private TextView errorText;
    private Button actionButton;
    /**
     * Shown only when licenseStatus is 2; onInventoryLoaded replaces this default with the HTML
     * thanks message once inventory arrives with code 0.
     */
    private String upgradedText = "Upgraded";

    EditText promoCodeInput;

    /* IAB API */
    IabHelper iabHelper;
    SetupListener setupListener = new SetupHandler(this);
    /**
     * Passed to launchPurchaseFlow in startPurchase.
     */
    PurchaseListener purchaseListener = new PurchaseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read the launch parameters
        Bundle extras = getIntent().getExtras();
        // Without extras every launch field stays null, so the title becomes "Like null?" and the
        // button text is set to null.
        if (extras != null) {
            skuSubject = extras.getString("mExtraSkuSubject");
            licenseKey = extras.getString("mExtraLicenseKey");
            promoBaseDir = extras.getString("mExtraPromoBaseDir");
            appName = extras.getString("mExtraAppName");
            promoMessage = extras.getString("mExtraPromoText");
            buttonText = extras.getString("mExtraButtonText");
            rateButtonText = extras.getString("mExtraButtonText");
        }

        // Must run after the extras are read, because setupToolbar uses appName and initViews sets
        // the button from buttonText, and before the refresh calls, which write into the views it
        // looks up.
        initViews();

        logger = new LogFile(promoBaseDir, 6);
        logger.log("");
        logger.log("VIEWUPGRADE10 ----------------");

        this.licenseChecker = new LicenseChecker(this, null, promoBaseDir, licenseKey, skuSubject);
        // check runs before getStatus is read; licenseStatus is captured once here and later
        // refreshes reuse this value.
        licenseChecker.check();

        licenseStatus = licenseChecker.getStatus();

        // IAB API
        iabHelper = new IabHelper(this, licenseKey);
        iabHelper.enableDebugLogging(ShareConfig.debug);
        // Billing setup is handed an InventoryHandler bound to this activity.
        iabHelper.startSetup(new InventoryHandler(this));

        refreshPromoText();
        refreshButtonText();
    }

    //   ---   Options Menu   ---   //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Id 10 is the value matched in onOptionsItemSelected to open the promo-code dialog.
        menu.add(0, 10, Menu.NONE, "Promo").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM); // 1st-level menu item

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs = true;

        switch (item.getItemId()) {
            case 10:
                showPromoCodeDialog();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Unknown ids fall through to the superclass, and its answer is returned.
                rs = super.onOptionsItemSelected(item);
                break;
        }

        return rs;
    }

    //   ---   Helpers   ---   //
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PrefUpgrade", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // When iabHelper is null the result is dropped, not even passed to the superclass.
        if (iabHelper != null) {

            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("PrefUpgrade", "onActivityResult handled by IABUtil.");
            }
        }

    }

    public void showInfoDialog(String msg) {
        new Builder(this)
                .title("Info.")
                .content(msg)
                .positiveText(R.string.share_ok)
                .show()
                .show();
    }

    public void showBillingErrorDialog() {
        new Builder(this)
                .title(R.string.share_upgrade)
                .content("We found some problem in using Google Play's In-App Billing service from your device. If you still want to upgrade, please contact us by email. ")
                .negativeText(R.string.share_cancel)
                .positiveText(R.string.share_write_to_dev)
                .callback(new ValidationHandler(this))
                .show()
                .show();
    }

    //   ---   Promo ---   //
    public void showPromoCodeDialog() {
        // The last code entered is read back so the dialog opens prefilled with it.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String promoCodeSaved = sp.getString("pref_key_promo_code", "");

        final com.afollestad.materialdialogs.MaterialDialog dialog = new Builder(this)
                .title(R.string.share_promo_code)
                .customView(R.layout.shr_dia_et, true)
                .negativeText(R.string.share_cancel)
                .positiveText(R.string.share_ok)
                .callback(new PromoCodeHandler(this))
                .show();
        // The EditText comes from the shr_dia_et custom view and is kept in a field so it stays
        // reachable after this method returns.
        promoCodeInput = (EditText) dialog.getCustomView().findViewById(R.id.et_01);
        promoCodeInput.setHint(R.string.share_promo_code);
        promoCodeInput.setText(promoCodeSaved);


        dialog.show();
    }

    public void applyPromoCode(String promoCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("pref_key_promo_code", promoCode);
        // The code is saved before the empty check, so submitting an empty field replaces the
        // stored code with the empty one; commit writes synchronously.
        editor.commit();

        // Null or empty input stops here with no dialog.
        if (promoCode == null || promoCode.length() <= 0)
            return;


        PromoValidator promoCodeValidator = new PromoValidator();

        String msg = "";
        // On a valid code the texts are refreshed, but licenseStatus is not changed here, so they
        // show the same state until the app restarts.
        if (promoCodeValidator.validatePromo(this, promoCode).valid) {
            msg = "Promotion enabled. Please restart app to complete";

            refreshPromoText();
            refreshButtonText();
        } else {
            msg = "Invalid promotion code";
        }

        showInfoDialog(msg);
    }

    //   ---   UI   ---   //
    public void initViews() {
        // The layout must be set before any findViewById call below, or they would return null.
        this.setContentView(R.layout.shr_pref_upgrade);

        setupToolbar();

        this.promoText = (TextView) this.findViewById(R.id.tv_01);
        this.paymentText = (TextView) this.findViewById(R.id.tv_pm);
        this.errorText = (TextView) this.findViewById(R.id.tv_er);
        this.errorText.setVisibility(View.GONE);
        this.paymentText.setVisibility(View.GONE);

        this.actionButton = (Button) this.findViewById(R.id.inc202_bt_01);
        this.actionButton.setText(buttonText);
        this.actionButton.setOnClickListener(new UpgradeClickHandler(this));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // 0xFF in the top byte makes the colour fully opaque.
        toolbar.setBackgroundColor(0xFF4D2200);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        // The title is built from the appName extra, such as "Like Share?" for an appName of
        // "Share".
        setTitle("Like " + this.appName + "?");
    }

    /**
     * For example status 1 with responseCode 803 shows the billing error dialog, status 1 with
     * code 0 starts the purchase, status 2 opens rating, and any other status does nothing.
     */
    final void handleButtonClick() {
        if (licenseStatus == 0 ||
                licenseStatus == 1) {

            // codes 800-899 mark a problem with the billing service
            if (responseCode >= 800 && responseCode <= 899) {
                showBillingErrorDialog();
            } else {
                startPurchase();
            }
        } else if (licenseStatus == 2) {
            RateHelper.rateApp(this, rateButtonText);
        }
    }

    public void startPurchase() {
        // 10001 is the request code that comes back through onActivityResult; the payload string
        // is empty.
        iabHelper.launchPurchaseFlow(this, skuSubject, 10001,
                purchaseListener, "");
    }

    public void onPurchaseFinished(Purchase purchase) {
        if (ShareConfig.debug) Log.e("PrefUpgrade", "Error: " + responseCode + ". " + responseMessage);
        logger.log("Purchase: " + responseCode + ". " + responseMessage);

        String msg = "";
        // Only code 0 counts as a completed purchase; the purchase object is used only inside this
        // branch.
        if (responseCode == 0) {
            if (ShareConfig.debug) Log.e("PrefUpgrade", "purchase: " + purchase.getOriginalJson());
            msg = "Purchase completed. Please restart app";
            buildThanksMessage(purchase);

            refreshPromoText();
            refreshButtonText();

            logger.log("Item: " + purchase.getSku());
            logger.log("Date: " + purchase.getPurchaseTime());
            logger.log("State: " + purchase.getPurchaseState());
        } else {
            // The failure message repeats the code and text so the user can report them.
            msg = "Some problem found in purchase process.\n" + responseCode + ". " + responseMessage;
        }

        showInfoDialog(msg);
        // Runs on both paths, hiding the error line on success or showing it for 800 to 899 codes.
        refreshErrorText();
    }

    public void onInventoryLoaded(InventoryResult inventory) {
        if (ShareConfig.debug) Log.e("PrefUpgrade", "Error: " + responseCode + ". " + responseMessage);
        logger.log("");
        logger.log("validationCompleted");
        logger.log("  " + responseCode + ". " + responseMessage);

        // Inventory is only inspected on code 0; the SKU details and purchase are both looked up
        // by skuSubject.
        if (responseCode == 0) {
            SkuDetails skuDetail = inventory.getSkuDetails(skuSubject);
            if (ShareConfig.debug) Log.e("PrefUpgrade", "skuDetail: " + skuDetail.getSku());

            Purchase purchase = inventory.getPurchase(skuSubject);
            if (ShareConfig.debug) Log.e("PrefUpgrade", "purchase: " + purchase.getOriginalJson());
            // The thanks message becomes upgradedText, which refreshPromoText displays only when
            // licenseStatus is 2.
            upgradedText = buildThanksMessage(purchase);

            refreshPromoText();
            refreshButtonText();

            logger.log("Item: " + purchase.getSku());
            logger.log("Date: " + purchase.getPurchaseTime());
            logger.log("State: " + purchase.getPurchaseState());
        }

        refreshErrorText();
    }

    // refresh status
    public void refreshPromoText() {
        // A status outside 0 to 2 leaves the text empty, so the view is cleared.
        String txt = "";
        if (licenseStatus == 0) {
            txt = promoMessage;
        } else if (licenseStatus == 1) {
            txt = promoMessage;
        } else if (licenseStatus == 2) {
            txt = upgradedText;
        }
        // Html.fromHtml renders the br and font tags used in buildThanksMessage and possibly in
        // promoMessage.
        this.promoText.setText(Html.fromHtml(txt));

        // The payment line is visible only for status 1, the second offer state.
        if (licenseStatus == 1) {
            this.paymentText.setVisibility(View.VISIBLE);
        } else {
            this.paymentText.setVisibility(View.GONE);
        }
    }

    public void refreshButtonText() {
        String txt = "";
        if (licenseStatus == 0) {
            txt = buttonText;
        } else if (licenseStatus == 1) {
            txt = buttonText;
        } else if (licenseStatus == 2) {
            // Status 2 relabels the button to match handleButtonClick, which rates the app instead
            // of buying.
            txt = "RATE US";
        }
        this.actionButton.setText(txt);
    }

    public void refreshErrorText() {
        // Codes outside 0 and 800 to 899 leave the error view exactly as it was.
        if (responseCode == 0) {
            this.errorText.setVisibility(View.GONE);
        } else if (responseCode >= 800 && responseCode <= 899) {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(responseCode + ". " + responseMessage);
        }

    }

    /**
     * Returns HTML, not plain text, with the order id and purchase date in grey, meant for a view
     * that renders it through Html.fromHtml.
     */
    public String buildThanksMessage(Purchase purchase) {
        return "Thanks for the nice coffee!<br><br>"
                + "<font color='#666666'>Your purchase detail<br><br>"
                + "Order Id:<br>" + purchase.getOrderId() + "<br>"
                + "Date: " + purchase.getPurchaseDate() + "<br></font>"
                ;
    }

}
