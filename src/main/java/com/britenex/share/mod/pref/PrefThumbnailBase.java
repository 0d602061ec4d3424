/*
 * Builds the thumbnail settings screen in code: a radio group whose selection is written straight
 * to preferences, and a button that runs processRegenerate on a worker thread behind a modal
 * progress dialog. The result toast is posted back to the main looper and reads regeneratedCount.
 * onDestroy dismisses and nulls the dialog, so a post that lands after the screen is gone finds
 * nothing to update.
 */
package com.britenex.share.mod.pref;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Thumbnail settings: the thumbnail choice (key_thumbnail_choice, 0..2) and a button that rebuilds
 * every thumbnail in the background through processRegenerate(), which sets regeneratedCount.
 */
public class PrefThumbnailBase extends Activity {
	static final String[] choices = { "Small", "Medium", "Large" };
	protected int regeneratedCount;
	private SharedPreferences prefs;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		RadioGroup group = new RadioGroup(this);
		for (int i = 0; i < choices.length; i++) {
			RadioButton rb = new RadioButton(this);
			// Ids are the choice index plus one; the listener below subtracts one again, so both
			// must change together.
			rb.setId(i + 1);
			rb.setText(choices[i]);
			group.addView(rb);
		}
		// Stored 0, 1 or 2 checks id 1, 2 or 3; with nothing stored the default 2 checks id 3,
		// Large.
		group.check(prefs.getInt("key_thumbnail_choice", 2) + 1);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int id) {
				// Saved on every change, so there is no separate save step when leaving the
				// screen.
				prefs.edit().putInt("key_thumbnail_choice", id - 1).commit();
			}
		});
		root.addView(group);
		Button regenerate = new Button(this);
		regenerate.setText("Regenerate thumbnails");
		regenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { startRegenerate(); }
		});
		root.addView(regenerate);
		setContentView(root);
	}

	public void startRegenerate() {
		// Indeterminate and not cancelable, so the screen stays blocked until the worker posts
		// back.
		progressDialog = ProgressDialog.show(this, null, "Regenerating thumbnails ...", true, false);
		// Bound to the main looper so the dialog and toast are touched on the UI thread, not on
		// the worker.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				processRegenerate();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// onDestroy nulls the dialog, so a result arriving after the screen is
						// gone is dropped.
						if (progressDialog == null) return;
						progressDialog.dismiss();
						Toast.makeText(PrefThumbnailBase.this, regeneratedCount + " thumbnails regenerated", Toast.LENGTH_LONG).show();
					}
				});
			}
		}.start();
	}

	/**
	 * Hook that runs on the worker thread; subclasses rebuild the thumbnails here and set
	 * regeneratedCount for the toast. Being synchronized, two overlapping runs execute one after
	 * the other.
	 */
	public synchronized void processRegenerate() {
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
