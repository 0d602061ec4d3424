/*
 * Builds the entries for one folder at a time. loadFiles creates the folder if needed, adds a ".."
 * entry pointing to the parent unless the folder is the root, then adds the sorted sub folders,
 * then the sorted files that match format. items and fileNames are rebuilt together, so an index
 * from the shown list picks the same entry in both. The getters and readContent all take such an
 * index.
 */
package com.britenex.share.mod.file;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder for import: a parent entry below the root, the sub folders, then the files whose
 * extension is in format (e.g. " txt ").
 */
public class FileBrowser {

	public List<FileItem> items = new ArrayList<FileItem>();
	/** Full paths, parallel to items. */
	public List<String> fileNames = new ArrayList<String>();

	private final Context context;
	private final String rootPath;
	private final String format;

	public FileBrowser(Context context, String format) {
		// The default root is the external storage directory.
		this(context, Environment.getExternalStorageDirectory().getAbsolutePath(), format);
	}

	public FileBrowser(Context context, String rootPath, String format) {
		this.context = context;
		this.rootPath = rootPath;
		this.format = format;
	}

	public void loadFiles(String path) {
		List<FileItem> list = new ArrayList<FileItem>();
		File dir = new File(path);
		// mkdirs makes an absent folder get created and listed as empty instead of failing.
		dir.mkdirs();
		// The path is compared as a string, so it must match rootPath exactly for the parent entry
		// to be left out.
		if (!path.equals(rootPath)) list.add(new FileItem(-1, dir.getParent(), ".."));
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) if (f.isDirectory()) list.add(new FileItem(0, f.getPath(), f.getName()));
			for (File f : files) {
				FileItem item = new FileItem(1, f.getPath(), f.getName());
				// format is matched with a space on each side, so " txt csv " accepts "a.TXT" (its
				// extension is lowered to "txt") but not "a.tx". A file with no extension is
				// skipped.
				if (f.isFile() && item.extension.length() > 0 && format.contains(" " + item.extension + " ")) list.add(item);
			}
		}
		List<String> names = new ArrayList<String>();
		for (FileItem item : list) names.add(item.path);
		// Both lists are assigned only after they are built, which keeps them parallel.
		items = list;
		fileNames = names;
	}

	public String getFileName(int i) { return fileNames.get(i); }

	public String getPath(int i) { return items.get(i).path; }

	public String getName(int i) { return items.get(i).name; }

	public String readContent(int i) { return FileUtils.readText(new File(getPath(i))); }

	/** Name, size and date of the file, as HTML. */
	public String getDescription(int i) {
		File f = new File(getPath(i));
		return "<b>" + f.getName() + "</b><br>" + f.length() + " bytes<br>"
				+ DateFormat.getDateFormat(context).format(f.lastModified()) + " "
				+ DateFormat.getTimeFormat(context).format(f.lastModified());
	}
}
