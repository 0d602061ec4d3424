/*
 * Screen with a toggle for automatic export and a button that exports every diary entry at once.
 * The toggle writes key_export_auto on every checked change, but switches AutoExportScheduler only
 * on user clicks. The button starts a worker thread that runs exportAll over the shared
 * DiaryDatabase and reports back through the handler. runningExports and destroyed are guarded by
 * the activity's monitor and decide whether onDestroy or the last finishing worker closes the
 * database.
 */
package com.britenex.garlevia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.britenex.garlevia.data.AutoExportScheduler;
import com.garlevia.data.DiaryDatabase;
import com.britenex.garlevia.data.DiaryExporter;
import com.britenex.garlevia.data.EntryExporter;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.FileUtils;

/** Auto-export preference screen */
public class PrefAutoExport extends Activity
{
	private DiaryDatabase dbHelper;
	/**
	 * Writes one entry per call; exportAll reads failure from the title it returns.
	 */
	private DiaryExporter exporter;
	/**
	 * Switched on or off only from the toggle's click listener.
	 */
	private AutoExportScheduler scheduler;
	
	private SharedPreferences prefs;
	/**
	 * Shared editor; each checked change of the toggle commits key_export_auto right away.
	 */
	SharedPreferences.Editor prefsEditor;
	
	/**************************
	 * Class fields
	 **************************/
	// SharedPreferences
	boolean autoExportEnabled;
	
	// system
	ProgressDialog progressDialog;
	
	// data
	private int failCount;
	/**
	 * failCount and successCount are reset at the start of each exportAll run on the worker
	 * thread, then read by the handler for its texts.
	 */
	int successCount;
	/**
	 * Export threads started but not yet finished; incremented before start and decremented in the
	 * worker's finally block, always under the activity's monitor.
	 */
	private int runningExports;
	/**
	 * Set by onDestroy; tells the worker that brings runningExports to zero to close dbHelper.
	 */
	private boolean destroyed;
	
