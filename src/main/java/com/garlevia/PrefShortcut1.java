/*
 * Configures the top shortcut bar's preference screen with its icons, long labels and a
 * tilde-separated default order, then runs the base setup.
 */
package com.garlevia;

import com.garlevia.data.TopShortcutBar;
import com.britenex.share.mod.shortcut.PrefShortcutBase;

public class PrefShortcut1 extends PrefShortcutBase {

	@Override
	public void setupShortcuts() {
		icons = TopShortcutBar.shortcutIcons;
		labels = TopShortcutBar.shortcutLongLabels;
		defaultOrder = "0~13~1~12~2~3~4~5~6~7";
		super.setupShortcuts();
	}
}
