/*
 * Holds one label row from an XML backup, with its text and the sort order taken from zint1, and
 * inserts it through insertLabelWithFlag.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class TagRecord {
	
	final BackupManager owner;
	
	public String label;
	public int sortOrder;
	
	public TagRecord(BackupManager owner) {
		this.owner = owner;
		
		label = "";
		// sortOrder stays -1 when zint1 is missing or not a whole number.
		sortOrder = -1;
	}
	
	public void setColumn(String key, String val) {
		if (key.equals("label"))
			label = val;
		
		else if (key.equals("zint1"))
			try {
				sortOrder = Integer.parseInt(val);
			} catch (Exception e) {}
	}
	
	public long insertInto(DiaryDatabase db) {
		return db.insertLabelWithFlag(label, sortOrder);
	}
}
