/*
 * Wraps one SQLiteDatabase with insert, update, delete and query helpers for the diary's note,
 * item, label (lbm and lbl), ztbl1 and l001 tables, plus schema creation and sample seeding. A
 * caller constructs it with a Context, calls open() to get a writable database from
 * DatabaseHelper, uses the helpers, then calls close(); beginTransaction and endTransaction wrap
 * that open and close around a committed transaction. Items with seq 99 are calendar events whose
 * noteid column holds the event time rather than a note id, so item queries separate the two by
 * seq. Notes count as active when trash is neither 'T' nor 'M', a filter repeated across the note
 * queries. Numeric ids and comma-separated id lists are concatenated into the SQL text, while
 * label and other text filters are mostly bound as ? arguments.
 */
package com.garlevia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garlevia.R;

import java.io.IOException;
import java.util.Calendar;

//data access for the diary's SQLite tables
public class DiaryDatabase {

        /**
         * Projection matching the columns insertNote and insertNoteWithId fill; zint1 holds the
         * folder id and zint0 the value written by updateNoteReminder.
         */
        public static final String[] noteColumns = {"_id", "title", "body", "created", "groupid", "trash", "remindertime", "zint0",
                "zint1"};
        /**
         * Item projection; for event rows (seq 99) noteid is a time in milliseconds and zint0 the
         * colour tag.
         */
        public static final String[] itemColumns = {"_id", "seq", "desc1", "title", "noteid", "zint0"};
        /**
         * Narrower projection for event rows, without seq and desc1.
         */
        public static final String[] eventItemColumns = {"_id", "noteid", "title", "zint0"};
        /**
         * lbm projection: the label text plus its zint1 value, which insertLabel starts at -1.
         */
        public static final String[] labelMetaColumns = {"label", "zint1"};
        /**
         * lbl projection: one row per note-label pair.
         */
        public static final String[] labelLinkColumns = {"noteid", "label"};
        /**
         * Full ztbl1 projection; the arrays that follow are subsets of it for lighter queries.
         */
        public static final String[] ztblAllColumns = {"_id", "ztxt1", "zint7", "zint1", "zint2", "zint3", "zint4", "zint5", "zint6"};
        public static final String[] ztblShortColumns = {"_id", "ztxt1", "zint4", "zint7", "zint5"};
        public static final String[] ztblColumnsWithoutZint6 = {"_id", "ztxt1", "zint7", "zint1", "zint2", "zint3", "zint4", "zint5"};
        public static final String[] ztblTextZint4Columns = {"_id", "ztxt1", "zint4"};
        public static final String[] ztblColumnsWithoutZint1Zint6 = {"_id", "ztxt1", "zint7", "zint2", "zint3", "zint4", "zint5"};
        /**
         * l001 projection; insertTextRecord puts the record type in inte01, the text in text01 and
         * the category id in inte03.
         */
        public static final String[] textRecordColumns = {"_id", "inte01", "text01", "inte02", "inte03"};
        /**
         * Names that dropAndCreateTables can drop; it recreates only six of them (note, item, lbm,
         * lbl, ztbl1, l001), so passing this array also removes the other five without recreating
         * them.
         */
        public static final String[] allTableNames = {"note", "item", "lbm", "lbl", "ztbl1", "ztbl2", "f001", "f002", "l001", "l002",
                "l003"};
        /**
         * Exactly the six tables dropAndCreateTables creates, so dropping this set and recreating
         * gives back the same tables, empty.
         */
        public static final String[] currentTableNames = {"note", "item", "lbm", "lbl", "ztbl1", "l001"};

        final private Context context;    // Context of the application using the database.

        /**
         * Null until open() runs; exportData, importData and close go through it, so they need
         * open() first.
         */
        private DatabaseHelper dbHelper;  //opens the database
        /**
         * Null until open(); the helpers that run SQL dereference it, so they need open() first.
         */
        public SQLiteDatabase database;        //the open database


            //NOTE
            public long insertNote(String title, String body, long dateTaken, int iconIndex, String isTrash, long folderId) {
                // New notes start with remindertime and zint0 at 0 and the given folder in zint1;
                // the return value is the new _id from SQLiteDatabase.insert, or -1 if the insert
                // fails.
                ContentValues initialValues = new ContentValues();
                initialValues.put("title", title);
                initialValues.put("body", body);
                initialValues.put("created", dateTaken);
                initialValues.put("groupid", iconIndex);
                initialValues.put("trash", isTrash);
                initialValues.put("remindertime", 0);
                initialValues.put("zint0", 0);
                initialValues.put("zint1", folderId);
                return database.insert("note", null, initialValues);
            }

            /**
             * Rewrites title, body, created and groupid of one note; trash, reminder and folder
             * stay as they were. Returns the number of rows changed, 0 when no note has rowId.
             */
            public int updateNote(long rowId, String title, String body, long dateTaken, int iconIndex) {
                String where = "_id" + "=" + rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("title", title);
                newValues.put("body", body);
                newValues.put("created", dateTaken);
                newValues.put("groupid", iconIndex);
                return database.update("note", newValues, where, null);
            }

            /**
             * Changes only groupid of one note; returns 0 when the id is absent.
             */
            public int updateNoteIcon(long rowId, int iconIndex) {
                String where = "_id" + "=" + rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("groupid", iconIndex);
                return database.update("note", newValues, where, null);
            }

            /**
             * Changes only created; the date-range queries read this column, so the note moves
             * into the range of the new time.
             */
            public int updateNoteCreated(long rowId, long dateTaken) {
                String where = "_id" + "=" + rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("created", dateTaken);
                return database.update("note", newValues, where, null);
            }

            /**
             * Sets trash and folder together for one note, e.g. rowId 12 with "T" and 0 writes
             * trash='T' and zint1=0 for note 12.
             */
            public int updateNoteTrash(long rowId, String isTrash, long folderId) {
                String where = "_id" + "=" + rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("trash", isTrash);
                newValues.put("zint1", folderId);
                return database.update("note", newValues, where, null);
            }

            /**
             * inClause is spliced in as a comma-separated id list, e.g. "3,7,9" gives _id IN
             * (3,7,9); joinLongColumn builds such a list from a cursor. Unlike
             * updateActiveNoteTrash, notes already marked 'T' or 'M' are changed too.
             */
            public int updateNoteTrashByIds(String inClause, String isTrash) {
                String where = "_id" + " IN (" + inClause + ")";
                ContentValues newValues = new ContentValues();
                newValues.put("trash", isTrash);
                return database.update("note", newValues, where, null);
            }

            /**
             * remindertime receives calRemind and zint0 receives noteRTNone; queryReminderNotes
             * later selects notes whose remindertime is later than the current time, so writing 0
             * takes a note out of that list.
             */
            public int updateNoteReminder(long rowId, int noteRTNone, long calRemind) {
                String where = "_id" + "=" + rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("remindertime", calRemind);
                newValues.put("zint0", noteRTNone);
                return database.update("note", newValues, where, null);
            }

