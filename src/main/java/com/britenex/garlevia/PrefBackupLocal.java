/*
 * Lists backup zip files in a directory chosen by the mExtraBackupMode extra and lets the user
 * create, restore, delete or send them. Tapping a list item stores the chosen file and its derived
 * paths in fields. The restore, delete and send actions read those fields later, so they assume an
 * item was picked. Slow work runs on plain threads that post numbered messages to the handler,
 * which dismisses the progress dialog and usually reloads the list. Dialogs are Android managed
 * dialogs: onCreateDialog builds each id once, and onPrepareDialog refreshes titles and messages
 * before every showing.
 */
package com.britenex.garlevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.backup.BackupHelper;
import com.britenex.share.mod.mail.EmailSender;
import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Local backup and restore preference submenu */
public class PrefBackupLocal extends Activity
{
	/**************************
	 * Class fields
	 **************************/

	// Class
	BackupHelper backupHelper;
	/**
	 * Indexed by backupMode in onPrepareDialog for the restore confirmation; for example, mode 2
	 * picks the restore message, and modes 1 and 3 share one entry. A mode outside 0–3 would throw
	 * ArrayIndexOutOfBoundsException there.
	 */
	private static final int[] messageIds = {
											R.string.share_m_backup_transfer_lite_xml_msg,
											R.string.share_m_backup_transfer_demo_xml_msg,
											R.string.share_m_backup_restore_xml_msg,
											R.string.share_m_backup_transfer_demo_xml_msg
											};

	// Data
	ArrayList fileList;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	// Other
	int backupMode;
	/**
	 * Read from key_admintools_unlock on each resume before the list loads. It decides whether
	 * names with an underscore are listed and which restore label the menu uses.
	 */
	boolean advancedMode;
	/**
	 * Set by showErrorMessage and appended to the failure text of dialog 5.
	 */
	String errorMessage		= "";
	/**
	 * Cleared by startRestore and set by message 3 or the first message 4, so a restore shows at
	 * most one failure dialog and none after it completes.
	 */
	boolean restoreInProgress = false; 			// keeps the restore error dialog from being shown more than once
	
	// Threads
	ProgressDialog progressDialog;

	// Status
	String currentDir;
	/**
	 * Path of the chosen zip without its extension; for example, dir/name plus ZIP_EXT becomes
	 * dir/name. DB_EXT and PREF_EXT are appended to it to find the unzipped parts.
	 */
	String fileItemPathStub;
	/**
	 * Label of the chosen item; used as the restore menu title and in the send subject and body.
	 */
	String backupName;
	/**
	 * Item count parsed from the chosen file name, or 1 when the name has none; shown when a
	 * restore finishes.
	 */
	int itemCount;

	// Paths/Files
	LogFile fileHelper;

	/**
	 * Set on item click; dbFile and prefFile are the parts that prepareAndSendBackup zips when the
	 * zip itself is missing.
	 */
	File backupFile;
	File dbFile;
	File prefFile;

	/**************************
	 * Views
	 **************************/
	private ImageView addButton;
	private ImageView moreButton;

	// Views - Misc
	private TextView currentDirView;
	private ProgressBar progressBar;
	private TextView noDataView;
	private ListView fileListView;

