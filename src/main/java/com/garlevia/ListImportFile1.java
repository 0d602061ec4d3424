package com.garlevia;

import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.filelist.FileListActivity;

public class ListImportFile1 extends FileListActivity
			{
	
	@Override
	public void onLaunch()
		{
		IntentLauncher.startPrefHelp(this, 7);
	}
	
	@Override
	public void onModeSelected(String mode) {
		IntentLauncher.startImportFile(this, mode, importSource, importTarget,importOption);
	}
	
	
	@Override
	public void initPaths() {
		// Root and starting folder are the same, so browsing opens at the top of
		// MyApp.rootDir.
		rootPath =
			MyApp.rootDir;
		currentPath = 
			MyApp.rootDir;
	}
}