            /**
             * Both bounds are inclusive here, unlike queryNotesByDateRange whose upper bound is
             * exclusive, and notes already at 'T' or 'M' keep their mark. Example: minCal 1000 and
             * maxCal 2000 change active notes created at 1000 through 2000.
             */
            public int updateNoteTrashByRange(long minCal, long maxCal, String isTrash) {
                String where = "trash" + " NOT IN ('T','M') AND " + "created" + ">=" + minCal + " AND " + "created" + "<=" + maxCal;
                ContentValues newValues = new ContentValues();
                newValues.put("trash", isTrash);
                return database.update("note", newValues, where, null);
            }

            /**
             * Same id list form as updateNoteTrashByIds, but notes already marked 'T' or 'M' are
             * skipped, so the returned count covers only active notes that changed.
             */
            public int updateActiveNoteTrash(String inClause, String isTrash) {
                String where = "trash" + " NOT IN ('T','M') AND " + "_id" + " IN (" + inClause + ") ";
                ContentValues newValues = new ContentValues();
                newValues.put("trash", isTrash);
                return database.update("note", newValues, where, null);
            }

            /**
             * Moves every note in folder oldFolderId, trashed or not, to newFolderId; e.g. 4 and 0
             * set zint1=0 wherever zint1 was 4.
             */
            public int updateNoteFolderByFolder(long oldFolderId, long newFolderId) {
                String where = "zint1"+"="+oldFolderId;
                ContentValues newValues = new ContentValues();
                newValues.put("zint1", newFolderId);
                return database.update("note", newValues, where, null);
            }

            public int updateNoteFolder(long rowId, long folderId) {
                String where = "_id"+"="+rowId;
                ContentValues newValues = new ContentValues();
                newValues.put("zint1", folderId);
                return database.update("note", newValues, where, null);
            }

            /**
             * Same comma-separated id list form as updateNoteTrashByIds, applied to the folder
             * column zint1.
             */
            public int updateNoteFolderByIds(String inClause, long folderId) {
                String where = "_id" + " IN (" + inClause + ")";
                ContentValues newValues = new ContentValues();
                newValues.put("zint1", folderId);
                return database.update("note", newValues, where, null);
            }

            public int clearNoteFlags() {
                ContentValues newValues = new ContentValues();
                newValues.put("zint1", 0);
                // The subquery picks notes whose zint1 is an empty string or NULL and sets their
                // folder to 0, so they then match a folder value of 0 in queryNotesByFlag and
                // queryNotesByFlagIds.
                return database.update("note",  newValues, "_id IN (SELECT _id FROM note WHERE "+"zint1"+"=''" + " OR "+"zint1"+" IS NULL" + ") ", null);
            }

            /**
             * Removes only the note row; its items and label links remain until deleteItemsByNote
             * and deleteLabelLinksForNote run, and queryOrphanItems and queryOrphanLabelLinks
             * report such leftovers.
             */
            public int deleteNote(long rowId) {
                String where = "_id"+"="+rowId;
                return database.delete("note", where, null);
            }


            /**
             * Deletes notes by exact trash value, e.g. "T", bound as a ? argument; items of those
             * notes stay, and deleteItemsOfTrashed covers the 'T' case.
             */
            public int deleteNotesByTrash(String fieldValue) {
                String where = "trash"+"=?";
                return database.delete("note", where, new String[]{String.valueOf(fieldValue)});
            }

            //// NOTE data retrieval
            public Cursor queryNotes(String[] allColumns){
                // No filter and no order: trashed notes are included and row order is whatever
                // SQLite returns. Passing null columns selects all columns.
                return database.query(
                        "note",
                        allColumns,
                        null,
                        null,
                        null,
                        null,
                        null);
            }

            /**
             * A note whose trash is NULL fails the NOT IN test and is left out until
             * clearTrashMarks sets it to 'N'.
             */
            public Cursor queryActiveNotesOrdered(String[] allColumns, String orderBy) {
                return database.query("note", allColumns, "trash NOT IN ('T','M')", null, null, null, orderBy);
            }

            /**
             * Intersects the given id list with active notes, so trashed ids in the list are
             * dropped from the result.
             */
            public Cursor queryNotesByIdsOrdered(String[] writeBackupColumnsNOTE, String inClause,  String orderBy) {
                String where =
                            "_id IN (" + inClause + ") AND trash NOT IN ('T','M')";
                return database.query("note",   writeBackupColumnsNOTE, where, null, null, null, orderBy);
            }

            /**
             * created must be at least minCal and strictly below maxCal; with a range from one
             * midnight to the next, a note stamped at exactly the second midnight falls in the
             * following day.
             */
            public Cursor queryNotesByDateRange(String[] allColumns, long minCal, long maxCal, String orderBy) {
                return  database.query(
                        "note",   allColumns, "created>="+minCal+" AND created<"+maxCal+" AND trash NOT IN ('T','M')",
                        null, null, null, orderBy);
            }

            /**
             * Exact trash match bound as an argument; unlike the active-note queries this returns
             * trashed rows when asked, e.g. fieldValue "T".
             */
            public Cursor queryNotesByTrash(String[] allColumns, String fieldValue) {
                String where ="trash"+"=?";
                return database.query("note", allColumns, where, new String[]{String.valueOf(fieldValue)}, null, null, null);
            }

            /**
             * Compares against System.currentTimeMillis() at call time, so a reminder stops
             * matching once its time has passed; trash state is not tested.
             */
            public Cursor queryReminderNotes(String[] allColumns) {
                return database.query("note", allColumns, "remindertime>"+System.currentTimeMillis(),null, null, null, null);
            }

            /**
             * Active notes in one folder; the folder id is concatenated into the SQL text.
             */
            public Cursor queryNotesByFlag(String[] allColumns, long flagValue, String orderBy) {
                    String where="trash NOT IN ('T','M') AND "+"zint1"+"="+flagValue;
                return database.query("note", allColumns, where, null, null, null, orderBy);
            }

            /**
             * Like queryNotesByFlag but for several folders; inClause is a comma-separated folder
             * id list such as "2,5".
             */
            public Cursor queryNotesByFlagIds(String[] allColumns, String inClause, String orderBy) {
                    String where = "trash NOT IN ('T','M')"
                            +" AND "
                            +"zint1"+" IN (" + inClause + ") "
                    ;
                    return database.query("note", allColumns, where, null, null, null, orderBy);
            }

            /**
             * The label text is bound as the single ? argument, so inClause holds one label, not a
             * list; a note is returned when lbl has a row pairing its _id with exactly that label.
             */
            public Cursor queryNotesByLabel(String[] allColumns, String inClause, String orderBy) {
                final String [] selectionArgs= new String [] {inClause};
                final String where =
                        "trash NOT IN ('T','M')"
                            +" AND "
                            +"_id"+" IN ( "
                            +"SELECT "+"noteid"+" FROM "+ "lbl"+" WHERE "+"label"+"=? "
                            +") "
                    ;
                return database.query("note", allColumns, where, selectionArgs, null, null, orderBy);
            }

