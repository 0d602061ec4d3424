/*
 * Builds Material list dialogs whose rows come from DialogItem icons and descriptions, and holds
 * constants for export titles, file name prefixes, a timestamp format and file extensions.
 * showShareDialog displays its dialog at once and wires it to ShareTargetCallback.
 * createShareDialog returns an unshown Dialog wired to ExportTargetCallback, for the caller to
 * show.
 */
package com.garlevia.data;

import android.app.Dialog;
import android.content.Context;

import com.garlevia.R;
import com.britenex.share.mod.dialog.DialogItem;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.afollestad.materialdialogs.MaterialDialog.Builder;

import java.text.SimpleDateFormat;

public class ExportDialogs  {
	
	public static final String[] exportTitles = {"OD. all entries", "OD. all tasks", "OD. all expenses"};
	public static final String[] filePrefixes = {"Entr_", "Task_", "Expn_"};
	public static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * This array has five extensions while the two arrays above have three entries, so its indexes
	 * do not line up with theirs.
	 */
	public static final String[] fileExtensions = {"txt", "csv", "xml", "txt", "html"};

	
// FACTORY METHOD
public static void showShareDialog(Context context, DialogItem[] diagitem){
	MaterialSimpleListAdapter itemAdapter = new MaterialSimpleListAdapter(context);
	for (DialogItem item : diagitem) {
		itemAdapter.add(new MaterialSimpleListItem.Builder(context)
				.icon(item.iconId)
				.content(item.desc)
				.build());
		}
	Builder builder =  new Builder(context);
	builder.title(R.string.share_send);
	builder.adapter(itemAdapter, new ShareTargetCallback(context));
	builder.show();	
}


public static Dialog createShareDialog(Context context, DialogItem[] diagitem){
	MaterialSimpleListAdapter itemAdapter = new MaterialSimpleListAdapter(context);
	for (DialogItem item : diagitem) {
		itemAdapter.add(new MaterialSimpleListItem.Builder(context)
				.icon(item.iconId)
				.content(item.desc)
				.build());
		}
	Builder builder =  new Builder(context);
	builder.title(R.string.share_send);
	builder.adapter(itemAdapter, new ExportTargetCallback(context));
	// build creates the dialog without showing it, unlike show in showShareDialog.
	return builder.build();	
}

}
