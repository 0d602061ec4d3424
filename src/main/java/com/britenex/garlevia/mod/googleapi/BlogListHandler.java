/*
 * Receives the fetch thread's message on the activity's looper, closes the progress dialog, then
 * either reshows dialog 1 with the loaded blogs or toasts the error code and message.
 */
package com.britenex.garlevia.mod.googleapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BlogListHandler extends Handler {
	final UploaderBlogger blogger;

	BlogListHandler(UploaderBlogger blogger) {
		this.blogger = blogger;
	}

	public void handleMessage(Message msg) {
		blogger.progressDialog.dismiss();
		switch(msg.what) {
			case 0: {
				if(blogger.blogApi.errorCode == 0) {
					// Removing the managed dialog first makes showDialog build it again, so the
					// new list is used instead of the cached dialog.
					blogger.removeDialog(1);
					blogger.showDialog(1);
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("List fetch failed.");
					sb.append("\n");
					sb.append(blogger.blogApi.errorCode);
					sb.append("/");
					sb.append(blogger.blogApi.errorMessage);

					String errStr = sb.toString();
					Toast.makeText(blogger,errStr,Toast.LENGTH_LONG).show();
				}
				break;
			}
			default:
				break;
		}
	}
}
