/*
 * Static helpers that switch a view between shown and GONE; a GONE view also gives up its layout
 * space.
 */
package com.britenex.share.utils;

import android.view.View;

public class ViewUtils {

    public static void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static void hideView(View v) {
        v.setVisibility(View.GONE);
    }
}
