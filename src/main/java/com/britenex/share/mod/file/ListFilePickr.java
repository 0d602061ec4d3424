/*
 * Activity that lists one folder at a time, starting at ShareConfig.rootDir. The files list and
 * the adapter's names are built in step, so a tapped position maps to its File. Tapping a folder
 * lists that folder; tapping a file returns its absolute path as the result and finishes. Unlike
 * FileListActivity, the ".." entry lets the user go up as far as the filesystem root.
 */
package com.britenex.share.mod.file;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zensaro.share.ShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user walk the storage folders and pick one file. The chosen path is returned in the
 * extra "mExtrageneralFile"; ".." goes one folder up.
 */
public class ListFilePickr extends ListActivity {
	File dir;
	final List<File> files = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		show(new File(ShareConfig.rootDir));
	}

	void show(File folder) {
		dir = folder;
		setTitle(folder.getAbsolutePath());
		files.clear();
		List<String> names = new ArrayList<String>();
		// The parent entry comes first whenever there is a parent, so only the filesystem root
		// lacks "..".
		if (folder.getParentFile() != null) {
			files.add(folder.getParentFile());
			names.add("..");
		}
		File[] list = folder.listFiles();
		if (list != null) {
			Arrays.sort(list);
			for (File f : list) {
				files.add(f);
				names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			show(f);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("mExtrageneralFile", f.getAbsolutePath()));
			finish();
		}
	}
}
