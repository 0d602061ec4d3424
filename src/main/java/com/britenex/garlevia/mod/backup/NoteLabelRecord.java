/*
 * Holds one note-to-label link read from an XML backup and inserts the note id and label pair
 * through the database helper.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class NoteLabelRecord {
	
	final BackupManager owner;
	
	public long noteId;
	public String label;
	
	public NoteLabelRecord(BackupManager owner) {
		this.owner = owner;
		
		noteId=0L;
		label = "";
	}
	
	public void setColumn(String key, String val) {
		if (key.equals("noteid"))
			try {
				// A non-numeric noteid keeps the earlier value, which is 0 for a fresh record.
				noteId = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("label"))
			label = val;
	}
	
	public long insertInto(DiaryDatabase db) {
		return db.insertLabelLinkFor(noteId, label);
	}
}
