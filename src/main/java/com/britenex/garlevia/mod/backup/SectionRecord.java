/*
 * Holds one row of the second table read from an XML backup, including its own id and the note id
 * it belongs to. setColumn maps the backup's column names to fields, and insertInto writes them.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class SectionRecord {
	
	final BackupManager owner;
	
	public long id;
	
	public long noteId;
	public String title;
	public String description;
	
	public String extraText;
	public int sequence;
	public int extraInt;
	
	public SectionRecord(BackupManager owner) {
		this.owner = owner;
		
		id=0L;
		
		noteId = 0L;
		title = "";
		description = "";
		
		extraText="";
		sequence=0;
		extraInt=0;
	}
	
	/**
	 * Column names differ from field names: desc1 fills description, seq fills sequence and zint0
	 * fills extraInt. Unparseable numbers keep their zero defaults.
	 */
	public void setColumn(String key, String val) {
		if (key.equals("_id"))
			try {
				id = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("noteid"))
			try {
				noteId = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("title"))
			title = val;
		
		else if (key.equals("desc1"))
			description = val;
		
		else if (key.equals("seq"))
			try {
				sequence = Integer.parseInt(val);
			} catch (Exception e) {}
		
		else if (key.equals("zint0"))
			try {
				extraInt = Integer.parseInt(val);
			} catch (Exception e) {}
	}
	
	/**
	 * The backed-up id is passed along, so the row is restored under the same id.
	 */
	public long insertInto(DiaryDatabase db) {
		return db.insertItemWithId(id, noteId, title, description, 
				sequence, extraInt);
	}
}
