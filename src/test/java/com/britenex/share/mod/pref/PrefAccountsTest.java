/*
 * Exercises the accounts settings screen: saving default email fields through a dialog, and
 * linking and unlinking Google through a confirmation dialog. linkGoogle is public and static so
 * other test classes can reach a linked state by the same clicks; it and the link test share
 * confirm, which presses the positive action of the latest MaterialDialog.
 */
package com.britenex.share.mod.pref;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zensaro.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrefAccountsTest {

	PrefAccounts open() {
		// These two extras decide which account rows appear; with them set, the bt_qz row must be
		// GONE.
		Intent i = new Intent().putExtra("mExtraGlOa", true).putExtra("mExtraDbOn", true);
		return Robolectric.buildActivity(PrefAccounts.class, i).setup().get();
	}

	@Test
	public void emailDefaultsAreSaved() {
		PrefAccounts a = open();
		assertEquals(View.GONE, a.findViewById(R.id.bt_qz).getVisibility());
		a.findViewById(R.id.bt_email).performClick();
		a.emailToField.setText("me@home.example");
		a.emailSubjectField.setText("Diary");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Saving runs after the positive click; idling the main looper lets any work the dialog
		// posted finish before preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals("me@home.example", p.getString("default_email_to", null));
		assertEquals("Diary", p.getString("default_email_subject", null));
		// The button label is rebuilt from the saved address.
		assertTrue(((Button) a.findViewById(R.id.bt_email)).getText().toString().startsWith("Email to: me@home.example"));
	}

	/** Links Google through the accounts screen's own Link button; accounts is the intent the app opens it with. */
	public static void linkGoogle(Intent accounts) {
		// Builds the screen from the given intent, clicks Link, then confirms the dialog that
		// follows.
		Robolectric.buildActivity(PrefAccounts.class, accounts).setup().get().findViewById(R.id.bt_ga).performClick();
		confirm();
	}

	/**
	 * Link and unlink both open this dialog, so each needs this call before the result is visible.
	 */
	static void confirm() {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	@Test
	public void googleLinkAndUnlink() {
		PrefAccounts a = open();
		Button google = (Button) a.findViewById(R.id.bt_ga);
		assertEquals("Not linked", google.getText().toString());
		google.performClick();
		confirm();
		assertEquals("Link established", google.getText().toString());
		// Linking must store a non-empty refresh token.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("key_googleo_refr_token", "").length() > 0);
		google.performClick();
		confirm();
		assertEquals("Not linked", google.getText().toString());
		// The null default means this passes only if unlinking leaves the key stored as an empty
		// string rather than removing it.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("key_googleo_refr_token", null));
	}
}
