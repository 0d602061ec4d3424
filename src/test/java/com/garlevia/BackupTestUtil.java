package com.garlevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Shared steps of the backup, export and import tests. */
public class BackupTestUtil {

	/** Runs the main looper until cond holds (worker threads post their results to it); a cond that throws, as a
	 *  query during a restore does, does not hold yet. */
	public static void await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 300 && !holds(cond); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean holds(BooleanSupplier cond) {
		try {
			return cond.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The first ListView in a dialog. */
	public static android.widget.ListView listOf(android.app.Dialog d) {
		return find(d.getWindow().getDecorView());
	}

	private static android.widget.ListView find(android.view.View v) {
		if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Presses OK on the latest AlertDialog (its click arrives through the main looper). */
	public static void confirm() {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void makeDirs() {
		for (String d : new String[] {MyApp.backupDir, MyApp.exportDir, MyApp.autoExpDir}) {
			new File(d).mkdirs();
			com.britenex.share.utils.FileUtils.deleteFiles(d, null);
		}
	}

	public static long addNote(String title, String body) {
		DiaryDatabase db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		long id = db.insertNote(title, body, 1700000000000L, 1, "N", 0);
		db.close();
		return id;
	}

	/** Titles of all notes, sorted, joined by ",". */
	public static String titles() {
		DiaryDatabase db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();
		android.database.Cursor c = db.queryActiveNotesOrdered(DiaryDatabase.noteColumns, "title");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(sb.length() > 0 ? "," : "").append(c.getString(1));
		c.close();
		db.close();
		return sb.toString();
	}
}
