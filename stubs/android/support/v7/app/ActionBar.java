// Stand-in for the Android support library's ActionBar, a wrapper over the Android framework's android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/** a(boolean) = setDisplayHomeAsUpEnabled, b(boolean) = setDisplayShowHomeEnabled, c(boolean) = setHomeButtonEnabled,
 *  a(int) = setIcon, a(Drawable) = setBackgroundDrawable, a(View) = setCustomView, b(int) = setDisplayOptions,
 *  b() = getHeight, c() = show, d() = hide. Without a bar (window without one) the calls do nothing. */
public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public void setTitle(CharSequence title) { if (bar != null) bar.setTitle(title); }

    public void setDisplayHomeAsUpEnabled(boolean on) { if (bar != null) bar.setDisplayHomeAsUpEnabled(on); }

    public void a(boolean on) { setDisplayHomeAsUpEnabled(on); }

    public void b(boolean on) { if (bar != null) bar.setDisplayShowHomeEnabled(on); }

    public void c(boolean on) { if (bar != null) bar.setHomeButtonEnabled(on); }

    public void a(int iconRes) { if (bar != null) bar.setIcon(iconRes); }

    public void a(Drawable background) { if (bar != null) bar.setBackgroundDrawable(background); }

    public void a(View view) { if (bar != null) bar.setCustomView(view); }

    public void b(int options) { if (bar != null) bar.setDisplayOptions(options); }

    public void c() { if (bar != null) bar.show(); }

    public void d() { if (bar != null) bar.hide(); }

    public int b() { return bar == null ? 0 : bar.getHeight(); }
}
