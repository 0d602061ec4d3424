/*
 * Same as IdClickDispatcher: it forwards the clicked view's id to the bar's onItemAction.
 */
package com.garlevia.data;

import android.view.View;

class IdClickDispatcherAlt implements android.view.View.OnClickListener {
	final ActionButtonBar bar;

    IdClickDispatcherAlt(ActionButtonBar bar_) {
		this.bar = bar_;
	}

	@Override
	public void onClick(View v) {
	    bar.onItemAction(v.getId());
	}
}
