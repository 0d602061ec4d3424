/*
 * Chooses the first screen from default preferences. It starts ViewPasscode with extra mExtraMode
 * 0 when lock_enabled is true and the stored passcode differs from the encrypted default;
 * otherwise it starts Main. It then finishes itself so Back does not return here.
 */
package com.britenex.garlevia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import com.britenex.garlevia.mod.passcode.ViewPasscode;
import com.britenex.share.mod.passcode.PasscodeCrypto;

/** Entry activity; shows the passcode view when a passcode lock is set, otherwise opens Main. */
public class Launcher extends Activity 
{
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		preferences		= PreferenceManager.getDefaultSharedPreferences(this);
		// On any exception the trace is printed and pcDefault keeps its initial value.
		String pcDefault= ""; try { pcDefault 		= PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", ""); } catch (Exception e){ e.printStackTrace(); }
		boolean lockOn	= preferences.getBoolean("lock_enabled", false);
		// A missing key yields pcDefault itself, so a passcode that was never set opens Main.
		String pcPref	= preferences.getString("lock_passcode", pcDefault);
		
		Intent intent;
		if (!lockOn || pcDefault.equals(pcPref))	// Passcode OFF or DEFAULT
		{
			intent = new Intent();
			intent.setClass(Launcher.this, Main.class);
		}
		else
		{
			intent = new Intent();
			intent.setClass(Launcher.this, ViewPasscode.class);
			intent.putExtra("mExtraMode", 0);
		}
		
		startActivity(intent);
		finish();
	}
}
