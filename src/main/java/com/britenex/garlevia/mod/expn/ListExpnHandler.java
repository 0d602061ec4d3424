package com.britenex.garlevia.mod.expn;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.mail.EmailSender;

import java.io.File;

/**
 * Export results of ListExpnHeader. Message 1: the list text is built (and the CSV file written);
 * e-mail target 1 sends it, Drive target 2 starts the upload. Message 2: the upload finished.
 */
class ListExpnHandler extends Handler {
	final ListExpnHeader header;

	ListExpnHandler(ListExpnHeader header) {
		this.header = header;
	}

	@Override
	public void handleMessage(Message msg) {
		header.progressDialog.dismiss();
		if (msg.what == 1 && header.exportState == 0) {
			if (header.exportTarget == 2) {
				header.exportAsync();
			} else if (header.exportFormat == 1) {
				new EmailSender(header).sendEmailWithAttachment(header.listTitle, header.listTitle, new File(MyApp.exportDir, header.exportPath));
			} else {
				new EmailSender(header).sendEmail(header.listTitle, header.exportTitle);
			}
		} else if (msg.what == 2 && header.exportState == 0) {
			Toast.makeText(header, R.string.share_m_exp1_gdoc_success, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(header, header.resultMessage, Toast.LENGTH_LONG).show();
		}
	}
}
