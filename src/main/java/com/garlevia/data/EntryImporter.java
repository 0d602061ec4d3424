/*
 * Copies transfer DiaryEntry objects into the database. importAll walks a list and calls importOne
 * for each item. importOne inserts the entry, creates any missing labels and links each label to
 * the new row. When icons are enabled and the entry has no icon text, it also sets the entry's
 * icon from the label's marker. The public cancelled flag is checked before each entry, so setting
 * it stops the import between entries.
 */
package com.garlevia.data;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.britenex.garlevia.mod.transfer.DiaryEntry;
import com.britenex.share.utils.DialogUtils;

import java.util.List;

public class EntryImporter {
	
	// ATTRIBS
	private Context context;
	private DiaryDatabase store;
	private EntryManager database;
	private int defaultGroupId;
	public boolean cancelled = false;

// CONST
public EntryImporter(Context context, DiaryDatabase store){
	this.store = store;
	this.context = context;
	database = new EntryManager(this.context, store); 
    defaultGroupId = PreferenceManager.getDefaultSharedPreferences(context).getInt("default_groupid", 81);
}



// Imports entries until cancelled, returns the number inserted
public int importAll(List<DiaryEntry> entryList)
{

	int totalCount = entryList.size(); 
	int importCount = 0;
	long insertedId;
	// An entry counts as imported only when it gets an id above zero; cancelling after three
	// entries returns at most three.
	for (int i=0; (i < totalCount && !cancelled); i++)
		if ((insertedId = importOne(entryList.get(i))) > 0)
			importCount++;
	
	return importCount;
}

public long importOne(DiaryEntry entry)
{
		LabelManager labels = new LabelManager(context, store);
	
		long insertedId = database.insertEntry(entry.title, entry.body, entry.createdMillis, entry.iconIndex);
		
		for(int i=0, size= entry.tags.size(); i<size; i++){
			String label = DialogUtils.cleanLabel(entry.tags.get(i));
			Cursor c_labels = store.queryLabel(label);
			if (! c_labels.moveToFirst()){
				store.insertLabel(label);
			}
			c_labels.close();
			// The link is made even when the label already existed; the query only decides whether
			// the label is created first.
			store.insertLabelLinkFor(insertedId, label);
			
			// Update ICON
			if (entry.iconText.equals("") && MyApp.iconEnabled) {
				// This runs once per label, so with several tags the last label's marker is the
				// one left on the entry.
				int iconIndex = labels.resolveMarker(label);
				database.updateIcon(insertedId, iconIndex);
			}
		} // for labels

return insertedId;
}

} // module
