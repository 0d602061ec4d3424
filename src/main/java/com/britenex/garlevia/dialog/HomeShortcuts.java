/*
 * Each public method builds a launch intent for one screen class named by a string, with the id or
 * tag as an extra, and hands it to install. install broadcasts the launcher's install-shortcut
 * action with a label and an icon, then shows a toast. Whether a shortcut appears is up to the
 * launcher; nothing here checks it.
 */
package com.britenex.garlevia.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.garlevia.R;

/** Home-screen shortcuts to an entry, a folder, a tag, a task list or an expense list. */
public class HomeShortcuts {

	public static void addEntryShortcut(Activity activity, long id, String title) {
		install(activity, target(activity, "com.garlevia.ViewEntry").putExtra("mSelectedId", id), title, R.drawable.ic_type_text);
	}

	public static void addFolderShortcut(Activity activity, long id, String name) {
		install(activity, target(activity, "com.garlevia.ListFolder").putExtra("mSelectedLabel", id), name, R.drawable.ic_md_folder_5);
	}

	public static void addTagShortcut(Activity activity, String tag) {
		// Tag shortcuts put a String under mSelectedLabel, while folder shortcuts put a long under
		// the same key.
		install(activity, target(activity, "com.garlevia.ListEntry")
				.putExtra("mSelectedDispMode", 0).putExtra("mSelectedLabel", tag), tag, R.drawable.ic_md_tag_5);
	}

	public static void addTaskListShortcut(Activity activity, long listId, String name) {
		install(activity, target(activity, "com.zensaro.garlevia.mod.task.ListTaskItem").putExtra("mSelectedHeaderId", listId), name, R.drawable.ic_md_task_5);
	}

	public static void addExpenseListShortcut(Activity activity, long listId, String name) {
		install(activity, target(activity, "com.britenex.garlevia.mod.expn.ListExpnItem").putExtra("mSelectedHeaderId", listId), name, R.drawable.ic_md_dollar_5);
	}

	private static Intent target(Activity activity, String className) {
		// NEW_TASK lets the launcher start the screen from outside a task; CLEAR_TOP drops any
		// activities above an existing instance of that screen.
		return new Intent(Intent.ACTION_MAIN).setClassName(activity, className)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	// The launcher's install-shortcut broadcast; the extras name the intent, the label and the icon.
	private static void install(Activity activity, Intent target, String name, int icon) {
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, icon));
		activity.sendBroadcast(add);
		// The toast shows whether or not the launcher accepted the broadcast.
		Toast.makeText(activity, R.string.share_home_screen_shortcut, Toast.LENGTH_SHORT).show();
	}
}
