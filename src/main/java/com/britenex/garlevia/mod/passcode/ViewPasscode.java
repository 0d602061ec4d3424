/*
 * Sets up the shared passcode screen with the app icon as state flag, the app name as label and
 * ListTop as target class, then runs the parent layout setup.
 */
package com.britenex.garlevia.mod.passcode;

import com.garlevia.ListTop;
import com.garlevia.R;
import com.britenex.share.mod.passcode.PasscodeActivity;

/**
 * ----------------------------------------------------------------------------- <pre>
 * Passcode Lock screen
 * </pre>
 * ----------------------------------------------------------------------------
 */
public class ViewPasscode extends PasscodeActivity {

    @Override
    public void initLayout() {

        this.stateFlag = R.drawable.zensaro_icon;
        this.label = getString(R.string.app_name);
        this.targetClass = ListTop.class;
        super.initLayout();
    }

}
