package com.britenex.garlevia.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Writes an intent's action, data and extras to the log under the given tag. */
public class IntentLogger {
	public static void logIntent(String tag, Intent intent) {
		if (intent == null) {
			Log.e(tag, "intent: null");
			return;
		}
		Log.e(tag, "intent: " + intent.getAction() + ", " + intent.getDataString());
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet())
				Log.e(tag, "extra " + key + ": " + extras.get(key));
	}
}
