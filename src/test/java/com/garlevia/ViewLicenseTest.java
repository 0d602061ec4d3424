/*
 * Drives the license screen under Robolectric, where the check is expected to be refused. One test
 * checks the status text and the unlicensed dialog, then expects the dialog's negative button to
 * finish the activity. The other test dismisses that dialog and retries through the check button.
 * Both tests idle the main looper before asserting so that queued main-thread work has run.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewLicenseTest {

    @Test
    public void licenceCheckIsRefusedAndQuitCloses() {
        ViewLicense a = Robolectric.buildActivity(ViewLicense.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.statusText.getText().toString().endsWith(a.getString(R.string.dont_allow)));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.unlicensed_dialog_body), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void checkAgainIsRefusedAgain() {
        ViewLicense a = Robolectric.buildActivity(ViewLicense.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Clearing the status first means the later endsWith check can only pass if this retry
        // wrote the refusal again.
        a.statusText.setText("");
        a.checkLicenseButton.performClick();
        // The button is expected to stay disabled while the retry is pending and to be enabled
        // again once the looper has run.
        assertFalse(a.checkLicenseButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.statusText.getText().toString().endsWith(a.getString(R.string.dont_allow)));
        assertTrue(a.checkLicenseButton.isEnabled());
    }
}
