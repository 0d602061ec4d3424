/*
 * Untitled prompt window that shows an app's icon, title and HTML description passed as intent
 * extras, with a "Get Pro!" button and an underlined "No. thanks" link. onCreate reads the extras,
 * initViews inflates the layout and wires both listeners, then bindContent fills the views, which
 * exist only after initViews. GetProClickListener reads packageName to build the store link.
 */
package com.britenex.share.mod.promo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaro.share.R;
import com.zensaro.share.ShareConfig;

public class DemoDetailActivity extends Activity {

    private TextView bodyView;
    private TextView titleView;
    private ImageView iconView;

    protected String title;
    protected String detailHtml;
    protected String packageName;
    protected int iconRes;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView in initViews, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (ShareConfig.debug) {
	        // debug
	        Log.e("ViewDemoDetail", "onCreate - start");
        }

        Bundle extras = getIntent().getExtras();
        // Without extras, the strings stay null and iconRes stays 0.
        if (extras != null) {
        	// The key names match those DemoManager.openDetail puts.
        	title = (String) extras.getString("mExtraAppName");
        	packageName = (String) extras.getString("mExtraPkgName");
        	iconRes = extras.getInt("mExtraIconRes");
        	detailHtml = extras.getString("mExtraDemoText");
        }

        initViews();
        bindContent();
    }


	public void initViews() {
		setContentView(R.layout.shr_pref_love_us);

    	iconView = (ImageView) findViewById(R.id.iv_01);
    	titleView = (TextView) findViewById(R.id.tv_01);
    	bodyView = (TextView) findViewById(R.id.tv_02);
    	
        Button btRate = (Button) findViewById(R.id.bt_rate);
        TextView tvNo = (TextView) findViewById(R.id.tv_nothanks);

		String pro = "Get Pro!";
		btRate.setText(pro);
				
		String noTh = new String("No. thanks");
		SpannableString content1 = new SpannableString(noTh);
        // The underline covers the whole text, from 0 to its length, with no span flags.
        content1.setSpan(new UnderlineSpan(), 0, noTh.length(), 0);
        tvNo.setText(content1);
		tvNo.setBackgroundResource(R.drawable.bt_gen_nnn);

        btRate.setOnClickListener(new GetProClickListener(this));
        tvNo.setOnClickListener(new CloseClickListener(this));
	}

	public void bindContent() {
		String titleStr = title;
		String body = detailHtml;
		iconView.setImageResource(iconRes);

		titleView.setText(titleStr);
		
        // Makes links in the HTML body respond to taps.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyView.setText(Html.fromHtml(body));
	}
}
