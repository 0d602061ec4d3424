package com.britenex.share.mod.backup;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

/**
 * Base of the backup managers: result fields, backup file naming (time stamp plus a tag per
 * trigger), the info file that tells whether a raw database copy fits this system, and pruning.
 */
public class DateParser {

	public static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/** Index: 0 scheduled, 1 instant, 2 by the user. */
	public static final String[] fileTags = {"_auto", "_inst", "_user"};
	public static final String[] triggerNames = {"schedule", "instant backup", "user"};

	public Context context;
	public int runMode;
	public int resultCode = 999;
	public String resultMessage = "";
	protected String backupDir;
	/** Indexed by the "backup_interval" preference. */
	public static final long[] intervalMillis = {6 * 3600000L, 24 * 3600000L, 72 * 3600000L, 168 * 3600000L};

	public DateParser(Context context, String backupDir, int runMode) {
		this.context = context;
		this.backupDir = backupDir;
		this.runMode = runMode;
	}

	/** Time in a backup file name, or 0 when the name does not start with a time stamp. */
	public static long parseTime(String fileName) {
		try {
			return fileDateFormat.parse(fileName.substring(0, 15)).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private File[] backups(String part) {
		File[] files = new File(backupDir).listFiles();
		if (files == null) return new File[0];
		ArrayList<File> list = new ArrayList<File>();
		for (File f : files) {
			if (f.isFile() && f.getName().endsWith(".msz") && f.getName().contains(part)) list.add(f);
		}
		// Newest first.
		Collections.sort(list, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		return list.toArray(new File[list.size()]);
	}

	public long lastBackupTime() {
		File[] files = backups("");
		return files.length == 0 ? 0 : files[0].lastModified();
	}

	/** Deletes the oldest backups with the tag of this type beyond "backup_max_files"; returns how many. */
	public int removeOldBackups(int type) {
		return removeOldBackups(fileTags[type]);
	}

	protected int removeOldBackups(String part) {
		int max = PreferenceManager.getDefaultSharedPreferences(context).getInt("backup_max_files", 10);
		File[] files = backups(part);
		int n = 0;
		for (int i = max; i < files.length; i++) {
			if (files[i].delete()) n++;
		}
		return n;
	}

	private String systemInfo() {
		File db = context.getDatabasePath("data");
		return context.getPackageName() + "\n" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
				+ Build.VERSION.SDK_INT + "\n" + db.getAbsolutePath() + "\n";
	}

	public void writeInfoFile(File f) {
		try (FileWriter w = new FileWriter(f)) {
			w.write(systemInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** True when the info file was written by this app on this device and system version. */
	public boolean isMadeInSameSystem(File info) {
		try (Scanner s = new Scanner(info)) {
			return s.useDelimiter("\\A").next().equals(systemInfo());
		} catch (Exception e) {
			return false;
		}
	}
}
