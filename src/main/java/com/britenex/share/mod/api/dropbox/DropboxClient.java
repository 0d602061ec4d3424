/*
 * Keeps one DropboxAPI session whose token lives in the default shared preferences;
 * restoreSession, also reached through checkLink, loads it into the session. Operations report
 * through public fields rather than return values, and failures become code 100 with the
 * exception's message. The folder methods compare plain file names from listFolder and join
 * directory and name by concatenation, so directories need a trailing slash.
 */
package com.britenex.share.mod.api.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Dropbox backup client: session kept in the preferences, file upload/download, folder listing,
 * sync and the latest backup in /backup/. Each call sets errorCode (0 = done) and errorMessage.
 */
public class DropboxClient {

	public DropboxAPI<AndroidAuthSession> api = new DropboxAPI<AndroidAuthSession>(new AndroidAuthSession());
	/**
	 * authenticated and sessionLinked both mirror the session; linked also needs the
	 * key_dropbox_access_active preference to be set.
	 */
	public boolean linked, authenticated, sessionLinked;
	public int errorCode;
	public String errorMessage = "";
	public int uploadCount, deleteCount, downloadCount;
	public String latestBackupName = "";
	public long latestBackupTime;
	public List<Entry> folderEntries;

	private final SharedPreferences prefs;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	public DropboxClient(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Finishes a sign-in just made, or takes the stored token. */
	public void restoreSession() {
		AndroidAuthSession session = api.getSession();
		if (session.authenticationSuccessful()) {
			session.finishAuthentication();
			// A sign-in just completed stores its token, so later instances restore it through the
			// else branch.
			prefs.edit().putString("key_dropbox_token", session.getOAuth2AccessToken()).commit();
		} else if (prefs.getString("key_dropbox_token", null) != null) {
			session.setOAuth2AccessToken(prefs.getString("key_dropbox_token", null));
		}
		sessionLinked = authenticated = session.isLinked();
		linked = sessionLinked && prefs.getBoolean("key_dropbox_access_active", false);
	}

	public void checkLink() {
		restoreSession();
	}

	public void unlink() {
		api.getSession().unlink();
		prefs.edit().remove("key_dropbox_token").commit();
		linked = authenticated = sessionLinked = false;
	}

	private void fail(Exception e) {
		// Code 100 stands for any failure here; only the exception message is kept, and that
		// message may be null.
		errorCode = 100;
		errorMessage = e.getMessage();
	}

	public void uploadFile(String localPath, String remotePath) {
		errorCode = 0;
		errorMessage = "";
		File f = new File(localPath);
		try (FileInputStream in = new FileInputStream(f)) {
			api.putFileOverwrite(remotePath, in, f.length(), null);
		} catch (Exception e) {
			fail(e);
		}
	}

	public void downloadFile(String localPath, String remotePath) {
		errorCode = 0;
		errorMessage = "";
		new File(localPath).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(localPath)) {
			api.getFile(remotePath, null, out, null);
		} catch (Exception e) {
			// Deletes the partly written file, so a failed download leaves nothing behind and
			// downloadFolder still sees the name as missing.
			new File(localPath).delete();
			fail(e);
		}
	}

	/** Puts the files of a remote folder into folderEntries (null on error). */
	public void listFolder(String remoteDir) {
		errorCode = 0;
		errorMessage = "";
		// Cleared first, so callers can tell a failed listing (null) from an empty folder (empty
		// list).
		folderEntries = null;
		try {
			folderEntries = new ArrayList<Entry>();
			// Only the folder's direct files are kept; subfolders are skipped.
			for (Entry e : api.metadata(remoteDir, 0, null, true, null).contents)
				if (!e.isDir) folderEntries.add(e);
		} catch (Exception e) {
			folderEntries = null;
			fail(e);
		}
	}

	private List<String> remoteNames(String remoteDir) {
		List<String> names = new ArrayList<String>();
		listFolder(remoteDir);
		// On a listing error the result is empty, and errorCode from listFolder tells the caller
		// why.
		if (folderEntries != null) for (Entry e : folderEntries) names.add(e.fileName());
		return names;
	}

