package com.britenex.garlevia.mod.backup;

import android.content.Context;

import com.britenex.garlevia.PrefBackupLocal;
import com.britenex.share.utils.ZipUtils;
import com.garlevia.data.MyApp;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Backup jobs of the first backup screen and service: one zip per backup, named by its time,
 * holding the database copy (DB_EXT) and the XML export (PREF_EXT). Progress is not reported.
 */
public class BackupHelper extends BackupManager {

	public static final String ZIP_EXT = ".msz";
	public static final String DB_EXT = ".data";
	public static final String PREF_EXT = ".xml";
	public static final String LITE_DIR = liteBackupDir;
	public static final String DEMO_DIR = demoBackupDir;
	public static final String DEMO_ALT_DIR = advrBackupDir;
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
	public static final String[][] syncPairs = dropboxSyncFolders;
	public static final String logPath = backupPath;
	/** Result of the last startBackup: 0 or the failed step's code. */
	public static int errorCode;

	public BackupHelper(Context context, int runMode) {
		super(context, 1);
	}

	public static long intervalMillis(int index) {
		return intervalMillis[index];
	}

	/** Returns the path of the new zip. */
	public String startBackup() {
		String stub = MyApp.backupDir + File.separator + DATE_FORMAT.format(System.currentTimeMillis());
		new File(MyApp.backupDir).mkdirs();
		backupDatabase(stub + DB_EXT);
		if (resultCode == 0) exportXml(stub + PREF_EXT);
		if (resultCode == 0) ZipUtils.zip(new File(stub + ZIP_EXT), new String[] {stub + DB_EXT, stub + PREF_EXT});
		new File(stub + DB_EXT).delete();
		new File(stub + PREF_EXT).delete();
		errorCode = resultCode == 0 && !new File(stub + ZIP_EXT).isFile() ? 500 : resultCode;
		return stub + ZIP_EXT;
	}

	public void createBackup() {
		startBackup();
	}

	/** Restores from the XML export in the zip, or from the database copy when there is no XML. */
	public void restoreBackup(File zip) {
		String stub = zip.getAbsolutePath().replaceFirst("\\" + ZIP_EXT + "$", "");
		File xml = new File(stub + PREF_EXT), dat = new File(stub + DB_EXT);
		resultCode = 220;
		resultMessage = "Unzip failed";
		if (ZipUtils.unzip(zip)) {
			if (xml.isFile()) importXml(xml.getPath());
			else restoreDatabase(dat.getPath());
		}
		xml.delete();
		dat.delete();
		if (resultCode != 0 && context instanceof PrefBackupLocal)
			((PrefBackupLocal) context).showErrorMessage(resultCode + ". " + resultMessage);
	}

	/** Keeps the newest backups up to the "backup_max_files" setting. */
	public void finish() {
		removeOldBackups(ZIP_EXT);
	}
}