	/**************************
	 * Views
	 **************************/
	ToggleButton autoExportToggle;
	private Button browseButton;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch the dialog.
	 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			switch(msg.what)
			{
			// Closes the progress dialog and reports both counts in a toast.
			case 0:
				// Show notification
				progressDialog.dismiss();
				Toast.makeText(PrefAutoExport.this, "Export complete!\n\n" + failCount + " items could not be exported.\n" + successCount + " items were successfully exported.", Toast.LENGTH_LONG).show();
				break;
				
			// Keeps the dialog open, fills the bar to its maximum and shows the counts; making it
			// cancelable lets the user close it.
			case 1:
				// Show notification + Dismiss
				progressDialog.setProgress(progressDialog.getMax());
				progressDialog.setMessage("Complete!" + "\n" + failCount + " items failed,\n" + successCount + " items succeeded.");
				progressDialog.setCancelable(true);
				break;
			}
		}
	};
	
	/*************************************************************
	 * < lifecycle methods >
	 *************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//--
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//-- Initialize
		Bundle extra				= getIntent().getExtras();		// Get extra bundle from intent
		
		// Prefs
		prefs 						= PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor					= prefs.edit();

		// Other
		dbHelper					= new DiaryDatabase(this);
		exporter					= new DiaryExporter(this, dbHelper);
		scheduler					= new AutoExportScheduler(this);
		
		// Views
		initViews();

		// Fires on user taps and also on setChecked in onResume when the state changes, so the
		// preference follows the shown state.
		autoExportToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				 prefsEditor.putBoolean("key_export_auto", isChecked).commit();
			}
		});
		
		// setChecked does not call click listeners, so the scheduler is switched only by a user
		// tap and not when onResume restores the saved state.
		autoExportToggle.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				 if (autoExportToggle.isChecked()) scheduler.turnOn();
				 else							   scheduler.turnOff();
			}
		});
		
		browseButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Each tap starts another worker; several can run at once, which runningExports
				// counts.
				startExportThread();
			}
		});
		
		// Must stay open while an export runs; it is closed in onDestroy, or by the last running export after that.
		dbHelper.open();
	} 
	
	/**
	 * Settings are reread on every resume, before the toggle is set from them.
	 */
	@Override
	protected void onResume()
	{
		// Load user settings
		loadSettings();
		
		// Load view values
		autoExportToggle.setChecked(autoExportEnabled);
		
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
		// Clean up any resources, threads, contexts, etc, that may be open
		synchronized (this)
		{
			// With no worker running the database closes here; otherwise the worker that brings
			// runningExports to zero closes it.
			destroyed = true;
			if (runningExports == 0) dbHelper.close();
		}
		super.onDestroy();
	}

	/*************************************************************
	 * < state methods >
	 *************************************************************/
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle outState)
	{
		super.onRestoreInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// called by system when the device configuration changes while the activity was running
		super.onConfigurationChanged(newConfig);
	}

	/*************************************************************
	 * < menu methods >
	 *************************************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}

	/*************************************************************
	 * < other methods >
	 *************************************************************/
	
	public void loadSettings()
	{
		// Defaults to true when the key was never written.
		autoExportEnabled		= prefs.getBoolean("key_export_auto", true);
	}

	/*************************************************************
	 * < dialog methods >
	 *************************************************************/
	
	@Override
	protected Dialog onCreateDialog(int id)	
	{
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
	}
	
	/*************************************************************
	 * < set views >
	 *************************************************************/
	
	public void initViews()
	{
		setContentView(R.layout.pref_autoexport);
		
		ImageView header		= (ImageView) findViewById(R.id.inc001_iv_01);
		TextView title 			= (TextView) findViewById(R.id.inc001_tv_01);
		autoExportToggle		= (ToggleButton) findViewById(R.id.tb_01);

		TextView extPathView 	= (TextView) findViewById(R.id.inc202_tv_01);
		browseButton 			= (Button) findViewById(R.id.inc202_bt_01);

		header.setImageResource(R.drawable.ic_menu_set_as);
		title.setText(R.string.prefexport2_title);
		extPathView.setText("");
		browseButton.setText(R.string.prefexport2_browse);
	}
	
	/*************************************************************
	 * < other methods >
	 *************************************************************/

	/** Creates a ProgressDialog and starts the export thread */
	public void startExportThread()
	{
		// Create ProgressDialog
		progressDialog		= ProgressDialog.show(this, null, getString(R.string.prefexport2_init), true, true);

		// Start thread 
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The finally block runs even if exportAll throws, so the counter and the
					// close stay consistent; message 1 is sent only after a normal return.
					exportAll();
				}
				finally
				{
					// Synchronizes on the same monitor as onDestroy, so destroyed and the count
					// are checked together with its update.
					synchronized (PrefAutoExport.this)
					{
						runningExports--;
						if (destroyed && runningExports == 0) dbHelper.close();
					}
				}
				handler.sendEmptyMessage(1);
			}
		};
		
		// Incremented before start, so the worker's decrement can never run first and leave the
		// count below the real number.
		synchronized (this) { runningExports++; }
		thread.start();
	}

	/** Exports every diary entry through the exporter, counting failures and successes */
	public void exportAll()
	{
		// Passes FileUtils.cleanFolder a pattern for names without whitespace ending in .jpg,
		// .png, .gif, .bmp or .xml, in any letter case.
		FileUtils.cleanFolder(MyApp.exportDir, "([^\\s]+(\\.(?i)(jpg|png|gif|bmp|xml))$)");
		failCount						= 0;
		successCount					= 0;
		
		EntryExporter entryExporter		= new EntryExporter();
		
		// Cursor from queryNotes with the noteColumns projection; it is closed after the loop.
		Cursor cursor					= dbHelper.queryNotes(DiaryDatabase.noteColumns);
		int totalCount					= cursor.getCount();
				
		for (int i = 0; i < totalCount; i++)
		{
			cursor.moveToPosition(i);
			// readFrom copies the current row into the exporter's public fields, which are then
			// passed to exportEntry.
			entryExporter.readFrom(cursor);
			
			long _id		= entryExporter.id;
			String title	= entryExporter.title;
			long date		= entryExporter.date;
			int format		= entryExporter.format;
			String content	= entryExporter.content;
						
			String exportTitle = exporter.exportEntry(_id, title, date, format, content);
			
			// A returned title whose first seven characters are "Failed!" counts as a failure; any
			// other counts as a success. For example, "Failed! disk" adds to failCount and
			// "Morning walk" adds to successCount.
			if (exportTitle.substring(0,7).equals("Failed!"))
				failCount++;
			else
				successCount++;
		}
		
		cursor.close();
	}
}
