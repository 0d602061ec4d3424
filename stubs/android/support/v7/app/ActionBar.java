// Stand-in for the Android support library's ActionBar, a wrapper over the Android framework's android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Without a bar (window without one) the calls do nothing. */
public class ActionBar {
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    final android.app.ActionBar bar;

    /**
     * A null bar is wrapped rather than reported, while the support library's getSupportActionBar
     * returns null when the window has no action bar.
     */
    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public void setTitle(CharSequence title) { if (bar != null) bar.setTitle(title); }

    public void setDisplayHomeAsUpEnabled(boolean on) { if (bar != null) bar.setDisplayHomeAsUpEnabled(on); }

    public void setDisplayShowHomeEnabled(boolean on) { if (bar != null) bar.setDisplayShowHomeEnabled(on); }

    public void setHomeButtonEnabled(boolean on) { if (bar != null) bar.setHomeButtonEnabled(on); }

    public void setIcon(int iconRes) { if (bar != null) bar.setIcon(iconRes); }

    public void setBackgroundDrawable(Drawable background) { if (bar != null) bar.setBackgroundDrawable(background); }

    public void setCustomView(View view) { if (bar != null) bar.setCustomView(view); }

    public void setDisplayOptions(int options) { if (bar != null) bar.setDisplayOptions(options); }

    public void show() { if (bar != null) bar.show(); }

    public void hide() { if (bar != null) bar.hide(); }

    public int getHeight() { return bar == null ? 0 : bar.getHeight(); }
}
