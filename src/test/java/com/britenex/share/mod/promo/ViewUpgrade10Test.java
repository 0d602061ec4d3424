/*
 * Tests the upgrade screen against a billing test double, where BillingTestAccess.setPaid marks a
 * SKU as bought. start builds the screen with a fixed SKU and promo extras; latestDialogText
 * flattens the latest dialog's non-button text so its message can be matched. Paid state is
 * static, so the paid test resets it in finally.
 */
package com.britenex.share.mod.promo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.android.vending.billing.BillingTestAccess;
import com.afollestad.materialdialogs.MaterialDialog;
import com.britenex.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewUpgrade10Test {

    private ViewUpgrade10 start() {
        Intent i = new Intent().putExtra("mExtraSkuSubject", "upgrade_pro").putExtra("mExtraAppName", "Orange Diary")
                .putExtra("mExtraPromoText", "Go pro").putExtra("mExtraButtonText", "UPGRADE")
                .putExtra("mExtraPromoBaseDir", org.robolectric.RuntimeEnvironment.getApplication().getFilesDir().getPath());
        return Robolectric.buildActivity(ViewUpgrade10.class, i).setup().get();
    }

    private String latestDialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(View v) {
        // Button extends TextView, so it is excluded explicitly; otherwise dialog action labels
        // would mix into the message text.
        if (v instanceof TextView && !(v instanceof Button)) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // The loop test also checks ViewGroup, so leaf views that are not text add an empty
        // string.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            sb.append(text(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void unpaidUpgradeOffersPurchaseThatDoesNotGoThrough() {
        ViewUpgrade10 a = start();
        Button bt = (Button) a.findViewById(R.id.inc202_bt_01);
        assertEquals("UPGRADE", bt.getText().toString());
        // An unpaid SKU leaves responseCode at 8; a click then reports a purchase failure and
        // stores no SKU.
        assertEquals(8, a.responseCode);
        bt.performClick();
        assertTrue(latestDialogText().contains("Some problem found in purchase process.\n6. Unable to buy item"));
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(a).getString("key_iab_sku1", ""));
    }

    @Test
    public void paidUpgradeIsKeptAndAsksForRating() {
        BillingTestAccess.setPaid("upgrade_pro", true);
        try {
            // Each start() builds a new screen; both must see the paid state, one through
            // responseCode 0 and one through the button label turning to "RATE US".
            assertEquals(0, start().responseCode);
            assertEquals("RATE US", ((Button) start().findViewById(R.id.inc202_bt_01)).getText().toString());
        } finally {
            BillingTestAccess.setPaid("upgrade_pro", false);
        }
    }

    @Test
    public void wrongPromoCodeIsRefused() {
        ViewUpgrade10 a = start();
        // Menu item id 10 opens the promo code dialog.
        a.onOptionsItemSelected(new RoboMenuItem(10));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.getCustomView().findViewById(R.id.et_01)).setText("p0000001234d000000");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the result dialog appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialogText().endsWith("Invalid promotion code"));
        // A refused code leaves the screen in its unpaid state.
        assertEquals("UPGRADE", ((Button) a.findViewById(R.id.inc202_bt_01)).getText().toString());
    }
}
