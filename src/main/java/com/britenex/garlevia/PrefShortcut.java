/*
 * Sets the shortcut preference keys from ShortcutSettings and a default sequence of positions 0 to
 * 7 joined by ~, then runs the base init.
 */
package com.britenex.garlevia;

import com.britenex.garlevia.data.ShortcutSettings;
import com.britenex.share.mod.shortcut.BaseShortcutActivity;

/** Shortcut settings preference submenu
 */
public class PrefShortcut extends BaseShortcutActivity
{
	@Override
	public void init()
	{
		keyPatternPref 		= ShortcutSettings.PATTERN_PREF;
		keySequencePref		= ShortcutSettings.SEQUENCE_PREF;
		defSequence			= "0~1~2~3~4~5~6~7";
		
		super.init();
	
	}
}
