/*
 * Holds one row of the sixth table read from an XML backup. importXml fills it one column at a
 * time through setColumn and writes it with insertInto when the row's end tag arrives.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class AttachmentRecord {
	
	final BackupManager owner;
	
	public long id;
	
	public int intValue;
	public String textValue;
	
	public int extraInt;
	public long longValue;
	
	public AttachmentRecord(BackupManager owner) {
		this.owner = owner;
		
		id = 0L;
		
		intValue = 0;
		
		textValue = "";
		// extraInt starts at -1 rather than 0, so a row with no usable zint1 column is inserted
		// with -1.
		extraInt = -1;
		longValue = 0L;
	}
	
	/**
	 * Unknown keys are ignored. A number that fails to parse leaves the field at its earlier
	 * value, so one bad column never aborts the restore.
	 */
	public void setColumn(String key, String val) {
		if (key.equals("_id"))
			try {
				id = Long.parseLong(val);
			} catch (Exception e) {}
		
		else if (key.equals("inte01"))
			try {
				intValue = Integer.parseInt(val);
			} catch (Exception e) {}
		
		else if (key.equals("text01"))
			textValue = val;
		
		else if (key.equals("zint1"))
			try {
				extraInt = Integer.parseInt(val);
			} catch (Exception e) {}
		
		else if (key.equals("inte03"))
			try {
				longValue = Long.parseLong(val);
			} catch (Exception e) {}
	}
	
	public long insertInto(DiaryDatabase db) {
		return db.insertTextRecordWithId(id, intValue, textValue, 
				extraInt, longValue);
	}
}
