package com.britenex.garlevia.data;

/** Preference keys of the shortcut slots screen (PrefShortcut). */
public class ShortcutSettings {
	public static final String PATTERN_PREF = "shortcut_pattern";
	public static final String SEQUENCE_PREF = "shortcut_sequence";
}