	/*************************************************************
	 * < lifecycle methods >
	 *************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		//--
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//-- Initialize
		Bundle extras = getIntent().getExtras();
		// Without extras, backupMode keeps its default of 0.
		if (extras != null) {
			backupMode			= extras.getInt("mExtraBackupMode");
		}

		// Other
		backupHelper	= new BackupHelper(this, 0);
		fileHelper		= new LogFile(MyApp.appDir);

		// Misc
		prefs		= PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor	= prefs.edit();
				
		// Must run before the listeners below are attached, because it looks up the views they
		// use.
		initViews();

		// The add button starts a backup at once, without going through dialog 1.
		addButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startBackup();
			}
		});
		
		moreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				showDialog(11);
			}
		});
		
		fileListView.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Items are the maps built by loadFileList in its sorted order, so the position
				// matches the adapter row.
				Map<String, Object> item	= (Map<String, Object>) fileList.get(position);
				backupName	= (String) item.get("label");
				itemCount	= (Integer) item.get("items");
				
				backupFile	= (File) item.get("filename");
				// The backslash escapes the extension's first character so the regex matches it
				// literally, and $ strips only a trailing extension.
				fileItemPathStub = backupFile.getAbsolutePath().replaceFirst("\\" + BackupHelper.ZIP_EXT + "$", "");
				dbFile		= new File(fileItemPathStub + BackupHelper.DB_EXT);
				prefFile	= new File(fileItemPathStub + BackupHelper.PREF_EXT);
				
				// Opens the restore menu; onPrepareDialog sets its title to backupName each time
				// it is shown.
				showDialog(10);
			}
		});
	} 

	/**
	 * Advanced mode is loaded before the file list because the list thread reads it to filter
	 * names.
	 */
	@Override
	protected void onResume()
	{
		// Load user settings
		loadAdvancedMode();
		
		// Load view values
		loadFileList();
		
		super.onResume();
		
		if (MyApp.debug) { Log.e("PrefBackup",	"Backup folder: " + MyApp.backupDir); }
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
		super.onDestroy();
	}

