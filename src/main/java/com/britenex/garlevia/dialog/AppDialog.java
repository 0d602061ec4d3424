/*
 * Builds a single-choice dialog over LogFile.folderNames and appends text to one log. Picking an
 * item dismisses the dialog and starts ViewLogFile, passing that name's file under MyApp.appDir
 * and the name itself as extras.
 */
package com.britenex.garlevia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.britenex.share.utils.LogFile;
import com.britenex.share.utils.ViewLogFile;
import com.garlevia.data.MyApp;

import java.io.File;

/** Chooser of the app's log files (LogFile.folderNames); the chosen one opens in ViewLogFile. */
public class AppDialog {
	final int logIndex;

	public AppDialog() {
		// -1 leaves the choice list with nothing checked.
		this(-1);
	}

	/** logIndex >= 0 preselects that log. */
	public AppDialog(int logIndex) {
		this.logIndex = logIndex;
	}

	/** Appends to the log of logIndex. */
	public void log(String text) {
		new LogFile(MyApp.appDir).log(logIndex, text);
	}

	public AlertDialog createLogDialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle("Logs")
				.setSingleChoiceItems(LogFile.folderNames, logIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The chosen index selects from folderNames both the file path and the
						// title extra.
						d.dismiss();
						Intent i = new Intent(activity, ViewLogFile.class);
						i.putExtra("mExtraLogFile", new File(MyApp.appDir, LogFile.folderNames[which]).getAbsolutePath());
						i.putExtra("mExtraLogTitle", LogFile.folderNames[which]);
						activity.startActivity(i);
					}
				})
				.create();
	}
}
