package com.britenex.share.utils;

import android.view.View;

/** Slides a bar (e.g. the toolbar) out of sight and back. */
public class AnimUtils {
	public static void hide(final View v) {
		v.animate().translationY(-v.getHeight()).setDuration(200).withEndAction(new Runnable() {
			public void run() { v.setVisibility(View.INVISIBLE); }
		});
	}

	public static void show(View v) {
		v.setVisibility(View.VISIBLE);
		v.animate().translationY(0).setDuration(200);
	}
}
