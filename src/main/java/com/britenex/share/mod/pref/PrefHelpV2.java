package com.britenex.share.mod.pref;

import android.os.Bundle;

/** Help page mExtraHelpMsgType of the app named by the intent extras. */
public class PrefHelpV2 extends BaseHelpActivity {

	@Override
	public void init() {
		Bundle ex = getIntent().getExtras();
		if (ex != null) {
			page = ex.getInt("mExtraHelpMsgType");
			version = ex.getInt("mExtraHelpAppMode");
			name = ex.getString("mExtraHelpAppId");
			if (ex.getString("mExtraHelpLanguage") != null) iso = ex.getString("mExtraHelpLanguage");
		}
		super.init();
	}
}
