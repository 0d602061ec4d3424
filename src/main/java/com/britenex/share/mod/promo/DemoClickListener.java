/*
 * Tapping the demo banner text asks DemoManager to open the detail screen, which it does only
 * while the demo is enabled.
 */
package com.britenex.share.mod.promo;

import android.view.View;

final class DemoClickListener implements View.OnClickListener {
    final DemoManager demoManager;

    DemoClickListener(DemoManager manager) {
	    demoManager = manager;
    }


	@Override
	public void onClick(View view) {
	    demoManager.openDetail();
	}

}
