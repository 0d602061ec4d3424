/*
 * Collects one note row during an XML restore and inserts it under its original id. Columns
 * missing from the backup keep the constructor's defaults.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class NoteRecord {
	
	final BackupManager owner;
	
	public long id;
	
	public String title;
	public String body;
	
	public long created;
	
	public int groupId;
	public String trash;
	
	public long extraLong;
	public int extraInt;
	public long extraTime;
	
	public NoteRecord(BackupManager owner) {
		this.owner = owner;
		
		id = 0L;
		
		title = "";
		body = "";
		
		// A note with no usable created column gets the time of the restore, not a fixed value.
		created = System.currentTimeMillis();
		
		// 81 is used whenever the row has no parseable groupid.
		groupId = 81;
		
		trash = "N";
		
		extraLong=0L;
		extraInt=0;
		extraTime=0L;
	}
	
	public void setColumn(String key, String val) {
		if (key.equals("_id"))
			try {
				id = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("title"))
			title = val;
		
		else if (key.equals("body"))
			body = val;
		
		else if (key.equals("created"))
			try {
				created = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("groupid"))
			try {
				groupId = Integer.parseInt(val);
			} catch (Exception e) {}
		
		else if (key.equals("trash"))
			trash = val;
		
		else if (key.equals("zint1"))
			try {
				// zint1 fills extraTime. setColumn never sets extraLong or extraInt, so they are
				// inserted as 0.
				extraTime = Long.parseLong(val);
			} catch (Exception e) {}
	}
	
	public long insertInto(DiaryDatabase db) {
		return db.insertNoteWithId(id, title, body, created, groupId, trash, extraLong, extraInt, extraTime);
	}
	
}
