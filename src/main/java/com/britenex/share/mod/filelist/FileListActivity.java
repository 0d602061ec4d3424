/*
 * Abstract folder browser. onCreate reads the three import extras into fields, then calls
 * initPaths, which the subclass must use to set rootPath and currentPath before the first listing.
 * showFolder rebuilds the file list and its labels together. Tapping a folder moves into it, and
 * tapping a file hands its path to onModeSelected, where the import fields are still available to
 * the subclass. The single menu item calls onLaunch.
 */
package com.britenex.share.mod.filelist;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder browser that picks one file: folders open, a picked file goes to onModeSelected with its
 * path. The import parameters come from the extras mExtraImportParamL1/S1/S2 and pass through.
 */
public abstract class FileListActivity extends ListActivity {

	protected String rootPath, currentPath;
	protected long importSource;
	protected String importTarget, importOption;
	private final List<File> files = new ArrayList<File>();

	public abstract void onLaunch();

	public abstract void onModeSelected(String mode);

	public abstract void initPaths();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		importSource = getIntent().getLongExtra("mExtraImportParamL1", 0);
		importTarget = getIntent().getStringExtra("mExtraImportParamS1");
		importOption = getIntent().getStringExtra("mExtraImportParamS2");
		// Must run before showFolder, which reads currentPath and rootPath.
		initPaths();
		showFolder(currentPath);
	}

	private void showFolder(String path) {
		currentPath = path;
		setTitle(path);
		files.clear();
		File dir = new File(path);
		// The parent entry is left out at rootPath, so the user cannot walk above it.
		if (!path.equals(rootPath) && dir.getParentFile() != null) files.add(dir.getParentFile());
		File[] list = dir.listFiles();
		if (list != null) {
			Arrays.sort(list);
			files.addAll(Arrays.asList(list));
		}
		List<String> names = new ArrayList<String>();
		// An entry equal to the parent folder is labelled "..", and any other entry shows its
		// name, with a "/" added for folders.
		for (File f : files) names.add(f.equals(dir.getParentFile()) ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) showFolder(f.getPath());
		else onModeSelected(f.getPath());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, com.britenex.share.R.string.share_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item runs onLaunch, and only the help item is added.
		onLaunch();
		return true;
	}
}
