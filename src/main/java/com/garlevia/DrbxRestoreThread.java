/*
 * Restores app data from the newest Dropbox backup on a worker thread. It finds and downloads the
 * backup archive, fetches any media files missing locally, makes a tag-free copy of the archive
 * name and unzips it. It then restores either from the extracted DAT file or by XML import.
 * Progress goes out through owner.setStatusMessage and the outcome through owner.errorCode and
 * errorMessage. Each path that runs to an end sends handler message 3, which shows dialog 21 or
 * 22. A path that stops because owner.destroyed is set returns without sending anything.
 */
package com.garlevia;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupManager;
import com.zensaro.share.ShareConfig;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Thread to restore files from Dropbox
 */
class DrbxRestoreThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxRestoreThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		// errorCode starts at 999, so anything that reads it before the latest backup is found
		// sees a failure.
		owner.errorCode = 999;
		owner.errorMessage = "";
		
		owner.utils.log(2, "Restore start");
		
		// Download data.
		owner.setStatusMessage("Downloading files...\nbackup file");
		// Each destroyed check between steps stops the work once the screen has gone, and leaves
		// files from earlier steps in place.
		if (owner.destroyed) return;
		
		// Get the most recent backup.
		owner.dropboxApi.findLatestBackup();
		// An empty latestBackupName means nothing was found. Dropbox's own error is passed
		// through, and without one the code is 200.
		if (owner.dropboxApi.latestBackupName.length() == 0) {
			if (owner.dropboxApi.errorCode > 0) {
				owner.errorCode = owner.dropboxApi.errorCode;
				owner.errorMessage = owner.dropboxApi.errorMessage;
			} else {
				owner.errorCode = 200;
				owner.errorMessage = "No backup found in Dropbox.";
			}
			owner.handler.sendEmptyMessage(3);
			return;
		}
		
		owner.errorCode = 0;
		owner.latestBackupTime = owner.dropboxApi.latestBackupTime;
		owner.latestBackup = owner.dropboxApi.latestBackupName;
		
		owner.utils.log(2, "1.most recent backup: " + owner.latestBackup);
		
		// Download it.
		if (owner.destroyed) return;
		// The archive is saved as MyApp.backupDir plus its name, and is read from /backup/ plus
		// the same name on Dropbox.
		String backupFileFullPath = MyApp.backupDir
				+ File.separator + owner.latestBackup;
		owner.dropboxApi.downloadFile(backupFileFullPath,
				"/backup/" + owner.latestBackup);
		// A failed download becomes 216, with Dropbox's code folded into the message text.
		if (owner.dropboxApi.errorCode > 0) {
			owner.errorCode = 216;
			owner.errorMessage = owner.dropboxApi.errorCode + ". " + owner.dropboxApi.errorMessage;
			owner.handler.sendEmptyMessage(3);
			return;
		}
		
		// Check downloaded file
		File backupFile = new File(backupFileFullPath);
		// The file must actually exist after the download call; otherwise the restore stops with
		// 217.
		if (!backupFile.isFile()) {
			owner.errorCode = 217;
			owner.errorMessage = "Found problem in downloaded backup file.";
			owner.handler.sendEmptyMessage(3);
			return;
		}
		
		// Now sync Dropbox files to the local folder.
		owner.utils.log(2, "2.download backup");
		
		// build a list of files in Dropbox, and a list of files
		// in local, and find which file is missing
		owner.imageCount = 0;
		// These locals hold each folder's sync result and only reach the owner if a download
		// fails.
		int errorCode = 999;
		String errorMessage = "Unknown error";
		for (int i=0; i<BackupManager.mediaSyncFolders.length; i++) {
			if (owner.destroyed) return;
			
			// Each row is [local dir, Dropbox dir]. Both are joined to file names with no
			// separator added, so each must end with one.
			String outputDir = BackupManager.mediaSyncFolders[i][0];
			String inputDir = BackupManager.mediaSyncFolders[i][1];
			List<String> dropboxFiles = new ArrayList<String>();
			List<String> localFiles = new ArrayList<String>();
			List<String> targetFiles = new ArrayList<String>();
			// listFolder fills folderEntries; a Dropbox error gives 244 and a null list gives 243.
			owner.dropboxApi.listFolder(inputDir);
			if (owner.dropboxApi.errorCode > 0) {
				owner.errorCode = 244;
				owner.errorMessage = "Dropbox "
						+ owner.dropboxApi.errorCode + ". " + owner.dropboxApi.errorMessage;
				owner.handler.sendEmptyMessage(3);
				return;
			}
			if (owner.dropboxApi.folderEntries == null) {
				owner.errorCode = 243;
				owner.errorMessage = "Null content received from Dropbox";
				owner.handler.sendEmptyMessage(3);
				return;
			}
			int dropboxCount = owner.dropboxApi.folderEntries.size();
			for (int j=0; j<dropboxCount; j++) {
				dropboxFiles.add(owner.dropboxApi.folderEntries.get(j).fileName());
			}
			File outputDirFile = new File(outputDir);
			if (outputDirFile != null) {
				File[] localFilesArr = outputDirFile.listFiles();
				// listFiles returns null when the local folder is missing, which leaves localFiles
				// empty so every Dropbox file is downloaded.
				if (localFilesArr != null) {
					for (File f : localFilesArr)
						localFiles.add(f.getName());
				}
			}
			// Files are matched by name only. For example, Dropbox {a, b, c} against local {b}
			// downloads a and c, and b is skipped even if its content differs.
			int dropboxFileCount = dropboxFiles.size();
			for (int j=0; j<dropboxFileCount; j++) {
				String fileName = dropboxFiles.get(j);
				if (!localFiles.contains(fileName)) {
					targetFiles.add(fileName);
				}
			}
			// sync, download each file
			int dlCount = targetFiles.size();
			if (ShareConfig.debug)
				Log.e("PrefBackupDrbx", "syncDir: Count: " + dlCount);
			if (dlCount != 0) {
				for (int j=0; j<dlCount; j++) {
					if (owner.destroyed) return;
					// The progress text counts from 1, for example "image file: 2/3" for the
					// second of three files.
					owner.setStatusMessage("Downloading files...\n" +
							"image file: " + (j+1) + "/" + dlCount);
					
					String fileName = targetFiles.get(j);
					
					owner.dropboxApi.downloadFile(
							outputDir + fileName,
							inputDir + fileName);
					
					// The first failed download ends this folder's loop. The check after the loop
					// then skips the remaining folders, so later files are never tried.
					if (owner.dropboxApi.errorCode != 0) {
						errorCode = owner.dropboxApi.errorCode;
						errorMessage = owner.dropboxApi.errorMessage;
						break;
					} else {
						errorCode = 0;
						errorMessage = "";
					}
					// imageCount counts only files whose download reported no error.
					owner.imageCount += 1;
				}
			} else {
				errorCode = 0;
				errorMessage = "";
			}
			
			// check error
			if (errorCode != 0) break;
		}
		// A media sync failure becomes 218, carrying the Dropbox code and message.
		if (errorCode != 0) {
			owner.errorCode = 218;
			owner.errorMessage = "Dropbox "
					+ errorCode + ". " + errorMessage;
			owner.handler.sendEmptyMessage(3);
			return;
		}
		owner.utils.log(2, "3.download " + owner.imageCount + " images");
		
		
		// remove unwanted characters from the backup file name
		if (owner.destroyed) return;
		String fileName = backupFileFullPath;
		// Each fileTags entry is used as a regular expression and removed from the whole path, not
		// just the file name.
		for (String badChar : BackupManager.fileTags) {
			fileName = fileName.replaceAll(badChar, "");
		}
		File backupFileRenamed = new File(fileName);
		// If nothing was removed, backupFileRenamed names the downloaded archive itself, so no
		// copy is made.
		if (fileName.equals(backupFileFullPath)) {
			owner.utils.log(2, "4.copy backup : skip");
		} else {
			// copy the new file
			boolean ok = FileUtils.copyFile(backupFile, backupFileRenamed);
			if (ok) {
				owner.utils.log(2, "4.copy backup: " + backupFileRenamed.getName());
			} else {
				owner.errorCode = 219;
				owner.errorMessage = "Copy failed.";
				owner.handler.sendEmptyMessage(3);
				return;
			}
		}
		
		// unzip the backup
		boolean ok = ZipUtils.unzip(backupFileRenamed);
		if (ok) {
			owner.utils.log(2, "5.unzip backup");
		} else {
			owner.errorCode = 220;
			owner.errorMessage = "Unzip failed";
			owner.handler.sendEmptyMessage(3);
			return;
		}
		
		// At this point, DAT and/or XML files are
		// extracted next to the backup file.
		
		// See what files we have and determine the restore mode.
		if (owner.destroyed) return;
		// The sibling names swap ".msz" for each extension. For example, /b/x.msz becomes
		// /b/x.data, /b/x.xml and /b/x.inf; as a regex, every match anywhere in the path is
		// replaced.
		File backupFileDatAbsolutePath = new File(fileName.replaceAll(".msz", ".data"));
		File backupFileXmlAbsolutePath = new File(fileName.replaceAll(".msz", ".xml"));
		File backupInfAbsolutePath = new File(fileName.replaceAll(".msz", ".inf"));
		
		// 0: restore from DAT, 1: restore from XML
		int mode;
		
		boolean existDat = backupFileDatAbsolutePath.isFile();
		boolean existXml = backupFileXmlAbsolutePath.isFile();
		boolean existInf = backupInfAbsolutePath.isFile();
		
		owner.utils.log(2, "  existDat? " + existDat);
		owner.utils.log(2, "  existXml? " + existXml);
		owner.utils.log(2, "  existInf? " + existInf);
		
		// The mode is chosen from the extracted files. With both DAT and XML, DAT is used only
		// when the inf file shows the same system, otherwise XML. With DAT only, a different
		// system deletes the files and stops with 221. With XML only, XML is used. With neither,
		// it stops with 222.
		if (existDat && existXml) {
			boolean isSameSys = owner.backupManager.isMadeInSameSystem(backupInfAbsolutePath);
			if (MyApp.debug) {
				Log.e("PrefBackupDrbx", "isBackupDatMadeInSameSys: " + isSameSys);
			}
			mode = isSameSys? 0 : 1;
		} else if (existDat && !existXml) {
			// check the inf if DAT is chosen
			boolean isSameSys = owner.backupManager.isMadeInSameSystem(backupInfAbsolutePath);
			if (MyApp.debug) {
				Log.e("PrefBackupDrbx", "isBackupDatMadeInSameSys: " + isSameSys);
			}
			if (isSameSys) {
				mode = 0;
			} else {
				// The cleaned copy is deleted only when one was made, so the downloaded archive
				// itself is kept.
				if (!fileName.equals(backupFileFullPath)) {
					FileUtils.deleteFile(backupFileRenamed);
				}
				FileUtils.deleteFile(backupInfAbsolutePath);
				FileUtils.deleteFile(backupFileDatAbsolutePath);
				owner.errorCode = 221;
				owner.errorMessage = "Cannot find uncompressed XML backup file";
				owner.handler.sendEmptyMessage(3);
				return;
			}
		} else if (!existDat && existXml) {
			mode = 1;
		} else {
			if (!fileName.equals(backupFileFullPath)) {
				FileUtils.deleteFile(backupFileRenamed);
			}
			FileUtils.deleteFile(backupInfAbsolutePath);
			owner.errorCode = 222;
			owner.errorMessage = "Cannot find uncompressed backup files.";
			owner.handler.sendEmptyMessage(3);
			return;
		}
		
		owner.utils.log(2, "6.Restore mode: " + mode);
		
		owner.setStatusMessage("Restoring database...");
		
		// Restore from DAT or XML
		if (owner.destroyed) return;
		if (MyApp.debug) {
			Log.e("PrefBackupDrbx", "restoreMode: " + mode);
		}
		// Every branch above that leaves mode unset returns, so mode is 0 or 1 here.
		switch (mode) {
		case 0:
			owner.backupManager.restoreDatabase(
					backupFileDatAbsolutePath.getAbsolutePath());
			break;
		case 1:
			owner.backupManager.importXml(
					backupFileXmlAbsolutePath.getAbsolutePath());
			break;
		}
		
		// The outcome comes from backupManager.resultCode after the restore or import; any nonzero
		// value becomes 223.
		if (owner.backupManager.resultCode == 0) {
			owner.errorCode = 0;
		} else {
			owner.errorCode = 223;
			owner.errorMessage = "Backup " + owner.backupManager.resultCode
					+ "." + owner.backupManager.resultMessage;
		}
		
		// delete the extracted files, and the cleaned copy if one was made
		if (!fileName.equals(backupFileFullPath)) {
			// Cleanup runs whether the restore succeeded or failed. The downloaded archive at
			// backupFileFullPath is not removed.
			FileUtils.deleteFile(backupFileRenamed);
		}
		FileUtils.deleteFile(backupInfAbsolutePath);
		FileUtils.deleteFile(backupFileDatAbsolutePath);
		FileUtils.deleteFile(backupFileXmlAbsolutePath);
		
		// Message 3 is sent after cleanup, so the handler reads the final errorCode.
		owner.handler.sendEmptyMessage(3);
	}
	
}
