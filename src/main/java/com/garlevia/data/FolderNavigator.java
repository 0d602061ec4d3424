package com.garlevia.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.britenex.share.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the folder path as a stack of label ids and loads icon counts and the entry count for the
 * innermost folder.
 */
public class FolderNavigator {

// ATTRIBS
private Context context;
private DiaryDatabase db;
/**
 * Root id 0 is pushed by the constructor and sits at index 0.
 */
public List<Long> folderIds;		// stack for folder depth
public int displayType;
public long currentId;
public String currentName;
public String pathText;
public EntryCount summary;
public List<EntryIcon> entries;	// icons with their entry counts

// CONST
public FolderNavigator(Context context, DiaryDatabase db, int displayType)
{
	this.context = context;
	this.db = db;
	this.displayType = displayType;
	folderIds = new ArrayList<Long>();
	
	folderIds.add(0L);
	refresh();
}


public void resetFields()
{
	currentId = 0L;
	currentName = "";
	pathText = "";
	summary = new EntryCount();
	entries = new ArrayList<EntryIcon>();
}


// param : child label id
public void pushFolder(long newFolderId)
{
	folderIds.add(newFolderId);
	refresh();
}


public void popFolder()
{
	folderIds.remove(folderIds.size() -1);
	refresh();
}


public void refresh()
{
	LabelOper labels = new LabelOper(context, db);
	EntryManager n = new EntryManager(context, db);
	
	// Current ParentId
	resetFields();
	currentId = folderIds.get(folderIds.size() -1);

	// Build FolderPath for path label
	int n1 = folderIds.size();
	if (n1 == 1) 
		currentName = "/";
	else {
		currentName = labels.getLabelName(currentId);

		StringBuilder printSubFolders = new StringBuilder();
		for(int i=1; i<n1; i++)
	        printSubFolders.append("/" + labels.getLabelName(folderIds.get(i)));
		pathText = printSubFolders.toString();
	}
	
	// Fetch from DB by current list level
	String labelIdString = DialogUtils.joinIds(labels.getSubLabelIds(displayType, currentId, true));
	if (MyApp.debug) Log.e("EntrySummary", "labelIdString: " + labelIdString);
	
	// Emoticon count
	if (MyApp.iconEnabled) {
		entries = new ArrayList<EntryIcon>();
		Cursor c_icon = db.queryFlagGroupCounts(labelIdString, displayType);
		int n2 = c_icon.getCount();
	// Rows are added whenever the query returns at least one row, so an empty result leaves the
	// list empty.
	if (n2 > 0) 
	for(int i=0; i < n2; i++){
		EntryIcon ei = new EntryIcon(this);
		c_icon.moveToPosition(i);
		ei.iconIndex = c_icon.getInt(0);
		ei.count = c_icon.getInt(1);
		// The stored index must lie inside EmoticonSettings.iconResIds, or this lookup throws.
		ei.icon = context.getResources().getDrawable(EmoticonSettings.iconResIds[ei.iconIndex]);
		entries.add(ei);
	}
		c_icon.close();
	}
	else
		entries = null;
	
	// Entry count
	Cursor csr = n.queryEntries(new String[] {"_id"}, labelIdString, null);
	summary = new EntryCount();
	summary.loadCount(csr);
	csr.close();
}

}
