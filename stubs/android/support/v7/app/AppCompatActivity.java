// Stand-in for the Android support library's AppCompatActivity, built on the Android framework's android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.view.Window;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        // the window's own action bar (theme DarkActionBar) stays; a toolbar takes over only where there is none
        if (!getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() { return new ActionBar(getActionBar()); }
}