            /**
             * Returns one row per groupid with the number of matching active notes, ascending by
             * groupid; column 1 of the cursor holds the COUNT(*).
             */
            public Cursor queryGroupCounts(String labelTabWithAllNotesOK,  int diaryTabStateValue) {

                final String[] groupIdJustCount =new String[] {"groupid", "COUNT(*)"};
                final String groupOrderBy = "groupid"+" ASC";

                // diaryTabStateValue 0 narrows the count to notes linked to the label; -1 and
                // every other value count all active notes, so the first and last branches give
                // the same filter.
                final String where = diaryTabStateValue==-1 ?
                            	"trash NOT IN ('T','M')"
                                : diaryTabStateValue==0 ?
                                	"trash NOT IN ('T','M')"
                                	+" AND "
                                	+"_id"+" IN ( "
                                	+"SELECT "+"noteid"+" FROM "+ "lbl"+" WHERE "+"label"+"=? "
                                	+") "
                                    : "trash NOT IN ('T','M')"
                    ;

                // Arguments are passed only for a non-empty label, so callers pass a label exactly
                // when diaryTabStateValue is 0, keeping one argument per ? placeholder; e.g.
                // "Work" with 0 counts active notes tagged Work per groupid.
                final String [] labelTabSelArgs= new String [] {labelTabWithAllNotesOK};

                return database.query("note",   groupIdJustCount, where,
                        (labelTabWithAllNotesOK != null &&  labelTabWithAllNotesOK.length()>0 ? labelTabSelArgs: null),
                        "groupid", null, groupOrderBy );
            }

            /**
             * Per-groupid counts of active notes, narrowed to the folders in flagIdsInClause when
             * diaryTabStateValue is 1.
             */
            public Cursor queryFlagGroupCounts(String flagIdsInClause, int diaryTabStateValue) {
                final String[] groupIdJustCount =new String[] {"groupid", "COUNT(*)"};
                final String groupOrderBy = "groupid"+" ASC";
                // Taken together the two tests reduce to diaryTabStateValue == 1; for any other
                // value flagIdsInClause is not used.
                final String where = diaryTabStateValue != -1  && diaryTabStateValue==1 ?
                            "trash NOT IN ('T','M')"
                            +" AND "
                            +"zint1"+" IN ("
                            +flagIdsInClause+")"
                            : "trash NOT IN ('T','M')"
                    ;
                return database.query("note",   groupIdJustCount, where, null, "groupid", null, groupOrderBy );
            }

            /**
             * Passes caller-built where text and arguments straight to the note table; the caller
             * keeps the number of ? placeholders equal to the number of arguments.
             */
            public Cursor queryNotesRaw(String[] allColumns, String where, String[] selArgsNoteActiveWithLabel, String orderBy) {
                    return  database.query("note",   allColumns, where,
                        selArgsNoteActiveWithLabel, null, null, orderBy );
            }

            /**
             * strLimit becomes the LIMIT clause, e.g. "20" for at most 20 rows or "40,20" to skip
             * 40 rows and return the next 20.
             */
            public Cursor queryNotesRawLimited(String[] allColumns, String where, String[] selArgsNoteActiveWithOutLabel, String orderBy, String strLimit) {
                return  database.query("note",   allColumns, where,
                        selArgsNoteActiveWithOutLabel, null, null, orderBy, strLimit);
            }

            /**
             * One note by _id whatever its trash mark; the cursor is empty when the id does not
             * exist.
             */
            public Cursor queryNoteById(String[] allColumns, long n) {
                return database.query("note",   allColumns, "_id"+"="+n, null, null, null, null);
            }

            public Cursor queryUnlabeledNotes(String[] files1_noteId, final String orderBy) {

                // Correlated NOT EXISTS: a note is kept when no lbl row carries its _id, and the
                // GROUP BY inside does not change whether such a row exists. Trashed notes are
                // excluded first.
                final String where = "trash"+" NOT IN ('T','M') AND NOT EXISTS "
                + "(SELECT "+"noteid"+" "
                        + " FROM "+"lbl"+" "
                        + " WHERE "+"lbl"+".noteid="+"note"+"._id "
                        + " GROUP BY "+"noteid"+" "
                        +") ";

                return database.query(
                        "note", files1_noteId, where, null,
                        null, null, orderBy );
            }

            /**
             * Turns NULL trash values into 'N' so those notes pass the trash NOT IN ('T','M')
             * filter of the active-note queries; returns how many notes changed.
             */
            public int clearTrashMarks() {
                final String groupToClear = "trash";

                ContentValues trashValues = new ContentValues();
                trashValues.put(groupToClear, "N");

                return database.update("note",  trashValues, groupToClear+" is null ", null);
            }

        //ITEM
        public long insertItem(long noteID, String name, String description, int itemSequenceNbr) {
            // Items link to their note through noteid and are ordered by seq; a seq of 99 would
            // make the row look like a calendar event to the event and orphan queries, so ordinary
            // items use other numbers. Returns the new _id or -1.
            ContentValues initialValues = new ContentValues();
            initialValues.put("noteid", noteID);
            initialValues.put("title", name);
            initialValues.put("desc1", description);
            initialValues.put("seq", itemSequenceNbr);
            return database.insert("item", null, initialValues);
        }

        public int deleteItem(long rowId) {
            String where = "_id"+"="+rowId;
            return database.delete("item", where, null);
        }

                                /**
                                 * Delete all items whose noteid field has the passed-in value.
                                 * @param noteId the noteid value which identifies the items to be deleted
                                 */
                                public int deleteItemsByNote(long noteId) {
                                        String where = "noteid"+"="+noteId;
                                        return database.delete("item", where, null);
                                }

            /**
             * Removes items of notes whose trash is exactly 'T'; notes marked 'M' keep their
             * items. It has to run before deleteNotesByTrash("T"), because afterwards the subquery
             * finds no such notes and the items are left behind.
             */
            public int deleteItemsOfTrashed() {
                    String where = "noteid IN (SELECT _id FROM note WHERE trash='T') ";
                return database.delete("item", where, null);
            }

            /**
             * Every item column and row, event rows included.
             */
            public Cursor queryAllItems() {
                return database.query("item", null, null, null, null, null, null);
            }

                    /**
                     * Filters by seq across all notes, e.g. "1,2"; a list containing 99 also
                     * returns event rows.
                     */
                    public Cursor queryItemsBySeq(String[] tempfileColumns, String inClause) {
                        String where = "seq"+" IN (" + inClause + ")";
                        return database.query("item", tempfileColumns, where,  null, null, null, null);
                    }

                    /**
                     * Items of one note with no ORDER BY, so row order is unspecified.
                     */
                    public Cursor queryItemsByNote(String[] messagesColumnsRead, long viewNoteId ) {
                    String where = "noteid"+"=" + viewNoteId;
                    return database.query("item", messagesColumnsRead, where, null, null, null, null);
                }

            /**
             * Same as calling queryItemsByNoteAndSeq with "seq ASC", which is also its default.
             */
            public Cursor queryItemsByNoteOrdered(String[] allColumns, long noteId, String inClause) {
                return queryItemsByNoteAndSeq(allColumns, noteId, inClause, "seq ASC");
            }

            /**
             * Items of one note limited to the seq values in inClause, e.g. noteId 5 with "1,2,3".
             */
            public Cursor queryItemsByNoteAndSeq(String[] allColumns, long noteId, String inClause, String optionalOrderBy) {
                String where = "noteid"+"=" + noteId
                    + " AND seq IN (" + inClause + ")";
                String orderBy = "seq"+" ASC";
                // A null optionalOrderBy keeps ascending seq; any other string replaces it as the
                // ORDER BY text.
                if (optionalOrderBy!= null) orderBy = optionalOrderBy;
                return database.query("item", allColumns, where, null, null, null, orderBy);
            }

