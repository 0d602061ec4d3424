/*
 * Manages hierarchical labels stored as text records in DiaryDatabase, where column 4 (inte3)
 * holds the parent id and 0 means root. Most methods wrap a single database call on the helper
 * supplied by the caller, and none of them opens or closes it. getSubLabelIds collects descendant
 * ids breadth-first for deleteLabelTree and countNotesInLabels. getAllLabelsNamed prefixes each
 * item with its ancestor path and sorts with PathComparator.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garlevia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelOper {
	private Context context = null;

	private DiaryDatabase dbHelper;
	private SharedPreferences prefs;
	
	public LabelOper(Context context, DiaryDatabase dbHelper){
		this.context = context;
		this.dbHelper = dbHelper;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);		
	}

	public int deleteLabel(long id) {
		return dbHelper.deleteTextRecord(id);
	}
	
	public int mergeInto(long id, long targetId) {
		int deleteCount = 0;
		// Merging a label into itself does nothing and returns 0. Otherwise its notes are moved to
		// targetId and its child labels reparented before the label itself is deleted; the delete
		// count is returned.
		if(id != targetId) {
			dbHelper.updateNoteFolderByFolder(id, targetId);
			dbHelper.updateTextRecordsByInte3(id, targetId);
			deleteCount = deleteLabel(id);
		}
		return deleteCount;
	}
	public int setParent(long id, long parentId) {
		return dbHelper.updateTextRecordInte3(id, parentId);
	}

	public long getOrCreateLabel(int type, String title, long parentId) {
		return dbHelper.insertTextRecord(type, title, parentId);
	}
	public int renameLabel(long id, String newTitle) {
		return dbHelper.updateTextRecordText(id, newTitle);
	}
	public int deleteLabelTree(int type, long labelId) {
		List<Long> labelIds = getSubLabelIds(type, labelId, true);
		String labelIdsString = 
			com.britenex.share.utils.DialogUtils.joinIds(labelIds);
		int deleteCount = dbHelper.deleteTextRecords(labelIdsString);
		if (MyApp.debugLog) {
			Log.e("LabelOper2", "deleteLabelsWithSub: labels: (" + labelIdsString + "), count: " + deleteCount);
		}
		return deleteCount;
	}
	
	public ListItemSet getAllLabels(int type, int textSize) {
		// Type 0 passes "folder" as nameAll, and every other type passes "xxx".
		return getAllLabelsNamed(type, textSize, type == 0 ? "folder" : "xxx");
	}
	public ListItemSet getAllLabelsNamed(int type, int textSize, String nameAll) {
		Cursor labelsC = dbHelper.queryTextRecordsByType(type);
		ListItemSet labels = new ListItemSet(labelsC, 1, textSize, nameAll);
		labelsC.close();

		if (MyApp.debugLog) {int count = labels.ids.size();
			Log.e("LabelOper2", "getAllLable: size: " + count);
		}
	    // add parent path values
		if(labels != null && labels.items != null && labels.items.size() > 0){
			int acount = labels.items.size();
			int count = labels.items.size();
		    // For each item, climbs the parent links within the loaded list. Each ancestor found
		    // adds ".. " to displayTitle and its title to the front of sortKey. Example: C under B
		    // under A, with sortKey k, ends as displayTitle ".. .. C" and sortKey "A .. B .. k".
		    for(int i = 0; i < acount; i++){
				long pid = labels.items.get(i).parentId;
				while(pid != 0){
					boolean found = false;
					for(int j = 0; j < count; j++){
						long id2 = labels.items.get(j).id;
						if(id2 == pid){
							found = true;
							pid = labels.items.get(j).parentId;
							labels.items.get(i).displayTitle = ".. " + labels.items.get(i).displayTitle;
							labels.items.get(i).sortKey = labels.items.get(j).title + " .. " + labels.items.get(i).sortKey;
							break;
						}
					}
					// The climb stops at a parent id not present in the loaded list, which leaves
					// a partial path.
					if(!found){
						break;
					}
				}
		    } 
		    // sort labels by sortKey
		    Collections.sort(labels.items, new PathComparator());
		}
		return labels;
	}
	public Cursor getLabelCursor(int type, long parentId) {
		return dbHelper.queryTextRecordsByTypeAndInte3(type, parentId);
	}
	public String getLabelName(long id) {
		String name = "";
		if(id == 0){
			name = "Root";
		} else {
			Cursor labelC = dbHelper.queryTextRecord(id);
			if(labelC.moveToFirst()){
				name = labelC.getString(2);
			}
			labelC.close();
		}
		return name;
	}
	public String getLabelPath(long labelId) {
		long pid;
		long id = labelId;
		String s = "/";
		// Builds the path from leaf to root by prepending each name: C under B under A gives
		// "/A/B/C/", and id 0 gives "/". The walk stops at a missing record, so the path then
		// starts at the highest existing ancestor.
		while(id != 0){
			Cursor labelC = dbHelper.queryTextRecord(id);
			if(labelC.moveToFirst()){
				String name = labelC.getString(2);
				pid = labelC.getLong(4);
				s = "/" + name + s;
				id = pid;
			} else {
				labelC.close();
				break;
			}
			labelC.close();
		}
		return s;
	}
	
	public List<Long> getSubLabelIds(int type, long labelId, boolean includeRoot) {
		List<Long> labelIds = new ArrayList<Long>();
		List<Long> queue = new ArrayList<Long>();
		queue.add(labelId);
		if(includeRoot) labelIds.add(labelId);
		
		// Breadth-first: the head's children are added to both lists, then the head is removed.
		// includeRoot only decides whether labelId itself is returned. The (Long) cast makes
		// remove work by value rather than by index.
		while(queue.size() > 0) {
			long id = queue.get(0);
			Cursor c = dbHelper.queryTextRecordsByTypeAndInte3(type, id);
			int count = c.getCount();
			for(int i = 0; i < count; i++) {
				c.moveToPosition(i);
				queue.add(c.getLong(0));
				labelIds.add(c.getLong(0));
			}
			c.close();
			queue.remove((Long) id);
		}
		return labelIds;
	}
	public int countNotesInLabels(int type, long labelId, boolean includeRoot) {
		List<Long> labelIds = getSubLabelIds(type, labelId, includeRoot);
		String labelIdsString = 
			com.britenex.share.utils.DialogUtils.joinIds(labelIds);
		int noteCount = 0;
		// Counts notes whose trash is neither 'T' nor 'M' and whose zint1 is one of the collected
		// label ids.
		if(labelIdsString != null && labelIdsString.length() > 0) {
			String selection = 
				"trash NOT IN ('T','M') AND " +
				"zint1 IN (" + labelIdsString + ")";
			noteCount = dbHelper.countRows("note", selection);
		}
		if(MyApp.debugLog) {
			Log.e("LabelOper2", "list: " + type + ", " + labelId + ", " + labelIdsString + ", " + noteCount);
		}
		return noteCount;
	}
	public long getRecoveryLabelId() {
		String recoveryLabelName = 
			context.getString(R.string.share_recovery);
		long recoveryLabelId = 0;
		Cursor recLabelC = dbHelper.queryTextRecordByTypeAndText(0, recoveryLabelName);
		// Returns the first type-0 label named with the localized recovery string, or creates one
		// at root if none exists.
		if(recLabelC.getCount() > 0) {
			recLabelC.moveToFirst();
			recoveryLabelId = recLabelC.getLong(0);
		} else {
			recoveryLabelId = dbHelper.insertTextRecord(0, recoveryLabelName, 0);
		}
		recLabelC.close();
		return recoveryLabelId;
	}
}