	private static List<String> localNames(String localDir) {
		String[] names = new File(localDir).list();
		return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
	}

	/** Creates the named remote folders that are missing. */
	public void prepareFolders(String[] folders) {
		errorCode = 0;
		for (String folder : folders) {
			try {
				// Any exception from the lookup, not only not-found, is taken as the folder being
				// missing and leads to createFolder.
				api.metadata(folder, 0, null, false, null);
			} catch (Exception missing) {
				try {
					api.createFolder(folder);
				} catch (Exception e) {
					fail(e);
				}
			}
		}
	}

	/** Newest .msz in /backup/, by its modified time; "" when there is none. */
	public void findLatestBackup() {
		latestBackupName = "";
		latestBackupTime = 0;
		listFolder("/backup/");
		if (folderEntries == null) return;
		for (Entry e : folderEntries) {
			try {
				// An entry whose modified text does not parse sets the error and is skipped, and
				// the loop goes on with the rest.
				long t = dateFormat.parse(e.modified).getTime();
				// With >=, a later-listed file with an equal time replaces the earlier one.
				if (e.fileName().endsWith(".msz") && t >= latestBackupTime) {
					latestBackupTime = t;
					latestBackupName = e.fileName();
				}
			} catch (Exception ex) {
				fail(ex);
			}
		}
	}

	public void deleteFolderFiles(String remoteDir) {
		for (String name : remoteNames(remoteDir)) {
			try {
				api.delete(remoteDir + name);
			} catch (Exception e) {
				fail(e);
				return;
			}
		}
	}

	/** Counts (and with upload, sends) the local files that the remote folder lacks. */
	public void uploadFolder(String localDir, String remoteDir, boolean upload) {
		uploadCount = 0;
		prepareFolders(new String[] {remoteDir});
		List<String> remote = remoteNames(remoteDir);
		// A listing error stops before any upload, leaving uploadCount at 0.
		if (errorCode != 0) return;
		for (String name : localNames(localDir)) {
			// Names already on the remote side are skipped, as are local subfolders, so a changed
			// file with an existing name is not sent again.
			if (remote.contains(name) || !new File(localDir, name).isFile()) continue;
			if (upload) uploadFile(localDir + name, remoteDir + name);
			if (errorCode != 0) return;
			// The count grows in dry runs too, so upload false reports how many would be sent:
			// local a, b, c against remote b gives 2.
			uploadCount++;
		}
	}

	/** Counts (and with download, fetches) the remote files that the local folder lacks. */
	public void downloadFolder(String localDir, String remoteDir, boolean download) {
		downloadCount = 0;
		List<String> local = localNames(localDir);
		for (String name : remoteNames(remoteDir)) {
			if (errorCode != 0) return;
			if (local.contains(name)) continue;
			if (download) downloadFile(localDir + name, remoteDir + name);
			if (errorCode != 0) return;
			downloadCount++;
		}
	}

	/** Uploads the missing local files and, with delete, removes remote files gone locally. */
	public void syncFolder(String localDir, String remoteDir, boolean delete) {
		deleteCount = 0;
		// Missing files are always uploaded first; an upload error skips both the deletion and the
		// summary.
		uploadFolder(localDir, remoteDir, true);
		if (delete && errorCode == 0) {
			List<String> local = localNames(localDir);
			for (String name : remoteNames(remoteDir)) {
				if (local.contains(name)) continue;
				try {
					api.delete(remoteDir + name);
					deleteCount++;
				} catch (Exception e) {
					fail(e);
					return;
				}
			}
		}
		// On success errorMessage carries the summary, e.g. "/notes/ in sync: 3 uploaded, 1
		// deleted".
		if (errorCode == 0) errorMessage = remoteDir + " in sync: " + uploadCount + " uploaded, " + deleteCount + " deleted";
	}
}