            /**
             * Items of notes whose trash equals fieldValue, e.g. "T"; the value is bound as an
             * argument inside the subquery.
             */
            public Cursor queryItemsByTrash(String[] filesColumns,final String fieldValue) {
                        String where = "noteid IN (SELECT _id FROM note WHERE trash=?) ";
                        return database.query("item", filesColumns, where, new String[]{String.valueOf(fieldValue)}, null, null, null);
            }

        //calendar event items are stored as items with seq 99 and the event time in noteid
        public long insertEventItem(final long eventDateInMillis, final String eventText, final int colorTag) {
            // desc1 is stored as an empty string and zint0 keeps colorTag; returns the new _id or
            // -1.
            ContentValues initialValues = new ContentValues();
            initialValues.put("noteid", eventDateInMillis);
            initialValues.put("title", eventText);
            initialValues.put("desc1", "");
            initialValues.put("seq", 99);
            initialValues.put("zint0", colorTag);
            return database.insert("item", null, initialValues);
        }

        /**
         * Events are found by exact millisecond time, so timeInMillis must equal the stored
         * noteid; the sample events sit at local midnight plus 999 ms. Every event at that instant
         * gets the new text and colour.
         */
        public int updateEventItem(final long timeInMillis, final String newtext, final int colorTag) {
            String where = "noteid"+"="+timeInMillis+ " AND seq=99";
            ContentValues newValues = new ContentValues();
            newValues.put("title", newtext);
            newValues.put("zint0", colorTag);
            return database.update("item", newValues, where, null);
        }

        /**
         * Same exact-time match as updateEventItem; returns how many events were removed.
         */
        public int deleteEventItem(final long timeInMillis) {
            String where = "noteid"+"="+timeInMillis+ " AND seq=99";
            return database.delete("item", where, null);
        }

        /**
         * Both ends inclusive on the stored event time; orderBy may be null for unspecified order.
         */
        public Cursor queryEventItemsInRange(String[] allItemColumns, long minCal, long maxCal, String orderBy) {
            return database.query("item", allItemColumns, "noteid>="+minCal+" AND noteid<="+maxCal+" AND seq=99", null, null, null, orderBy);
        }


        //LABELS

        public long insertLabel(String labelText) {
            // label is the primary key of lbm, so inserting an existing label fails and
            // SQLiteDatabase.insert returns -1 instead of adding a second row.
            ContentValues initialValues = new ContentValues();
            // -1 stands for a zint1 that has not been set yet; updateLabelFlag writes later
            // values, and the sample labels also start at -1.
            int uninitVal=-1;
            initialValues.put("label", labelText);
            initialValues.put("zint1", uninitVal);
            return database.insert("lbm", null, initialValues);
        }

                /**
                 * Renames only the lbm row; links in lbl keep the old text until renameLabelLink
                 * runs with the same arguments. A new name already present in lbm conflicts with
                 * the primary key.
                 */
                public int renameLabel(String oldLabelText, String newLabelText) {

                    final String[] args = { oldLabelText };
                    ContentValues labelValues = new ContentValues();
                    labelValues.put("label", newLabelText);
                    return database.update("lbm", labelValues, "label= ? ", args);
                }

                                /**
                                 *  Set the zint1 value of a label.
                                 *  @param label the label to be updated
                                 *  @param updateVal the new zint1 value
                                 */
                                public int updateLabelFlag(String label, int updateVal) {
                                    // Matches the label text exactly; returns 0 when the label is
                                    // not in lbm.
                                    final String[] args = {label};
                                    ContentValues labelValues = new ContentValues();
                                    labelValues.put("zint1", updateVal);
                                    return database.update("lbm", labelValues, "label= ? ", args);
                                }

                                /**
                                 * Delete the label with the passed-in text from the database.
                                 * @param label The label the user wants deleted
                                 */
                                public int deleteLabel(String label) {
                                    // Removes the lbm row only; deleteLabelLinksByLabel removes
                                    // the matching lbl links.
                                    final String[] args = {label};
                                    return database.delete("lbm", "label= ? ", args);
                                }

                public Cursor queryLabels() {
                    // label ASC uses SQLite's default binary collation, so upper-case names sort
                    // before lower-case ones, e.g. "Zoo" before "apple".
                    return database.query("lbm", labelMetaColumns,   null, null, null, null, "label ASC");
                }

                    /**
                     * Exact, case-sensitive lookup; the cursor has at most one row because label
                     * is the primary key.
                     */
                    public Cursor queryLabel(String fieldValue) {
                        final String[] args = { fieldValue };
                        return database.query("lbm", labelMetaColumns, "label=? ", args, null, null, null);
                    }

                public Cursor queryMultiTagLabels() {
                    //labels containing a comma
                    final String[] labelColsJustName = new String[]{"label"};
                    // LIKE '%,%' matches labels with a comma anywhere; the GROUP BY returns each
                    // label once, which the primary key already ensures.
                    return database.query(
                            "lbm", labelColsJustName,
                            "label LIKE '%,%' ", null,
                            "label", null, null);
                }


        //LABEL-note links

        public long insertLabelLink(final long noteId, final String labelName) {
            // lbl's primary key is (noteid, label), so linking the same label to the same note
            // twice makes insert return -1.
            ContentValues initialValues = new ContentValues();
            initialValues.put("noteid", noteId);
            initialValues.put("label", labelName);
            return database.insert("lbl", null, initialValues);
        }

        /**
         * Renames the label in every link and pairs with renameLabel, which handles lbm; a note
         * that already has both labels conflicts with the (noteid, label) key.
         */
        public int renameLabelLink(String oldLabelText, String newLabelText) {

        final String[] args = { oldLabelText };
        ContentValues labelValues = new ContentValues();
        labelValues.put("label", newLabelText);
        return database.update("lbl", labelValues, "label=? ", args);
    }

    /**
     * Changes one note's link from oldLabel to newLabel. Example: the sample data links note 8 to
     * both "Sample Tag 1" and "Sample Tag 3", so renaming its Tag 1 link to Tag 3 hits the
     * (noteid, label) key.
     */
    public int renameNoteLabel( final long  itemId, String oldLabel, String newLabel) {
        final String whereNoteAndLabelArgs = "noteid"+"="+itemId+ " AND label=? ";
        final String[] args = {oldLabel};
        ContentValues values = new ContentValues();
        values.put("label", newLabel);
        return database.update("lbl", values, whereNoteAndLabelArgs, args );
    }


    /**
     * Removes every label link of one note; used alongside deleteNote so no orphan links remain.
     */
    public int deleteLabelLinksForNote(final long itemId) {
        return database.delete("lbl", "noteid"+"="+itemId, null);
    }

    /**
     * itemIdsList is a comma-separated note id list; with the sample data, "4,8" removes five
     * links, three for note 4 and two for note 8.
     */
    public int deleteLabelLinksForNotes(String itemIdsList) {
        return database.delete("lbl", "noteid IN (" + itemIdsList + ")", null );
    }

    /**
     * Removes the label from every note; its lbm row stays until deleteLabel.
     */
    public int deleteLabelLinksByLabel(String label) {
        return database.delete("lbl", "label=?",new String[]{label});
    }

