/*
 * Screen for a running upload whose single cancel button kills the whole current process rather
 * than stopping one job or closing the screen.
 */
package com.britenex.garlevia.mod.googleapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.garlevia.R;

public class UploadControlActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shr_blog_post_srv_control);

		Button cancel = (Button)findViewById(R.id.bt_cancel);
		cancel.setOnClickListener(new KillProcessListener(this));
	}
}