	/*************************************************************
	 * < options menu methods >
	 *************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu)  
	{
		if (MyApp.debug) { Log.e("PrefBackup",	"onCreateOptionsMenu"); }
		
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (MyApp.debug) { Log.e("PrefBackup",	"onPrepareOptionsMenu"); }
		
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (MyApp.debug) { Log.e("PrefBackup",	"onOptionsItemSelected"); }
		
		return true;
	}

	@Override
    public boolean onContextItemSelected(MenuItem item) 
	{
		
		return true;
	}
	
	/*************************************************************
	 * < other methods >
	 *************************************************************/

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
	    super.onActivityResult(requestCode, resultCode, data);
    }
	
	public void loadAdvancedMode() {
		advancedMode			= prefs.getBoolean("key_admintools_unlock", false);
	}

	/** Shows the backup file list in the ListView */
	public void updateListAdapter() {
		SimpleAdapter adapter = new SimpleAdapter(this, fileList, R.layout.pref_backup_detail, new String[] {"label"}, new int[] {R.id.text2});
		fileListView.setAdapter(adapter);
	}

	/*************************************************************
	 * < dialog methods >
	 *************************************************************/

	@Override
	/** Create Dialogs subclasses */
	protected Dialog onCreateDialog(int id) {
		// Ids 1–6, 10 and 11 map to builders; any other id returns null.
		AlertDialog dialog = null;
		
		switch(id) {
		case 1: dialog = createBackupDialog(); break;
		case 2: dialog = createRestoreConfirmDialog(); break;
		case 3: dialog = createDeleteBackupDialog(); break;
		case 4: dialog = createDeleteAllDialog(); break;
		case 5: dialog = createSendToDevDialog(); break;
		case 6: dialog = createRestartDialog(); break;
		case 10: dialog = createRestoreMenuDialog(); break;
		case 11: dialog = createExtraMenuDialog(); break;
		}
		return dialog;
	}

	@Override
	/** Modify Dialogs (dynamic values, etc)
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {

	    switch (id) {
	    	case 2:
	    		// The message is chosen per mode at each showing, because the dialog itself is
	    		// built only once.
	    		String msg		= getString(messageIds[backupMode]);
	    		((AlertDialog) dialog).setMessage(msg);
	    		break;
	    	// Dialog 5 shows the restore failure text followed by errorMessage.
	    	case 5:
	    		((AlertDialog) dialog).setMessage(getString(R.string.share_m_backup_restore_failed_message) + errorMessage);
	    		break;
	    	case 10:
	    		// The title follows the chosen item; the case then falls through to the empty
	    		// default.
	    		dialog.setTitle(backupName);
	    	default:
		}
	}
	
	/**
	 * Dialog 11: item 0 opens the delete-all confirmation, item 1 returns without action, and item
	 * 2 shares the backup log through a chooser.
	 */
	public AlertDialog createExtraMenuDialog() {
		List<CharSequence> items = new ArrayList<CharSequence>();
		
		items.add("Delete all backup");
		items.add("Schedule Auto-backup");
		items.add("Backup log");
		
		String[] items1 = new String[items.size()];
		items1 = items.toArray(items1);
		

		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("Extra menu")
			.setItems(items1, new DialogInterface.OnClickListener()
			{
		        public void onClick(DialogInterface dialog, int item) {
		        	switch(item)
		        	{
					case 0:
						showDialog(4);
						return;
						
					case 1: 
						return;
						
					case 2:
						// If BackupHelper.logPath is null, the File constructor throws
						// NullPointerException and the catch shows a toast instead.
						try 
						{
							Intent emailIntent = new Intent(Intent.ACTION_SEND); 
							emailIntent.setType("text/plain");

							// Sends the backup log file.
							Uri uri = Uri.fromFile(new File(BackupHelper.logPath));
							emailIntent.putExtra(Intent.EXTRA_STREAM, uri); 
							startActivity(Intent.createChooser(emailIntent, "Send file to developer"));
							
						} catch (NullPointerException e) {
							Toast.makeText(PrefBackupLocal.this, "No log file created.", Toast.LENGTH_SHORT).show();
						}
						
						return;
		        	}
		        }
			})
			.setNegativeButton(R.string.share_close, null)
			.create();
		
		return dialog;
	}
	
	/**
	 * Dialog 10 for the tapped item offers restore (confirmation dialog 2), delete (dialog 3) or
	 * send. Because it is built once, its first label follows advancedMode as it was at the first
	 * showing.
	 */
	public AlertDialog createRestoreMenuDialog() {
		List<CharSequence> items = new ArrayList<CharSequence>();
		
		if (!advancedMode)
			items.add(getString(R.string.share_restore));
		else
			items.add("Restore - Advanced mode");

		items.add(getString(R.string.share_delete));
		items.add(getString(R.string.share_send));
		
		String[] items1 = new String[items.size()];
		items1 = items.toArray(items1);
		

		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("??")
			.setItems(items1, new DialogInterface.OnClickListener()
			{
		        public void onClick(DialogInterface dialog, int item) {
		        	switch(item)
		        	{
					case 0: showDialog(2);
					return;
					case 1: showDialog(3); 
					return;
					case 2: prepareAndSendBackup(); 
					return;
		        	}
		        }
			})
			.setNegativeButton(R.string.share_close, null)
			.create();
		
		return dialog;
	}
	
	/**
	 * Dialog 4; OK deletes every zip in currentDir.
	 */
	public AlertDialog createDeleteAllDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage(R.string.share_m_backup_delete_all_msg)
			.setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startDeleteAll();
				}
			})
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}
	
	public AlertDialog createDeleteBackupDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete)
			.setMessage(R.string.share_m_backup_delete_backup_msg)
			.setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startDeleteBackup();
				}
			})
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}
	
	/**
	 * Dialog 5, shown by message 4; its placeholder message is replaced in onPrepareDialog.
	 * Sending shares the backup log, with the same null-path toast as the extra menu.
	 */
	public AlertDialog createSendToDevDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage("??")
			.setPositiveButton(R.string.share_send_to_dev,  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try 
					{
						Intent emailIntent = new Intent(Intent.ACTION_SEND); 
						emailIntent.setType("text/plain");

						Uri uri = Uri.fromFile(new File(BackupHelper.logPath));
						emailIntent.putExtra(Intent.EXTRA_STREAM, uri); 
						startActivity(Intent.createChooser(emailIntent, "Send file to developer"));
						
					} catch (NullPointerException e) {
						Toast.makeText(PrefBackupLocal.this, "No log file created.", Toast.LENGTH_SHORT).show();
					}
				}
			})
			.setNegativeButton(R.string.share_close, null)
			.create();
		
		return dialog;
	}
	
	/**
	 * Dialog 6, shown by message 2; its only button finishes this activity.
	 */
	public AlertDialog createRestartDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage(R.string.share_m_backup_restart_message)
			.setPositiveButton(R.string.share_restart, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.create();
		
		return dialog;
	}
	
	public AlertDialog createBackupDialog()
	{
		// The path is shown without the /mnt/sdcard prefix; for example, /mnt/sdcard/backups
		// becomes /backups.
		String msg		= String.format(getString(R.string.share_m_backup_msg), MyApp.backupDir.replaceAll("/mnt/sdcard", ""));
		
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_backup)
			.setMessage(msg)
			.setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startBackup();
				}
			})
			.setNeutralButton(R.string.share_schedule, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}
			})
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}
	
	/**
	 * Dialog 2; OK restores backupFile. Its placeholder message is replaced per mode in
	 * onPrepareDialog.
	 */
	public AlertDialog createRestoreConfirmDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage("??")
			.setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					startRestore();
				}
			})
			.setNegativeButton(R.string.share_cancel, null)
			.create();
		
		return dialog;
	}

	/**************************
	 * Set views
	 **************************/
	
	public void initViews()
	{
		setContentView(R.layout.shr_pref_backup);
		
		ImageView header		= (ImageView) findViewById(R.id.inc005_iv_01);
		TextView title 			= (TextView) findViewById(R.id.inc005_tv_01);
		addButton				= (ImageView) findViewById(R.id.inc005_iv_02);
		moreButton				= (ImageView) findViewById(R.id.inc005_iv_03);
		
		header.setImageResource(R.drawable.ic_menu_save);
		addButton.setImageResource(R.drawable.ic_menu4_add);
		moreButton.setImageResource(R.drawable.ic_menu4_more_menu);
		
		currentDirView 	= (TextView) findViewById(R.id.tv_currDir);

		progressBar 	= (ProgressBar) findViewById(R.id.pb_01);		
		noDataView		= (TextView) findViewById(R.id.tv_nodata);
		fileListView 	= (ListView) findViewById(R.id.lv_01);
		
		// Modes 0, 1 and 3 list transfer folders named in BackupHelper and hide the add and more
		// buttons. Mode 2 lists MyApp.backupDir and keeps both buttons. Any other value leaves
		// currentDir unset.
		switch(backupMode)
		{
		case 0:
			title.setText(R.string.share_data_transfer);
			noDataView.setText(R.string.share_m_backup_transfer_lite_nodata);
			currentDir	= BackupHelper.LITE_DIR;
			addButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			break;
		case 1:
			title.setText(R.string.share_data_transfer);
			noDataView.setText(R.string.share_m_backup_transfer_demo_nodata);
			currentDir	= BackupHelper.DEMO_DIR;
			addButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			break;
		case 2:
			title.setText(R.string.share_backup_restore);
			noDataView.setText(R.string.share_m_backup_backup_nodata);
			currentDir = MyApp.backupDir;
			break;
		case 3:
			title.setText(R.string.share_data_transfer);
			noDataView.setText(R.string.share_m_backup_transfer_demo_nodata);
			currentDir	= BackupHelper.DEMO_ALT_DIR;
			addButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			break;
		}
		
		// The bar stays hidden; progress is shown through progressDialog instead.
		progressBar.setVisibility(View.GONE);
		currentDirView.setText(currentDir.replaceAll("/mnt/sdcard", ""));
	}
	
	/** updates the visibility of the NoData TextView depending on available background data */
	public void updateNoDataVisibility()
	{
		// Needs fileList to be set, so it runs only after message 1.
		if (fileList.size() > 0)
			noDataView.setVisibility(View.GONE);
		else
			noDataView.setVisibility(View.VISIBLE);
	}



	/*************************************************************
	 * < threads >
	 *************************************************************/
	
	public void startRestore() {
		// Cleared so that an error from this restore can show dialog 5 once.
		restoreInProgress = false;
		progressDialog	= ProgressDialog.show(this, null, getString(R.string.share_m_backup_restoring), true, true);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread, on the file picked from the list.
				backupHelper.restoreBackup(backupFile);
				// Sent after restoreBackup returns; message 3 then blocks any later error dialog
				// for this run.
				handler.sendEmptyMessage(3);
			}
		};
		
		thread.start();
	}
	
	/** Creates ProgressDialog and starts the backup thread */
	public void startBackup() {
		// Indeterminate, cancelable dialog; message 0 dismisses it and reloads the list.
		progressDialog	= ProgressDialog.show(this, null, getString(R.string.share_m_backup_creating), true, true);
		Thread thread = new Thread() {

			@Override
			public void run() {
				backupHelper.createBackup();
				handler.sendEmptyMessage(0);
			}
			
		};
		thread.start();
	}

	public void loadFileList() {
		// The list is built on a worker and handed to the UI thread as the object of message 1, so
		// fileList and the adapter change only there.
		progressDialog	= ProgressDialog.show(this, null, "Retriving file list ...", true, true);
		Thread thread = new Thread() {
			@Override
			public void run() {
				ArrayList newList	= new ArrayList();
				Map<String, Object> item;
				
				File currDir				= new File(currentDir);
				FileFilter fileFilter		= new FileFilter() {
					public boolean accept(File file) {
						// Accepts names that end in ZIP_EXT and have at least one character before
						// it.
						return file.getName().matches("(.+)(\\" + BackupHelper.ZIP_EXT + ")");
					}
				};
				// listFiles returns null when the folder is missing or unreadable; an empty list
				// is then posted so the dialog still closes.
				File files[]				= currDir.listFiles(fileFilter);
				
				if (files == null) {
					if (MyApp.debug) { Log.e("PrefBackup",	"No files"); }
					handler.obtainMessage(1, newList).sendToTarget();
					return;
				}
				
				for (int i = 0; i < files.length; i++)
				{
					// ZIP_EXT is used as a regex here, and every match is removed.
					String time_raw		= files[i].getName().replaceAll(BackupHelper.ZIP_EXT, "");
					int itemCount			= 1;
					
					// "name_12" splits into label "name" and count 12. A missing or non-numeric
					// count keeps the default of 1. Outside advanced mode these files are
					// skipped.
					if (time_raw.contains("_")) {
						if (advancedMode) {
							String[] timeArray 	= time_raw.split("_");
							// For name_12_3, only the first two parts are used: the label is name
							// and the count is 12.
							time_raw 			= timeArray.length > 0 ? timeArray[0] : "";
							if (timeArray.length > 1) {
								try {
									itemCount 	= Integer.parseInt(timeArray[1]);
								} catch (NumberFormatException e) {
									itemCount 	= 1;
								}
							}
						}
						else
							continue;
					}

					item = new HashMap<String, Object>();
					item.put("filename", files[i]);
					item.put("label", time_raw);
					// time_raw keeps the full name minus the extension for sorting, while the
					// label may be shortened.
					item.put("time_raw", files[i].getName().replaceAll(BackupHelper.ZIP_EXT, ""));
					item.put("time", files[i].lastModified());
					item.put("items", itemCount);
					item.put("absolutePath", files[i].getAbsolutePath());
					newList.add(item);
				}
				
				// Sorts newest first by parsed name: for times 5 and 9, compare returns 1 and puts
				// the 9 entry ahead. Names that fail to parse get 0 and sort after any later date.
				Collections.sort(newList, new Comparator () {
					   public int compare(Object o1, Object o2) {
						   Map<String, Object> m1		= (Map<String, Object>)o1;
						   Map<String, Object> m2		= (Map<String, Object>)o2;
						   
						   long time1					= parseBackupTime((String)m1.get("time_raw"));
						   long time2					= parseBackupTime((String)m2.get("time_raw"));
					        
						   if (time1 < time2) {
							   return 1;
						   }
						   else if(time2 < time1) {
							   return -1;
						   } 
						   else {
							   return 0;
						   }
					   }
				});

				handler.obtainMessage(1, newList).sendToTarget();
			}
		};
		
		thread.start();
	}
	
	/**
	 * Returns the epoch milliseconds of raw read with DATE_FORMAT, or 0 when it does not parse.
	 */
	public long parseBackupTime(String raw) {
		long time = 0;
		try {
			time = BackupHelper.DATE_FORMAT.parse(raw).getTime();
		} catch (ParseException e) {
			if (MyApp.debug) { Log.e("PrefBackup",	"file exception1: " + raw); }
		}
		return time;
	}

	/**
	 * Deletes every zip in currentDir, then message 5 reloads the list; files with DB_EXT or
	 * PREF_EXT are left in place.
	 */
	public void startDeleteAll() {
		progressDialog	= ProgressDialog.show(this, null, "Deleting ...", true, true);
		Thread thread2 = new Thread() {
			@Override
			public void run() {
				FileFilter fileFilter		= new FileFilter() {
					public boolean accept(File file) {
						return file.getName().matches("(.+)(\\" + BackupHelper.ZIP_EXT + ")");
					}
				};
				File files[]				= new File(currentDir).listFiles(fileFilter);
				
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						FileUtils.deleteFile(files[i]);
					}
				}

				handler.sendEmptyMessage(5);
			}
		};
		thread2.start();
	}

	/**
	 * Deletes the chosen zip and the two unzipped parts derived from fileItemPathStub.
	 */
	public void startDeleteBackup() {
		progressDialog	= ProgressDialog.show(this, null, "Deleting ...", true, true);
		Thread thread2 = new Thread() {
			@Override
			public void run() {
				FileUtils.deleteFile(backupFile);
				FileUtils.deleteFile(new File(fileItemPathStub + BackupHelper.DB_EXT));
				FileUtils.deleteFile(new File(fileItemPathStub + BackupHelper.PREF_EXT));

				handler.sendEmptyMessage(5);
			}
		};
		thread2.start();
	}
	
	/** Zips the backup parts if needed and sends the backup file */
	public void prepareAndSendBackup()
	{
		// Runs on the UI thread. When only the two parts exist, they are zipped into backupFile
		// and removed; an existing zip is sent as it is; with neither, a toast shows error 145.
		if (!backupFile.isFile() && dbFile.isFile() && prefFile.isFile())
		{
			// Create a backup zip file
			String[] sourceFiles 	= new String[] {dbFile.getAbsolutePath(), prefFile.getAbsolutePath()};		
			ZipUtils.zip(backupFile, sourceFiles);
			
			// Delete backup files
			FileUtils.deleteFile(dbFile);
			FileUtils.deleteFile(prefFile);
		}
		
		// Start the Send intent
		if (backupFile.isFile())
		{
			String subject		= getString(R.string.app_name) + " backup " + backupName;
			String body			= getString(R.string.app_name) + " backup file. " + backupName;
			
			new EmailSender(this).send(subject, body, backupFile, "application/msz");
		}
		else
			Toast.makeText(PrefBackupLocal.this, "Failed to prepare backup files to send" + "\n\n" + "Error code: 145", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * May be called from any thread: the text is stored before message 4 is posted, and the
	 * handler shows it through dialog 5.
	 */
	public void showErrorMessage(String msg) {
		errorMessage	= msg;
		handler.sendEmptyMessage(4);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages run there. Codes:
	 * 0 backup done, 1 list loaded, 2 restart dialog, 3 restore done, 4 restore error, 5 deletion
	 * done.
	 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
			switch(msg.what) {
			case 0:
				// Show message
				Toast.makeText(PrefBackupLocal.this, "Backup created", Toast.LENGTH_LONG).show();
				
				// reload file list
				progressDialog.dismiss();
				// Runs after dismiss because loadFileList replaces progressDialog; in the reverse
				// order, the new dialog would close at once and this one would stay open.
				loadFileList();
				
				break;
			case 1:
				// file list loaded
				fileList = (ArrayList) msg.obj;
				// fileList is replaced before the adapter and the no-data view read it.
				updateListAdapter();
				updateNoDataVisibility();
				progressDialog.dismiss();
				break;
			case 2:
				showDialog(6);
				break;
			case 3:
				// Show notification
				restoreInProgress = true;
				// The dialog is left open with the count so the user sees the result and closes
				// it.
				progressDialog.setCancelable(true);
				// itemCount is the count of the backup selected in the list.
				progressDialog.setMessage("Restored " + itemCount + " items");
				
				break;
			case 4:
				// Only the first error after startRestore shows dialog 5; later ones, and any
				// after message 3, are dropped.
				if (restoreInProgress)
					return;
				else 
					restoreInProgress = true; // prevent multiple dialogs from appearing
				
				showDialog(5);
				
				// Dismisses only a dialog that is still on screen.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				
				break;
			case 5:
				// deletion done; reload file list
				progressDialog.dismiss();
				// Same order as message 0: dismiss before loadFileList replaces the dialog.
				loadFileList();
				break;
			default:
				
				break;
			}
		}
	};
}
