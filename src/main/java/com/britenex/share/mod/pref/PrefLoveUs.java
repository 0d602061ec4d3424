/*
 * Shows a small dialog-like screen that either advertises a paid upgrade or asks the user for a
 * rating. onCreate reads the mode, app name, package name, icon and demo text from the launching
 * Intent's extras. It then inflates the layout through initViews and picks one of two fillers for
 * the same views. Finally it attaches click listeners that are given this activity.
 */
package com.britenex.share.mod.pref;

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

import com.zensaro.share.ShareConfig;
import com.britenex.share.R;

public class PrefLoveUs extends Activity {

    /**
     * Stays 0 when the Intent has no extras, so a bare launch shows the demo layout with no title
     * and an empty message.
     */
    protected int displayMode;

    protected String appName;
    protected String pkgName;
    protected int iconRes;
    protected String demoText;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private Button rateButton;
    private TextView noThanksView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView in initViews, because Android rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ShareConfig.debug) { Log.e("PrefLoveUs", "onCreate - start"); }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent mode also falls into the
            // demo branch.
            displayMode = extras.getInt("mExtraDisplayMode");
            appName = extras.getString("mExtraAppName");
            pkgName = extras.getString("mExtraPkgName");
            iconRes = extras.getInt("mExtraIconRes");
            demoText = extras.getString("mExtraDemoText");
        }//endif

        // Must precede either show method, since both write into the views looked up here.
        initViews();

        // Modes 0 and 2 show the demo text; any other mode asks for a rating.
        if (displayMode == 0 || displayMode == 2) {
            showDemoLayout();
        } else {
            showLoveLayout();
        }//endif

        rateButton.setOnClickListener(new RateButtonClickListener(this));
        noThanksView.setOnClickListener(new NoThanksClickListener(this));

    }//onCreate




    public void initViews() {

        setContentView(R.layout.shr_pref_love_us);

        iconView = (ImageView) findViewById(R.id.iv_01);
        titleView = (TextView) findViewById(R.id.tv_01);
        messageView = (TextView) findViewById(R.id.tv_02);
        rateButton = (Button) findViewById(R.id.bt_rate);
        noThanksView = (TextView) findViewById(R.id.tv_nothanks);

    }//initViews




    public void showDemoLayout() {


        String title = appName;
        String message = demoText;
        String noThanks = new String("No. thanks");
        SpannableString noThanksSS = new SpannableString(noThanks);
        // The underline spans the whole label, from index 0 to its length.
        noThanksSS.setSpan(new UnderlineSpan(), 0, noThanks.length(), 0);

        iconView.setImageResource(iconRes);
        titleView.setText(title);

        // Lets links inside the HTML demo text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The null guard keeps Html.fromHtml from receiving null when no demo text was passed.
        messageView.setText(Html.fromHtml(message != null ? message : ""));

        rateButton.setText("Get Pro!");
        noThanksView.setText(noThanksSS);

    }//showDemoLayout




    /**
     * Leaves the icon as the layout defines it, and a null appName is concatenated as the text
     * "null".
     */
    public void showLoveLayout() {

        String title = "Love it!";

        String message = "If you like " + appName + ", "
                + "please support us with review. "
                + "It will help us to further improve this app.\n\n"
                + "Thanks a lot :)";

        String noThanks = new String("No. thanks");
        SpannableString noThanksSS = new SpannableString(noThanks);
        noThanksSS.setSpan(new UnderlineSpan(), 0, noThanks.length(), 0);

        titleView.setText(title);
        messageView.setText(message);
        rateButton.setText("Yes, I'll rate");
        noThanksView.setText(noThanksSS);

    }//showLoveLayout


}//end PrefLoveUs class
