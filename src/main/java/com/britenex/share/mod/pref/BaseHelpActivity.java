package com.britenex.share.mod.pref;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Help screen: points to the online help of app "name" in language "iso". Subclasses set version,
 * name, iso (and page) in init() before calling it.
 */
public class BaseHelpActivity extends Activity {
	protected int version;
	protected String name;
	protected String iso = "en";
	protected int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		String url = "http://app.example/help/" + iso + "/v" + version + (page > 0 ? "/" + page : "");
		setTitle(name);
		TextView tv = new TextView(this);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(Html.fromHtml("<p>Help for " + name + " is online:</p><p><a href=\"" + url + "\">" + url + "</a></p>"));
		setContentView(tv);
	}
}
