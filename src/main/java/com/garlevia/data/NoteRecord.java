/*
 * Holds one note row in mutable fields that can be reset or refilled from a cursor with either a
 * short or a full column layout.
 */
package com.garlevia.data;

import android.database.Cursor;

//Temporary holder for note records read from a cursor.
public class NoteRecord {
    public long id;
    public int type;
    public int position;//cursor position
    public String title;
    public String note;
    public int marker;
    public long created;
    public long reminderTime;
    public int reminderType;
    public String tagString;
    public long fldId;

    public NoteRecord() {
        reset();
    }

    public void reset() {
        this.id = 0;
        this.type = 0;
        this.position = 0;
        this.title = "";
        this.note = "";
        this.marker = 0;
        // A reset record is stamped with the current time, while both loaders overwrite created.
        this.created = System.currentTimeMillis();
        this.reminderTime = 0;
        this.reminderType = 0;
        this.tagString = "";
    }

    /**
     * Expects id in column 0, title in column 2 and marker in column 3, sets type to 0, and zeroes
     * the created and reminder fields.
     */
    public void loadBasic(Cursor c) {
        this.type = 0;
        this.position = c.getPosition();
        this.id = c.getLong(0);
        this.title = c.getString(2);
        this.note = "";
        this.marker = c.getInt(3);
        this.reminderType = 0;
        this.reminderTime = 0;
        this.created = 0;
    }

    /**
     * Expects columns 0 to 4 and 6 to 8, skipping column 5, sets type to -1, and leaves tagString
     * unchanged.
     */
    public void loadFull(Cursor c) {
        this.type = -1;
        this.position = c.getPosition();
        this.id = c.getLong(0);
        this.title = c.getString(1);
        this.note = c.getString(2);
        this.created = c.getLong(3);
        this.marker = c.getInt(4);
        this.reminderTime = c.getLong(6);
        this.reminderType = c.getInt(7);
        this.fldId = c.getLong(8);
    }

    @Override
    public String toString() {
        String ls = "\n";

        return "id: " + id + ls +
                "type: " + type + ls +
                "position: " + position + ls +
                "title: " + title + ls +
                "note: " + note + ls +
                "marker: " + marker + ls +
                "created: " + created + ls +
                "reminderTime: " + reminderTime + ls +
                "reminderType: " + reminderType + ls +
                "mTagString: " + tagString + ls +
                "fldId: " + fldId;
    }
}
