package com.britenex.share.mod.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class GetProClickListener implements View.OnClickListener {
    final DemoDetailActivity activity;

    GetProClickListener(DemoDetailActivity activity) {
	    this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri marketUrl = Uri.parse("market://details?id=" + activity.packageName);

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUrl);
        try {
        	activity.startActivity(marketIntent);
            // Reached only if startActivity did not throw, so the prompt stays open when no app
            // handles the link.
            activity.finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity,
            	"Couldn't launch the play store", Toast.LENGTH_LONG).show();
        }
    }
}
