package com.britenex.share.mod.file;

/** One row of a file list: type -1 parent folder, 0 folder, 1 file. */
public class FileItem {
	public int type;
	public String path;
	public String name;
	/** Lower-case extension without the dot; "" for folders. */
	public String extension = "";

	public FileItem(int type, String path, String name) {
		this.type = type;
		this.path = path;
		this.name = name;
		int dot = name.lastIndexOf('.');
		if (type == 1 && dot >= 0) extension = name.substring(dot + 1).toLowerCase();
	}
}
