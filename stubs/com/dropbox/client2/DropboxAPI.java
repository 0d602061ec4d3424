/*
 * Maps each Dropbox path onto a file under one local folder, and the only account check is that
 * the session holds a token. Every failure, whether unlinked, not found or already there, comes
 * out as a plain DropboxException with a message, while the SDK throws subclasses such as
 * DropboxUnlinkedException and DropboxServerException.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Dropbox SDK and server: the "Dropbox" is the local folder named by the system
 * property dropbox.dir (default: java.io.tmpdir/dropbox). Upload, list, download and delete work
 * on it; the account is a fixed local one. Only the calls the app makes are here.
 */
public class DropboxAPI<S extends AndroidAuthSession> {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	public static class Account {
		public String displayName = System.getProperty("user.name", "local");
	}

	public static class Entry {
		public String path;
		public boolean isDir;
		public String modified;
		public long bytes;
		public List<Entry> contents;

		public String fileName() { return path.substring(path.lastIndexOf('/') + 1); }
	}

	private final S session;

	public DropboxAPI(S session) { this.session = session; }

	public S getSession() { return session; }

	private File file(String path) throws DropboxException {
		if (!session.isLinked()) throw new DropboxException("Unauthorized");
		return new File(System.getProperty("dropbox.dir", System.getProperty("java.io.tmpdir") + "/dropbox"), path);
	}

	private static Entry entry(File f, String path) {
		Entry e = new Entry();
		e.path = path;
		e.isDir = f.isDirectory();
		e.bytes = f.length();
		e.modified = DATE_FORMAT.format(f.lastModified());
		return e;
	}

	public Account accountInfo() throws DropboxException {
		file("");
		return new Account();
	}

	public Entry putFileOverwrite(String path, InputStream in, long length, Object listener) throws DropboxException {
		File f = file(path);
		try {
			f.getParentFile().mkdirs();
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
		return entry(f, path);
	}

	public Entry getFile(String path, String rev, OutputStream out, Object listener) throws DropboxException {
		File f = file(path);
		if (!f.isFile()) throw new DropboxException("Not found: " + path);
		try {
			Files.copy(f.toPath(), out);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
		return entry(f, path);
	}

	/**
	 * fileLimit, hash and rev are ignored here.
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File f = file(path);
		if (!f.exists()) throw new DropboxException("Not found: " + path);
		Entry e = entry(f, path);
		if (list && e.isDir) {
			e.contents = new ArrayList<Entry>();
			String dir = path.endsWith("/") ? path : path + "/";
			for (File c : f.listFiles()) e.contents.add(entry(c, dir + c.getName()));
		}
		return e;
	}

	public Entry createFolder(String path) throws DropboxException {
		File f = file(path);
		if (f.exists()) throw new DropboxException("Already exists: " + path);
		f.mkdirs();
		return entry(f, path);
	}

	public void delete(String path) throws DropboxException {
		File f = file(path);
		if (!f.exists()) throw new DropboxException("Not found: " + path);
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(path + "/" + c.getName());
		f.delete();
	}
}
