/*
 * Shows an about screen: onCreate copies the icon resource, app name and link from the launching
 * intent's extras into fields, then initViews inflates the layout, hides the action bar, sets the
 * icon and renders the HTML from buildAboutHtml into the text view.
 */
package com.britenex.share.mod.pref;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaro.share.R;
import com.zensaro.share.ShareConfig;

import java.util.Calendar;

public class PrefAboutUs extends Activity{
	protected int iconRes;
	protected String appName;
	protected String homeLink;
	
	private ImageView iconView;
	private TextView bodyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ShareConfig.debug)Log.e("PrefAboutUs", "onCreate - start");
		// Without extras the fields keep their defaults, so the icon id stays 0 and the name and
		// link are concatenated into the HTML as the text null.
		Bundle ex = getIntent().getExtras();
		if (ex != null){
			iconRes = ex.getInt("mExtraIconRes");
			appName = ex.getString("mExtraAppName");
			homeLink = ex.getString("mExtraHomeLink");
		}
		initViews();
				
	}
	
	public void initViews() {
		setContentView(R.layout.shr_pref_about_us);
		hideActionBar();
		iconView = (ImageView) findViewById(R.id.iv_01);
		bodyView = (TextView) findViewById(R.id.tv_01);
		
		iconView.setImageResource(iconRes);
		bodyView.setText(Html.fromHtml(buildAboutHtml()));
	}
	
	public void hideActionBar(){
		getActionBar().hide();
	}
	
	public String buildAboutHtml(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		String about = "<h3>About "+appName+"</h3><p>Release note, News, and Help are available online. Please check<br>"+
				homeLink+"<br><br></p>"+
				
				"<br><h3>About Us</h3><p>\u2022 2009 - "+year+" by Example Studio.<br>" +
				"All rights reserved<br><br>" +				
				"For more information, please visit<br>" +
				"www.example-studio.example</p>";
		return about;
		
	}
	
	
}
