package com.garlevia.data;

import android.content.Context;
import android.view.View;

import com.garlevia.ListEntry;
import com.britenex.garlevia.mod.expn.ListExpnHeader;
import com.zensaro.garlevia.mod.task.ListTaskHeader;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.q;

/**
 * Routes picks like ShareTargetCallback, to the owning list screen's onShareItemSelected. Other
 * context types ignore the pick.
 */
final class ExportTargetCallback implements q {

final Context		context;

//CONSTRUCTOR
ExportTargetCallback (Context context)
{
	this.context = context;
}

	
@Override
public void a(h dialog, View view, int which,
		CharSequence text) {
	dialog.dismiss();
	if (context instanceof ListEntry)
		((ListEntry) context).onShareItemSelected(which);
	else if (context instanceof ListTaskHeader)
		((ListTaskHeader) context).onShareItemSelected(which);
	else if (context instanceof ListExpnHeader)
		((ListExpnHeader) context).onShareItemSelected(which);
}

}
