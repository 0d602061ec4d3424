/*
 * Configures the bottom shortcut bar's preference screen with the option switched off, its own
 * order preference key, icons, long labels and a tilde-separated default order, then runs the base
 * setup.
 */
package com.garlevia;

import com.garlevia.data.BottomShortcutBar;
import com.britenex.share.mod.shortcut.PrefShortcutBase;

public class PrefShortcut2 extends PrefShortcutBase {

	@Override
	public void setupShortcuts() {
		optionEnabled = false;
		icons = BottomShortcutBar.icons;
		labels = BottomShortcutBar.longLabels;
		orderPrefKey = "showhide_shortcut_order2";
		defaultOrder = "0~1~3";
		super.setupShortcuts();
	}
}
