package com.britenex.garlevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.britenex.share.utils.CrashHandler;
import com.garlevia.ListTop;

/** Start-up activity - installs the crash handler, runs the data migration and opens ListTop **/
public class Main extends Activity 
{
	final private String tag 			= "Main";
	protected CrashHandler crashHandler	= new CrashHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		crashHandler.run();
		// Installed before the migration runs, so an exception thrown during migration reaches the
		// crash handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		// Data auto-migration
		new com.britenex.garlevia.data.DataMigrator(this).migrate();
		
		// Open the ListTop activity
		Intent intent = new Intent();
		// Main stays only for setup; ListTop is the screen the user sees.
		intent.setClass(Main.this, ListTop.class);
		startActivity(intent);
		
		// Finish the Main activity - it is only needed for initial setup.
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
