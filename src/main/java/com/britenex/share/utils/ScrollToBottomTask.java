package com.britenex.share.utils;

import android.widget.ScrollView;

/** Scrolls the log view to its end. */
class ScrollToBottomTask implements Runnable {
	final ViewLogFile owner;

	ScrollToBottomTask(ViewLogFile owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