    /**
     * Removes one note-label pair; at most one row matches because of the (noteid, label) key.
     */
    public int deleteNoteLabel(final long itemId, String oldLabel) {
        final String linklabeltypeId = "noteid"+"="+itemId+ " AND label=? ";
        final String[] args = {oldLabel};
        return database.delete("lbl", linklabeltypeId, args);
    }

    /**
     * Every link row and column, unordered.
     */
    public Cursor queryLabelLinks() {
        return database.query("lbl", null, null, null, null, null, null);
    }

    /**
     * Label links of one note, one row per label.
     */
    public Cursor queryLabelsForNote(final long noteId) {
        return database.query("lbl", labelLinkColumns, "noteid"+"="+noteId,   null, null, null, null);
    }

    /**
     * Returns only the noteid column of notes linked to the label; trash state is not checked
     * here, unlike queryNotesByLabel.
     */
    public Cursor queryNotesForLabel(String fieldValue) {
        final String[] getNoteOnly = {"noteid"};
        final String[] args = { fieldValue };
        return database.query("lbl", getNoteOnly, "label=? ", args, null, null, null);
    }


        //* saves the field values and inserts them as a new row
        public long insertZtbl( String Text1, int Int7,
                                      int Int1, int Int2, long Int3, long Int4, long Int5, int Int6  ) {
            // Each argument goes to the column named after it, e.g. Int3 to zint3; returns the new
            // _id or -1.
            ContentValues args = new ContentValues();
            args.put("ztxt1", Text1);
            args.put("zint7", Int7);
            args.put("zint1", Int1);
            args.put("zint2", Int2);
            args.put("zint3", Int3);
            args.put("zint4", Int4);
            args.put("zint5", Int5);
            args.put("zint6", Int6);
            return database.insert("ztbl1", null, args);
        }

        //* deletes a single row
        public int deleteZtbl(long rowIndex){
            // Same filter as deleteZtblById; returns 0 or 1 since _id is the primary key.
            return database.delete("ztbl1",  "_id"+"="+rowIndex, null);
        }

        /* query all rows */
        public Cursor queryZtbl( String[] allColumns){
            // Every row, unordered; null columns selects all columns.
            return database.query("ztbl1", allColumns, null, null, null, null, null);
        }

        //* query a single entry, if you happen to know the row number
        public Cursor queryZtblById(String[] allColumns, long rowNumber) {
            // Empty cursor when no row has that _id.
            return database.query("ztbl1",   allColumns, "_id"+"="+rowNumber,
                    null, null, null, null  );
        }

