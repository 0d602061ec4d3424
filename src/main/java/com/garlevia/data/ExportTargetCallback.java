/*
 * Routes the chosen list row to whichever of three screens the context is: ListEntry shares, while
 * ListTaskHeader and ListExpnHeader export. Each receives the row index.
 */
package com.garlevia.data;

import android.content.Context;
import android.view.View;

import com.garlevia.ListEntry;
import com.britenex.garlevia.mod.expn.ListExpnHeader;
import com.zensaro.garlevia.mod.task.ListTaskHeader;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;

final class ExportTargetCallback implements ListCallback {

final Context		context;

//CONSTRUCTOR
ExportTargetCallback (Context context)
{
	this.context = context;
}

	
@Override
public void onSelection(MaterialDialog dialog, View view, int which,
		CharSequence text) {
	dialog.dismiss();
	// For any other context type, only the dismiss above takes effect.
	if (context instanceof ListEntry)
		((ListEntry) context).onShareItemSelected(which);
	else if (context instanceof ListTaskHeader)
		((ListTaskHeader) context).startExport(which);
	else if (context instanceof ListExpnHeader)
		((ListExpnHeader) context).export(which);
}

}
