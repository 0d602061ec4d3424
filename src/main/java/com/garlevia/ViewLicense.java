/*
 * Activity that runs a license check as soon as it opens and lets the user run it again with a
 * button. checkLicense disables the button, shows progress and starts the library's asynchronous
 * check, which reports to a callback object. showStatus and setBusy post their updates to a
 * handler made in onCreate. onCreateDialog supplies the unlicensed dialogs, and onDestroy releases
 * the checker.
 */
package com.garlevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ViewLicense extends Activity {
    TextView statusText;
    Button checkLicenseButton;

    private Handler handler;
    private com.google.android.vending.licensing.LicenseCheckerCallback licenseCallback;
    private com.google.android.vending.licensing.LicenseChecker licenseChecker;

    // Generate 20 random bytes, and put them here.
    private static final byte[] obfuscationSalt = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView. It enables the title bar spinner that checkLicense
        // turns on.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.view_license);

        statusText = (TextView) findViewById(R.id.status_text);
        checkLicenseButton = (Button) findViewById(R.id.check_license_button);

        checkLicenseButton.setOnClickListener(new ViewLicenseCheckListener(this));

        handler = new Handler();

        String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Library calls this when it's done.
        licenseCallback = new ViewLicenseCheckerCallback(this);

        // The checker gets this activity as its context, a policy object built from the salt
        // above, the package name and the device's ANDROID_ID, and the app's Base64 encoded public
        // key, which is used to verify license responses.
        licenseChecker = new com.google.android.vending.licensing.LicenseChecker(this,new com.google.android.a.a.t(this, new com.google.android.vending.licensing.AESObfuscator(
                obfuscationSalt, getPackageName(), deviceId)),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDB8YB2LPiiuKeZ/EIKbKrlHB5xFpJWkADoz944GLG9IDH99sV0QEQFQyf4B4p4akk0OgZvzo+dc6UbBPOaT7unI7palXH6Fx14N2T18S5124Sxdgrwq9Rk7EJkIy3b7YB4ECxOZ5wPrTw9TuSUhoiUn2OZ/frXeycpftd5dsUf8QIDAQAB");

        // The first check starts during creation; the button starts any later ones.
        checkLicense();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog id 1 gives the retry text with a Retry button, and any other id gives the buy
        // text with a Buy button. Both dialogs have Quit as the negative button.
        final boolean bRetry = (id == 1);
        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(bRetry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
                .setPositiveButton(bRetry ? R.string.retry_button : R.string.buy_button, new ViewLicensePositiveListener(this,bRetry))
                .setNegativeButton(R.string.quit_button, new ViewLicenseExitListener(this)).create();
    }

    /**
     * The button is disabled and the spinner and checking text are shown before the check starts,
     * so the button cannot start a second check until something enables it again. The result goes
     * to licenseCallback.
     */
    final void checkLicense() {
        checkLicenseButton.setEnabled(false);
        setProgressBarIndeterminateVisibility(true);
        statusText.setText(getPackageName() + "\n"+getString( R.string.checking_license));
        licenseChecker.checkAccess(licenseCallback);
    }

    /**
     * Both methods post to the handler, so the work runs on the thread that created it in
     * onCreate, the main thread, whichever thread calls them.
     */
    void showStatus(String inStatus) {
        handler.post(new ViewLicenseStatusRunnable(this,inStatus));
    }
    void setBusy(boolean inBusy) {
        handler.post(new ViewLicenseDialogRunnable(this,inBusy));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the checker release what it holds once the activity is gone.
        licenseChecker.onDestroy();
    }

    /**
     * For example, 256 gives "LICENSED", 291 gives "RETRY", 561 gives "NOT_LICENSED", and any
     * other code, such as 0, gives "UNKNOWN".
     */
    String responseToString(int response) {
        return (response == 291 ? "RETRY"
                : (response == 256 ? "LICENSED"
                : (response == 561 ? "NOT_LICENSED" : "UNKNOWN")));
    }

}