        //* updates a single entry
        public int updateZtblText1(long rowIndex,
                                         String Text1) {
            ContentValues args = new ContentValues();
            args.put("ztxt1", Text1);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates a single entry
        public int updateZtblZint4(long rowIndex,
                                         long Int4) {
            ContentValues args = new ContentValues();
            args.put("zint4", Int4);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates a single entry
        public int updateZtblText2Zint2(long rowIndex,
                                              String Text2, long Int2) {
            // Text2 goes into ztxt1, the same column updateZtblText1 writes, together with zint2.
            ContentValues args = new ContentValues();
            args.put("ztxt1", Text2);
            args.put("zint2", Int2);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates zint2 of all rows with the given zint3
        public int updateZint2ByZint3(long catId,
                                              long Int2) {
            // Bulk update: every row whose zint3 equals catId gets the new zint2, e.g. catId 5 and
            // Int2 1 set zint2=1 on all rows with zint3=5; returns the count, 0 when none match.
            int x=0;
            ContentValues args = new ContentValues();
            args.put("zint2", Int2);
            x = database.update("ztbl1",  args,   "zint3"+"="+catId, null);
            return x;
        }

        //* updates zint4 of all rows with the given zint3
        public int updateZint4ByZint3(long catId,
                                              long Int4) {
            // Same bulk pattern as updateZint2ByZint3, writing zint4.
            int x=0;
            ContentValues args1 = new ContentValues();
            args1.put("zint4", Int4);
            x = database.update("ztbl1",  args1,   "zint3"+"="+catId, null);
            return x;
        }

        //* updates a single entry
        public int updateZint2(long rowIndex,
                                     int Int2) {
            ContentValues args = new ContentValues();
            args.put("zint2", Int2);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates a single entry
        public int updateZint1(long rowIndex,
                                        int Int1) {
            ContentValues args = new ContentValues();
            args.put("zint1", Int1);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates zint1 of all rows with the given zint3
        public int updateZint1ByZint3(long Int3,
                                        int Int1) {
            // Bulk form for zint1, keyed on zint3 like the two methods above.
            ContentValues args = new ContentValues();
            args.put("zint1", Int1);
            return database.update("ztbl1",  args,   "zint3"+"="+Int3, null);
        }

        //* updates a single entry
        public int updateZint3(long rowIndex,
                                  long Int3) {
            ContentValues args = new ContentValues();
            args.put("zint3", Int3);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* updates a single entry
        public int updateZint4(long rowIndex,
                                 long Int4) {
            ContentValues args = new ContentValues();
            args.put("zint4", Int4);
            return database.update("ztbl1",  args,   "_id"+"="+rowIndex, null);
        }

        //* delete the row with the given id
        public int deleteZtblById(long rowIndex){
            // Returns 0 or 1 rows removed.
            return database.delete("ztbl1",  "_id="+rowIndex, null);
        }

        //* delete all rows with the given zint3
        public int deleteZtblByZint3(long catIndex){
            // Removes every row sharing that zint3, which can be many rows.
            return database.delete("ztbl1",  "zint3="+catIndex, null);
        }

        public Cursor queryZtblByType(String[] allColumns, final int type, String orderBy) {
            // Rows whose zint6 equals type; orderBy may be null for unspecified order.
            String where = "zint6"+"="+type;
            return database.query("ztbl1", allColumns, where,  null, null, null, orderBy);
        }

        public Cursor queryZtblByTypeAndZint3(String[] allColumns, final int type, long id, String addlWhere, String orderBy) {
            // addlWhere is appended with no separator, so it must be empty or start with its own
            // connector; e.g. type 2, id 7 and " AND zint2=1" give zint6=2 AND zint3=7 AND
            // zint2=1.
            String where = "zint6"+"="+type
                    + " AND "+ "zint3"+"="+id
                    + addlWhere;
            return database.query("ztbl1", allColumns, where,  null, null, null, orderBy  );
        }

                public Cursor queryZtblByTypeExcludingId(String[] allColumns, int type,long id, String orderBy
                        ) {
                    // Rows of one type other than the given _id, e.g. type 1 and id 4 return the
                    // type-1 rows except row 4.
                    String where = "zint6"+"="+type+ " AND "+ "_id"+"!="+id;
                    return database.query("ztbl1", allColumns, where, null, null, null, orderBy);
                }

        //// RECORDS

        public long insertTextRecord(final int recordType,
                                                   final String recordText, final long categoryId){

            // inte02 starts at -1, matching the sample record; returns the new _id or -1.
            ContentValues initialValues = new ContentValues();
            initialValues.put("inte01", recordType);
            initialValues.put("text01", recordText);
            initialValues.put("inte02", -1);
            initialValues.put("inte03", categoryId);

            return database.insert("l001", null, initialValues);
        }

        public int deleteTextRecord(long rowId) {
            String where = "_id"+"="+rowId;
            return database.delete("l001", where, null);
        }

        /**
         * At most one row, since _id is the primary key.
         */
        public Cursor queryTextRecord(long rowId) {
            return database.query("l001", textRecordColumns, "_id"+"="+rowId, null, null, null, null);
        }

                                        /**
                                         * Set the text of a record.
                                         * @param rowId the id of the record to be updated
                                         * @param newSentence the new text
                                         */
                                        public int updateTextRecordText(long rowId, String newSentence) {
                                            String where = "_id"+"="+rowId;
                                            ContentValues newValues = new ContentValues();
                                            newValues.put("text01", newSentence);
                                            return database.update("l001", newValues, where, null);
                                        }

        /**
         * Moves one record to another inte03 value; updateTextRecordsByInte3 does the same for all
         * records sharing a value.
         */
        public int updateTextRecordInte3(long rowId,  long newCatVal) {
            String where = "_id"+"="+rowId;
            ContentValues newValues = new ContentValues();
            newValues.put("inte03", newCatVal);
            return database.update("l001", newValues, where, null);
        }

                                    /**
                                     * Delete all records whose id is in the passed-in list.
                                     * @param rowIdList comma-separated ids of the records to be deleted
                                     */
                                    public int deleteTextRecords(String rowIdList) {
                                        // Accepts lists in the form joinLongColumn builds, e.g.
                                        // "1,5".
                                        String where = "_id IN (" + rowIdList + ")";
                                        return database.delete("l001", where, null);
                                    }

        /**
         * The type is concatenated and the text bound as an argument; the text comparison is exact
         * and case-sensitive.
         */
        public Cursor queryTextRecordByTypeAndText(int typeId, String text) {
            return database.query("l001", textRecordColumns, "inte01"+"="+typeId + " AND " + "text01"+"=?", new String[]{text}, null, null, null);
        }

        /**
         * COLLATE NOCASE orders text01 without regard to case, so "apple" precedes "Banana";
         * SQLite's NOCASE folds only ASCII letters.
         */
        public Cursor queryTextRecordsByType(int typeId) {
            return database.query( "l001", textRecordColumns, "inte01"+"="+typeId , null, null, null,  "text01"+" COLLATE NOCASE" );
        }

        /**
         * Records of one type and one inte03 value, in the same case-insensitive order.
         */
        public Cursor queryTextRecordsByTypeAndInte3(int typeId, long categoryId) {
            return database.query( "l001", textRecordColumns,
                    "inte01"+"="+typeId
                    + " AND " +
                    "inte03"+"="+categoryId 
                    , null, null, null,  "text01"+" COLLATE NOCASE" );
        }

                /* moves records from one inte03 value to another */
                public int updateTextRecordsByInte3(long oldId, long newId){
                    // Every record whose inte03 is oldId gets newId; returns the number moved, 0
                    // when none had oldId.
                    ContentValues args0 = new ContentValues();
                    args0.put("inte03",  newId);
                    return database.update("l001",   args0,   "inte03"
                            +"="+oldId, null);
                }

        /**
         * Delegates to dbHelper.restoreDatabase with the same two paths and returns its result;
         * dbHelper exists only after open(), and an IOException from the helper propagates.
         */
        public boolean exportData(String fromPath, String toPath) throws IOException {
            return dbHelper.restoreDatabase(fromPath, toPath);
        }

        /**
         * Delegates to dbHelper.backupDatabase and has the same open() requirement.
         */
        public boolean importData (String fromPath,String   toFileName    ) throws IOException {
            return dbHelper.backupDatabase(fromPath,   toFileName );
        }

        /**
         * Only stores the context; no database work happens until open().
         */
        public DiaryDatabase(Context context) {
            this.context = context;
        }
        /**
         * Each call builds a new DatabaseHelper and fetches a writable database from it, replacing
         * both fields; returning this allows new DiaryDatabase(ctx).open().
         */
        public DiaryDatabase open() {
            dbHelper = new DatabaseHelper(context);
            database = dbHelper.getWritableDatabase();
            return this;
        }
        //---closes the database---
        public void close() {
            // Closes through the helper; the database field still points at the closed database,
            // so open() has to run again before further queries.
            dbHelper.close();
        }

        //note ids of non-event items whose note no longer exists
        public Cursor queryOrphanItems()   {
            // EXCEPT yields the distinct noteid values of non-event items that have no matching
            // note _id. Example: items with noteid 3, 3 and 5 and a note table holding only _id 3
            // give one row, 5. seq 99 rows are left out because their noteid holds an event time.
            String theQuery= "SELECT "+"noteid"+" "
                    + " FROM "+"item"+" "
                    + " WHERE seq!=99 "
                    + " GROUP BY noteid "
                    + " EXCEPT SELECT _id "
                    + " FROM note "
                    ;
            return database.rawQuery( theQuery, null );
        }

        //note ids of label links whose note no longer exists
        public Cursor queryOrphanLabelLinks()   {
            // Same pattern for lbl: note ids in links whose note row is gone.
            String theQuery= "SELECT "+"noteid"+" "
                    + " FROM "+"lbl"+" "
                    + " GROUP BY noteid "
                    + " EXCEPT SELECT _id "
                    + " FROM note "
                    ;
            return database.rawQuery( theQuery, null );
        }

        /**
         * Static and works on the db passed in rather than the database field, so it can run on a
         * database this class has not opened. It adds eight notes, their label links, three label
         * rows, three events and one l001 record with fixed ids.
         */
        public static void insertSampleData(SQLiteDatabase db, Context context) {

            // Resources are listed from 08 down to 01, so index 0 holds sample_title_08 and pairs
            // with sample_data_08 at the same index; notes _id 1 to 8 take them in this order.
            final String [] sampleTitles =new String [] {
                    context.getString(R.string.sample_title_08),
                    context.getString(R.string.sample_title_07),
                    context.getString(R.string.sample_title_06),
                    context.getString(R.string.sample_title_05),
                    context.getString(R.string.sample_title_04),
                    context.getString(R.string.sample_title_03),
                    context.getString(R.string.sample_title_02),
                    context.getString(R.string.sample_title_01)
            };

            final String [] samples =new String [] {
                    context.getString(R.string.sample_data_08),
                    context.getString(R.string.sample_data_07),
                    context.getString(R.string.sample_data_06),
                    context.getString(R.string.sample_data_05),
                    context.getString(R.string.sample_data_04),
                    context.getString(R.string.sample_data_03),
                    context.getString(R.string.sample_data_02),
                    context.getString(R.string.sample_data_01)
            };

            //get today's date in milliseconds
            long nowtime = System.currentTimeMillis();

            //also get eventtime for midnight
            long eventTimeCache     =   0;
            // eventTime starts at the current local time; the next four calls move it to the start
            // of today.
            Calendar eventTime      =  Calendar.getInstance();

            //midnight of current date
            eventTime.set(Calendar.HOUR_OF_DAY, 0);
            eventTime.set(Calendar.MINUTE, 0);
            eventTime.set(Calendar.SECOND, 0);
            // Milliseconds are set to 999 rather than 0, so the stored event times are local
            // midnight plus 999 ms and updateEventItem or deleteEventItem have to pass that exact
            // value.
            eventTime.set(Calendar.MILLISECOND, 999);

            eventTimeCache= eventTime.getTimeInMillis();

            // created is now plus or minus whole days of 86400000 ms (6*86400000 is 518400000,
            // still within int): notes 1 and 2 six days back, 3 four, 4 and 5 three, 6 one, 7 two
            // days ahead and 8 three ahead, each with trash 'N' and zint1 1. Events land on
            // today's midnight value and two days either side with zint0 tags 0, 1 and 2; note 4
            // gets three tags and note 8 two.
            final String [] sql=new String []{
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +1
                            +",'"+ sampleTitles[0] +"'"
                            +",'"+samples[0]+"'"
                            +","+(nowtime-  6*86400000 )
                            +","+81
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +2
                            +",'"+ sampleTitles[1] +"'"
                            +",'"+samples[1]+"'"
                            +","+(nowtime-  6*86400000 )
                            +","+56
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +3
                            +",'"+ sampleTitles[2] +"'"
                            +",'"+samples[2]+"'"
                            +","+(nowtime-  4*86400000 )
                            +","+81
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +4
                            +",'"+ sampleTitles[3] +"'"
                            +",'"+samples[3]+"'"
                            +","+(nowtime-  3*86400000 )
                            +","+55
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +5
                            +",'"+ sampleTitles[4] +"'"
                            +",'"+samples[4]+"'"
                            +","+(nowtime-  3*86400000 )
                            +","+54
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +6
                            +",'"+ sampleTitles[5] +"'"
                            +",'"+samples[5]+"'"
                            +","+(nowtime-  1*86400000 )
                            +","+24
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +7
                            +",'"+ sampleTitles[6] +"'"
                            +",'"+samples[6]+"'"
                            +","+(nowtime+  2*86400000 )
                            +","+24
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,
                    "INSERT INTO note (_id,title,body,created,groupid,trash,remindertime,remindertype,zint1) VALUES "
                            +"("
                            +8
                            +",'"+ sampleTitles[7] +"'"
                            +",'"+samples[7]+"'"
                            +","+(nowtime+  3*86400000 )
                            +","+24
                            +",'"+"N"+"'"
                            +","+0/*remindertime*/
                            +","+0/*remindertype*/
                            +","
                            +1
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +1
                            +",'"+"Sample Tag 1"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +2
                            +",'"+"Sample Tag 1"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +3
                            +",'"+"Sample Tag 1"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +4
                            +",'"+"Sample Tag 2"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +5
                            +",'"+"Sample Tag 2"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +6
                            +",'"+"Sample Tag 2"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +7
                            +",'"+"Sample Tag 2"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +8
                            +",'"+"Sample Tag 3"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +4
                            +",'"+"Sample Tag 3"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +4
                            +",'"+"Sample Tag 1"+"'"
                            +");"
                    ,

                    "INSERT INTO lbl (noteid,label) VALUES "
                            +"("
                            +8
                            +",'"+"Sample Tag 1"+"'"
                            +");"
                    ,

                    "INSERT INTO lbm (label,zint1) VALUES "
                            +"("
                            +"'"+"Sample Tag 1"+"'"
                            +",-1"+
                            ");"
                    ,

                    "INSERT INTO lbm (label,zint1) VALUES "
                            +"("
                            +"'"+"Sample Tag 2"+"'"
                            +",-1"+
                            ");"
                    ,

                    "INSERT INTO lbm (label,zint1) VALUES "
                            +"("
                            +"'"+"Sample Tag 3"+"'"
                            +",-1"+
                            ");"
                    ,

                    "INSERT INTO item (noteid,title,desc1,desc2,seq,zint0) VALUES "
                            +"("
                            +(eventTimeCache+(   0   * 86400000))
                            +",'"+"Sample event"+"'"        // event title
                            +",'"+""+"'"
                            +",'"+""+"'"
                            +","+        99/*seqNbr*/
                            +","+        0
                            +");",
                    "INSERT INTO item (noteid,title,desc1,desc2,seq,zint0) VALUES "
                            +"("
                            +(eventTimeCache+(  -2   * 86400000))
                            +",'"+"Event 1"+"'"        // event title
                            +",'"+""+"'"
                            +",'"+""+"'"
                            +","+        99/*seqNbr*/
                            +","+        1
                            +");",
                    "INSERT INTO item (noteid,title,desc1,desc2,seq,zint0) VALUES "
                            +"("
                            +(eventTimeCache+(  2   * 86400000))
                            +",'"+"Event 2"+"'"        // event title
                            +",'"+""+"'"
                            +",'"+""+"'"
                            +","+        99/*seqNbr*/
                            +","+        2
                            +");",

                    "INSERT INTO l001 (_id,inte01,text01,inte02,inte03) VALUES "
                            +"("
                            +1 //_id
                            +",0"//inte01
                            +",'"+"Read me"+"'"//text01
                            +","+-1//inte02
                            +","+0//inte03
                            +");"
            };

            // Runs the statements in array order on db; execSQL throws on a failing statement, and
            // since no transaction is opened here, rows from earlier statements stay unless the
            // caller's own transaction rolls back.
            for (String aSql : sql) {
                db.execSQL(aSql);
            }
        }

    /** Opens the database and starts a transaction; endTransaction commits it and closes. */
    public void beginTransaction() {
        // Calls open() itself, so a fresh helper and connection are made; calls on this instance
        // until endTransaction run inside the transaction.
        open();
        database.beginTransaction();
    }

    /**
     * Marks success before ending, so everything since beginTransaction is committed; ending
     * without setTransactionSuccessful would roll the work back. close() comes last because the
     * transaction must finish on the open connection.
     */
    public void endTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
        close();
    }

    /**
     * File path of the open database; requires open().
     */
    public String getPath() {
        return database.getPath();
    }

    /**
     * 9999 is a placeholder replaced by a table name, e.g. "lbl" gives DROP TABLE IF EXISTS lbl.
     */
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS 9999";

    /**
     * Drops the tables named in the array, then creates note, item, lbl, lbm, ztbl1 and l001
     * whatever the array held. Only l001 uses "if not exists", so the other five must be in the
     * array, as they are in both name arrays above, or their create statements fail on existing
     * tables. Rows in dropped tables are lost.
     */
    public void dropAndCreateTables(String[] tables) {

        for (String table : tables) {
            // IF EXISTS lets names of tables that were never created pass without error.
            database.execSQL(DROP_TABLE_IF_EXISTS.replace("9999",table));
            // Logging happens only when MyApp.debug is set.
            if (MyApp.debug)Log.e("DBAdapter","deleting "+table);
        }

        // The note and item tables carry spare ztxt0 to ztxt9 and zint0 to zint9 columns; this
        // class uses zint0 and zint1 of note, zint0 of item, and desc2 of item only in the sample
        // rows.
        database.execSQL("create table note (_id integer primary key autoincrement, title text, body text, created integer, groupid integer, trash text, remindertime integer, remindertype String, ztxt0 text, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, ztxt6 text, ztxt7 text, ztxt8 text, ztxt9 text, zint0 integer, zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer, zint6 integer, zint7 integer, zint8 integer, zint9 integer)");
        database.execSQL("create table item (_id integer primary key autoincrement, noteid integer, title text, desc1 text, desc2 text, seq integer, ztxt0 text, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, ztxt6 text, ztxt7 text, ztxt8 text, ztxt9 text, zint0 integer, zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer, zint6 integer, zint7 integer, zint8 integer, zint9 integer)");
        // The composite primary key (noteid, label) is what makes duplicate links fail in
        // insertLabelLink, insertLabelLinkFor and renameNoteLabel.
        database.execSQL("create table lbl (noteid integer NOT NULL, label text NOT NULL, ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer, primary key (noteid, label) )");
        // label as primary key keeps label names unique in lbm.
        database.execSQL("create table lbm (label text primary key,  ztxt1 text, ztxt2 text, ztxt3 text, ztxt4 text, ztxt5 text, zint1 integer, zint2 integer, zint3 integer, zint4 integer, zint5 integer)");
        database.execSQL("create table ztbl1 (_id integer primary key autoincrement, ztxt1  text, ztxt2  text, ztxt3  text, ztxt4  text, ztxt5  text, ztxt6  text, ztxt7  text, ztxt8  text, ztxt9  text, ztxt10 text, ztxt11 text, ztxt12 text, ztxt13 text, ztxt14 text, ztxt15 text, zint1  integer, zint2  integer, zint3  integer, zint4  integer, zint5  integer, zint6  integer, zint7  integer, zint8  integer, zint9  integer, zint10 integer, zint11 integer, zint12 integer, zint13 integer, zint14 integer, zint15 integer)");
        // The template names l999 and is rewritten to l001 by replace before running; with "if not
        // exists", an l001 left out of the drop list keeps its rows.
        database.execSQL("create table if not exists l999 (_id integer primary key autoincrement, text01 text, text02 text, text03 text, text04 text, text05 text, text06 text, text07 text, text08 text, text09 text, text10 text, inte01 integer, inte02 integer, inte03 integer, inte04 integer, inte05 integer, inte06 integer, inte07 integer, inte08 integer, inte09 integer, inte10 integer, real01 real, real02 real, real03 real, real04 real, real05 real, real06 real, real07 real, real08 real, real09 real, real010 real)"
                .replace("l999", "l001"));

        if (MyApp.debug)Log.e("DBAdapter","creating tables");
    }

    /**
     * Form with no selection arguments, e.g. countRows("note", "trash='T'") counts trashed notes.
     */
    public int countRows(String table, String optionalWhereClause) {
        return countRowsWithArgs( table, optionalWhereClause, null);
    }

    /**
     * Walks rows 0 to count-1 whatever the cursor's current position, leaving it on the last row;
     * the cursor is not closed. Example: values 4, 9 and 12 give "4,9,12", and an empty cursor
     * gives "", the list form the IN (...) helpers take.
     */
    public String joinLongColumn(Cursor cursor, int columnIndex) {
        StringBuilder sb=new StringBuilder();
        int cursNum=cursor.getCount();
        long value;
        for(int i=0; i<cursNum; i++) {
            cursor.moveToPosition(i);
            value=cursor.getLong(columnIndex);
            if (i>0) sb.append(",");
            sb.append(""+value);
        }
        return sb.toString();
    }

    /**
     * A null or empty where counts the whole table; otherwise optionalSelArgs supplies one value
     * per ? in it.
     */
    public int countRowsWithArgs(String table, String optionalWhereClause, String[] optionalSelArgs) {

        int rowCount=0;
        String sql="SELECT COUNT(*) FROM "+table;

        if (optionalWhereClause!= null && optionalWhereClause.length()>0)
            sql+= " WHERE " + optionalWhereClause;

        Cursor cursor = database.rawQuery(sql,optionalSelArgs);
        // rowCount stays 0 if the cursor has no first row; the cursor is closed before returning
        // so the caller gets a plain int.
        if(cursor.moveToFirst()) rowCount=cursor.getInt(0);
        cursor.close();

        return rowCount;
    }


    /**
     * Unlike insertNote, the caller chooses _id and every stored field, e.g. to reload saved rows;
     * an _id already in use makes insert return -1. With AUTOINCREMENT, a larger explicit _id also
     * raises the starting point for later automatic ids.
     */
    public long insertNoteWithId(
      long noteId, String title, String body, long created, int iconIndex,  String isTrash,
      long remindertime, int atLocation, long folderId 
    ) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("_id", noteId);
                initialValues.put("title", title);
                initialValues.put("body", body);
                initialValues.put("created", created);
                initialValues.put("groupid", iconIndex);
                initialValues.put("trash", isTrash);
                initialValues.put("remindertime", remindertime);
                initialValues.put("zint0", atLocation);
                initialValues.put("zint1", folderId);
    
                return   database.insert("note", null, initialValues);
    }

    /**
     * Same explicit-id pattern for item rows, including seq and zint0, so event rows with seq 99
     * can be reloaded as well.
     */
    public long insertItemWithId(
      long itemId, long noteId, String title,  String desc1, int seq, int zint0 
    ) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("_id", itemId);
                initialValues.put("noteid", noteId);
                initialValues.put("title", title);
                initialValues.put("desc1", desc1);
                initialValues.put("seq", seq);
                initialValues.put("zint0", zint0);
    
                
                return   database.insert("item", null, initialValues);
    }

    /**
     * Like insertLabel but with a chosen zint1 instead of -1; a repeated label returns -1.
     */
    public long insertLabelWithFlag(String label, int zint1) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("label", label);
                initialValues.put("zint1", zint1);
    
                
                return   database.insert("lbm", null, initialValues);
    }

    /**
     * Explicit-id form of insertTextRecord, with inte02 chosen by the caller instead of -1.
     */
    public long insertTextRecordWithId(
      long fileId, int inte01, String text,  int inte02, long inte03
    ) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("_id", fileId);
                initialValues.put("inte01", inte01);
                initialValues.put("text01", text);
                initialValues.put("inte02", inte02);
                initialValues.put("inte03", inte03);
    
                
                return   database.insert("l001", null, initialValues);
    }

    /**
     * Same insert as insertLabelLink; the (noteid, label) key rejects a repeated pair with -1.
     */
    public long insertLabelLinkFor(long noteId, String label) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("noteid", noteId);
        initialValues.put("label", label);


        return   database.insert("lbl", null, initialValues);
    }

    /**
     * catName goes to ztxt1, sort to zint1, wlSide to zint2, iconId to zint3, sound to zint4 and
     * zint6 to zint6, while zint7 and zint5 are fixed at 0.
     */
    public long insertZtblWithId(
      long catId, String catName,  int sort, int wlSide, long iconId, long sound, int zint6 
      ) {
        ContentValues initialValues = new ContentValues();
        int zint7=0;
        long int5=0;

        initialValues.put("_id", catId);
        initialValues.put("ztxt1", catName);
        initialValues.put("zint7", zint7);

        initialValues.put("zint1", sort);
        initialValues.put("zint2", wlSide);
        initialValues.put("zint3", iconId);
        initialValues.put("zint4", sound);
        initialValues.put("zint5", int5);
        initialValues.put("zint6", zint6);


        return   database.insert("ztbl1", null, initialValues);
    }
}
