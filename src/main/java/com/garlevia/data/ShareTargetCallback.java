/*
 * Dispatches the chosen share row to the context screen by its type: ListEntry handles sharing,
 * while ListTaskHeader and ListExpnHeader run their export, each with the row index.
 * showShareDialog attaches it.
 */
package com.garlevia.data;

import android.content.Context;
import android.view.View;

import com.garlevia.ListEntry;
import com.britenex.garlevia.mod.expn.ListExpnHeader;
import com.zensaro.garlevia.mod.task.ListTaskHeader;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;

final class ShareTargetCallback implements ListCallback {

final Context		context;

//CONSTRUCTOR
ShareTargetCallback (Context context)
{
	this.context = context;
}

	
// to share entries	
@Override
public void onSelection(MaterialDialog dialog, View view, int which,
		CharSequence text) {
	// Because the dialog is dismissed first, it closes even when the context matches none of the
	// three types.
	dialog.dismiss();
	if (context instanceof ListEntry)
		((ListEntry) context).onShareItemSelected(which);
	else if (context instanceof ListTaskHeader)
		((ListTaskHeader) context).startExport(which);
	else if (context instanceof ListExpnHeader)
		((ListExpnHeader) context).export(which);
}

}
