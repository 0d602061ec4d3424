/*
 * Receives completion messages from an export running for a ListTaskHeader and acts on the result
 * on the handler's thread. Message code 1 means the export finished. Depending on the header's
 * exportType, it then shows the temp file name, emails the result, or starts a background export.
 * Code 2 reports the outcome of that background export from pendingAction. Every message first
 * dismisses the header's progress dialog, so one must be showing before a message is sent.
 */
package com.zensaro.garlevia.mod.task;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.mail.EmailSender;

import java.io.File;

class ListTaskHeaderHandler extends Handler {
	final ListTaskHeader header;

	ListTaskHeaderHandler(ListTaskHeader theTaskHeader) {
		header = theTaskHeader;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the switch, so the dialog closes for every message code, including
		// unknown ones.
		header.progressDialog.dismiss();
		switch (msg.what) {
		case 1:
			if (header.exportType == 0) {
				Toast.makeText(header, header.tempFileName, Toast.LENGTH_LONG)
						.show();
			} else if (header.exportType == 1) {
				EmailSender emailSender = new EmailSender(header);
				// Formats 0 and 3 are sent as a plain email body; any other format expects a file
				// named exportFileName in MyApp.exportDir to attach.
				if (header.exportFormat == 0
						|| header.exportFormat == 3) {
					emailSender.sendEmail(header.listName,
							header.exportTitle);
				} else {
					File textFile = new File(MyApp.exportDir,
							header.exportFileName);
					if (textFile != null && textFile.isFile()) {
						emailSender
								.sendEmailWithAttachment(header.listName, header.listName
										+ "\nSee the attachment for more detail",
										textFile);
					} else {
						// If the export file is absent, the user is shown tempFileName instead of
						// an email being opened.
						Toast.makeText(header, header.tempFileName,
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (header.exportType == 2) {
				header.startBackgroundExport();
			}
			break;
		case 2:
			String resultString;
			// A pendingAction of 0 counts as success; any other value is shown inside the failure
			// text, e.g. "Export failed.\n5/<tempFileName>" for 5.
			if (header.pendingAction == 0) {
				resultString = header
						.getString(R.string.share_m_exp1_gdoc_success);
			} else {
				resultString = "Export failed.\n" + header.pendingAction + "/"
						+ header.tempFileName;
			}
			Toast.makeText(header, resultString, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
