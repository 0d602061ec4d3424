/*
 * Keeps an in-memory list of note labels with their markers and live note counts, and runs label
 * add, rename, merge and delete operations against the database. Every change to labels or markers
 * ends by calling reloadLabels, so labelRows, labelNames and labelChecked match the database after
 * each public operation except removeMaster. The untagged pseudo-label exists only in memory: its
 * marker is stored in preferences under "default_groupid", and it is recognised by comparing to
 * untaggedTitle. Renames and removals also rewrite the comma-separated "main_display_tags"
 * preference, so saved display choices keep pointing at real labels.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britenex.share.utils.StringUtil;
import com.garlevia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelManager {

    /**
     * Each row maps "title", "markerid" and "count"; when untagged notes exist the untagged row
     * comes first, so row indexes are then one ahead of labelNames indexes.
     */
    public List<HashMap<String, Object>> labelRows;
    public String[] labelNames;
    public boolean[] labelChecked;
    /**
     * Static and reassigned by every constructor, so all instances and the static comparisons
     * share the last loaded value.
     */
    public static String untaggedTitle;

    private DiaryDatabase database;
    private int defaultMarker;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public LabelManager(Context con, DiaryDatabase database) {
        untaggedTitle = con.getString(R.string.listlabel_no_tag);
        if (untaggedTitle == null) {
            untaggedTitle = ".Entries without tag      ";
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(con);
        prefsEditor = prefs.edit();
        // Marker used for the untagged row; 81 applies only when the preference was never saved.
        defaultMarker = prefs.getInt("default_groupid", 81);

        this.database = database;
        reloadLabels();
    }

    /**
     * Rebuilds all three public collections from scratch, so any references held to the old arrays
     * or list go stale.
     */
    public void reloadLabels() {
        if (MyApp.debug) Log.e("ListNote", "refreshLabelMasterList");

        labelRows = new ArrayList<HashMap<String, Object>>();

        //add no tag to label masters
        int noTagCount = countUntagged();
        // The untagged row is added only when at least one such note exists, so an empty untagged
        // group never shows.
        if (noTagCount > 0) {
            String noTagLabel = untaggedTitle;
            int noTagMarker = defaultMarker;
            HashMap<String, Object> rec = new HashMap<String, Object>();
            rec.put("title", noTagLabel);
            rec.put("markerid", noTagMarker);
            rec.put("count", noTagCount);
            labelRows.add(rec);
        }

        // Cursor column 0 is the label text and column 1 its marker id.
        Cursor labelsCursor = database.queryLabels();
        int labelCount = labelsCursor.getCount();
        labelNames = new String[labelCount];
        labelChecked = new boolean[labelCount];
        for (int i = 0; i < labelCount; i++) {
            labelsCursor.moveToPosition(i);
            String label = labelsCursor.getString(0);
            int marker = labelsCursor.getInt(1);

            // Runs one count query per label, so reload cost grows with the number of labels.
            int count = countNotesWithLabel(label);

            // A null label becomes an empty string only after counting, so the count query
            // receives the value as read.
            if (label == null) label = "";

            labelNames[i] = label;
            labelChecked[i] = false;

            HashMap<String, Object> rec = new HashMap<String, Object>();
            rec.put("title", label);
            rec.put("markerid", marker);
            rec.put("count", count);

            labelRows.add(rec);
        }
        labelsCursor.close();
    }

    /**
     * Counts notes whose trash flag is neither 'T' nor 'M' and that have no row at all in the lbl
     * link table.
     */
    public int countUntagged() {
        return database.countRowsWithArgs(
                "note", "trash NOT IN ('T','M') AND " +
                        "NOT EXISTS (SELECT noteid FROM lbl WHERE lbl.noteid=note._id " +
                        " GROUP BY noteid ) ",
                null);
    }

    /**
     * Uses a bound argument, so label text with quotes needs no escaping.
     */
    public int countNotesWithLabel(String label) {
        String[] whereArgs = {label};
        return database.countRowsWithArgs(
                "note", "trash NOT IN ('T','M') AND _id IN ( SELECT noteid FROM lbl WHERE label=? ) ",
                whereArgs);
    }

    /**
     * Returns false without querying when normalisation yields null.
     */
    public boolean isLabelMaster(String label) {
        boolean ret = false;

        label = StringUtil.normalize(label);

        if (label != null) {
            Cursor c = database.queryLabel(label);
            ret = c.moveToFirst();
            c.close();
        }

        if (MyApp.debug) Log.e("ListNote", "isLblM: " + ret + ", " + label);

        return ret;
    }

    /**
     * Returns true only when a new row was inserted with a positive row id; an existing label
     * gives false, yet the lists are still reloaded.
     */
    public boolean addMaster(String label) {
        boolean ret = false;

        label = StringUtil.normalize(label);

        if (label != null && !isLabelMaster(label)) {
            long insertResult = database.insertLabel(label);
            if (insertResult > 0) ret = true;
        }

        reloadLabels();

        if (MyApp.debug) Log.e("ListNote", "addMaster: " + ret);

        return ret;
    }

    /**
     * The untagged title is handled through preferences instead of the database and always reports
     * 1 changed row.
     */
    public int updateMasterMarker(String label, int markerId) {
        int result = 0;

        if (label.equals(untaggedTitle)) {
            defaultMarker = markerId;
            prefsEditor.putInt("default_groupid", defaultMarker);
            prefsEditor.commit();
            result = 1;
        } else {
            result = database.updateLabelFlag(label, markerId);
        }

        reloadLabels();

        if (MyApp.debug) Log.e("ListNote", "updateMasterMarker: " + result);

        return result;
    }

    /**
     * Only the label master row is deleted here, and the in-memory lists are not reloaded, so
     * callers must reload afterwards.
     */
    public int removeMaster(String labelI) {
        int ret = 0;

        //delete label master
        ret = database.deleteLabel(labelI);

        //delete label master from display tags
        if (ret > 0) {
            StringBuilder labelNew = new StringBuilder();
            String displayLabelsString = prefs.getString("main_display_tags", "");
            if (displayLabelsString != null && displayLabelsString.length() > 0) {
                // Drops every exact match from the list, for example "a,b,c" without "b" becomes
                // "a,c".
                String[] source = displayLabelsString.split(",");
                if (source != null) {
                    int jLabelsLen = source.length;
                    for (int indexU = 0; indexU < jLabelsLen; indexU++) {
                        if (!labelI.equals(source[indexU])) {
                            if (labelNew.length() > 0) {
                                labelNew.append(",");
                            }
                            labelNew.append(source[indexU]);
                        }
                    }
                }
            }

            // Runs whenever the delete succeeded, so an empty preference stays written as an empty
            // string.
            prefsEditor.putString("main_display_tags", labelNew.toString());
            prefsEditor.commit();
        }

        if (MyApp.debug) Log.e("ListNote", "removeMaster: " + ret);

        return ret;
    }

    /**
     * Returns 0 without touching anything when the new name normalises to empty or null, the old
     * name is empty, or both names are equal.
     */
    public int renameMaster(String labelI, String labelU) {
        int ret = 0;

        if (labelU != null) {
            labelU = StringUtil.normalize(labelU);

            if (labelU != null && labelU.length() != 0) {
                if (labelI != null && labelI.length() != 0) {
                    if (labelI.equals(labelU)) {
                        //No change
                    } else {
                        //Rename label master
                        ret = database.renameLabel(labelI, labelU);

                        //Replace label master in display tags
                        if (ret > 0) {
                            StringBuilder labelNew = new StringBuilder();
                            String displayLabelsString = prefs.getString("main_display_tags", "");
                            if (displayLabelsString != null && displayLabelsString.length() > 0) {
                                // Replaces matches in place and keeps the order, for example
                                // renaming "b" to "x" turns "a,b,c" into "a,x,c".
                                String[] source = displayLabelsString.split(",");
                                if (source != null) {
                                    int jLabelsLen = source.length;
                                    for (int indexU = 0; indexU < jLabelsLen; indexU++) {
                                        if (labelI.equals(source[indexU])) {
                                            if (labelNew.length() > 0) {
                                                labelNew.append(",");
                                            }
                                            labelNew.append(labelU);
                                        } else {
                                            if (labelNew.length() > 0) {
                                                labelNew.append(",");
                                            }
                                            labelNew.append(source[indexU]);
                                        }
                                    }
                                }
                            }

                            prefsEditor.putString("main_display_tags", labelNew.toString());
                            prefsEditor.commit();
                        }

                        reloadLabels();

                        if (MyApp.debug) Log.e("ListNote", "renameMaster: " + ret);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns -1 when labelRows is null or the label has no master row.
     */
    public int getMarker(String label) {
        int markerId = -1;

        if (labelRows != null) {
            Cursor labelsCursor = database.queryLabel(label);
            if (labelsCursor.moveToFirst()) {
                markerId = labelsCursor.getInt(1);
            }
            labelsCursor.close();
        }

        return markerId;
    }

    /**
     * Lists real label titles other than currentLabel, in labelRows order; returns null only when
     * labelRows is null.
     */
    public String[] getOtherLabels(String currentLabel) {
        String ret[] = null;

        if (labelRows == null) {
        } else {
            List<String> al = new ArrayList<String>();

            int rowCount = labelRows.size();
            for (int indexR = 0; indexR < rowCount; indexR++) {
                String label = (String) labelRows.get(indexR).get("title");
                if (label.equals(untaggedTitle) ||
                        label.equals(currentLabel)) {
                } else {
                    al.add(label);
                }
            }

            ret = new String[al.size()];
            al.toArray(ret);
        }

        return ret;
    }

    /**
     * Moves every note from labelI onto labelU. Returns true when the source label was fully
     * emptied and its master removed, or when the source was the untagged group; otherwise false.
     */
    public boolean mergeLabel(String labelI, String labelU) {
        boolean refresh = true;
        boolean ret = false;

        if (MyApp.debug) Log.e("ListNote", "Merge label - start:" + labelI + " > " + labelU);

        if (labelU != null) {
            //Check label
            labelU = StringUtil.normalize(labelU);

            if (labelU != null && labelU.length() != 0) {
                if (labelI != null && labelI.length() != 0) {
                    if (labelI.equals(labelU)) {
                        //No change
                    } else {
                        int affectedCount = 0;

                        // Merging the untagged group just links every unlabeled note to the
                        // target; there is no source master to remove.
                        if (labelI.equals(untaggedTitle)) {
                            //Add the label to each note
                            String[] columnsFull = {"_id"};
                            Cursor noteIds = database.queryUnlabeledNotes(
                                    columnsFull,
                                    null);
                            int noteCount = noteIds.getCount();
                            for (int i = 0; i < noteCount; i++) {
                                noteIds.moveToPosition(i);
                                long noteI = noteIds.getLong(0);
                                long createResult = database.insertLabelLink(noteI, labelU);
                                // Only positive insert results are counted, so failed inserts
                                // leave the count lower than noteCount.
                                if (createResult > 0) {
                                    affectedCount += 1;
                                }
                            }
                            noteIds.close();

                            if (MyApp.debug) Log.e("ListNote", "Merge label - createLabelI: " + affectedCount);
                        } else {
                            //Read entries with label
                            Cursor noteIds = database.queryNotesForLabel(labelI);
                            int noteCount = noteIds.getCount();
                            long[] noteI = new long[noteCount];
                            for (int i = 0; i < noteCount; i++) {
                                noteIds.moveToPosition(i);
                                noteI[i] = noteIds.getLong(0);
                            }
                            noteIds.close();

                            //Move entries to the new label
                            for (int i = 0; i < noteCount; i++) {
                                // Clears any existing link to the target first, so renaming the
                                // note's link cannot leave the note with two labelU links.
                                database.deleteNoteLabel(noteI[i], labelU);

                                int updateResult = database.renameNoteLabel(noteI[i], labelI, labelU);
                                affectedCount += updateResult;
                            }

                            if (MyApp.debug) Log.e("ListNote", "Merge label - updateLabelIByNoteIdLabelM: " + affectedCount);

                            //Check label in notes
                            Cursor checkLabel = database.queryNotesForLabel(labelI);
                            // The master is removed only when no note still carries the old label;
                            // otherwise it stays and false is returned.
                            if (checkLabel.getCount() == 0) {

                                //Delete label I
                                int deleteResult = database.deleteLabelLinksByLabel(labelI);

                                //Remove label master
                                int removeResult = removeMaster(labelI);

                                if (MyApp.debug) Log.e("ListNote", "Merge label - deleteLabelIByLabelM: " + deleteResult);
                                if (MyApp.debug) Log.e("ListNote", "Merge label - removeMaster: " + removeResult);

                                refresh = true;
                            } else {
                                refresh = false;
                            }
                            checkLabel.close();
                        }

                        reloadLabels();

                        ret = refresh;

                    }
                }
            }
        }
        return ret;
    }

    /**
     * Moves every note from labelI to a new name labelU. Returns true when the old label was
     * emptied or the source was the untagged group, false when notes still carry labelI.
     */
    public boolean renameLabel(String labelI, String labelU) {
        boolean refresh = true;
        boolean ret = false;

        if (MyApp.debug) Log.e("ListNote", "Rename label - start:" + labelI + " > " + labelU);

        if (labelU != null) {
            //Check label
            labelU = StringUtil.normalize(labelU);

            if (labelU != null && labelU.length() != 0) {
                if (labelI != null && labelI.length() != 0) {
                    if (labelI.equals(labelU)) {
                        //No change
                    } else {

                        int affectedCount = 0;

                        // For the untagged group the target is first created as a master with the
                        // default marker, then each unlabeled note is linked to it.
                        if (labelI.equals(untaggedTitle)) {
                            //Add label master
                            boolean addResult = addMaster(labelU);
                            if (MyApp.debug) Log.e("ListNote", "Rename label - addMaster: " + addResult);

                            //Update master marker
                            int markerResult = updateMasterMarker(labelU, defaultMarker);
                            if (MyApp.debug) Log.e("ListNote", "Rename label - updateMarker: " + markerResult);

                            //Add the label to each note
                            String[] columnsFull = {"_id"};
                            Cursor noteIds = database.queryUnlabeledNotes(
                                    columnsFull,
                                    null);
                            int noteCount = noteIds.getCount();
                            for (int i = 0; i < noteCount; i++) {
                                noteIds.moveToPosition(i);
                                long noteI = noteIds.getLong(0);
                                long createResult = database.insertLabelLink(noteI, labelU);
                                if (createResult > 0) {
                                    affectedCount += 1;
                                }
                            }
                            noteIds.close();

                            if (MyApp.debug) Log.e("ListNote", "Rename label - createLabelI: " + affectedCount);
                        } else {
                            //Update label
                            int renameResult = database.renameLabelLink(labelI, labelU);
                            if (MyApp.debug) Log.e("ListNote", "Rename label - updateLabelI: " + renameResult);

                            //Check entries
                            Cursor noteIds = database.queryNotesForLabel(labelI);
                            // The master is renamed only once no note holds the old label, which
                            // also keeps the display tags preference in step.
                            if (noteIds.getCount() == 0) {

                                //Remove label
                                int deleteResult = database.deleteLabelLinksByLabel(labelI);

                                //Rename master label
                                renameResult = renameMaster(labelI, labelU);

                                if (MyApp.debug) Log.e("ListNote", "Rename label - deleteLabelIByLabelM: " + deleteResult);
                                if (MyApp.debug) Log.e("ListNote", "Rename label - renameMaster: " + renameResult);

                                refresh = true;
                            } else {
                                refresh = false;
                            }
                            noteIds.close();
                        }

                        reloadLabels();

                        ret = refresh;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns true only when no note still carries the label after its links are deleted and
     * removeMaster has run.
     */
    public boolean deleteLabel(String labelI) {
        boolean ret = false;

        if (MyApp.debug) Log.e("ListNote", "Delete label - start");

        if (labelI != null && labelI.length() != 0) {

            int affectedCount = 0;

            //Delete label
            affectedCount = database.deleteLabelLinksByLabel(labelI);
            if (MyApp.debug) Log.e("ListNote", "Delete label - deleteLabelIByLabelM: " + affectedCount);

            //Check label
            Cursor checkLabel = database.queryNotesForLabel(labelI);
            if (checkLabel.getCount() == 0) {
                //Delete master
                int removeResult = removeMaster(labelI);
                ret = true;
                if (MyApp.debug) Log.e("ListNote", "Delete label - removeMaster: " + removeResult);
            }
            checkLabel.close();

            reloadLabels();

        }

        return ret;
    }

    /**
     * The cursor is closed as soon as LabelList is built, so anything LabelList needs must be read
     * in its constructor.
     */
    public LabelList getLabels() {
        Cursor cursor = database.queryLabels();
        LabelList labels = new LabelList(cursor);
        cursor.close();
        return labels;
    }

    /**
     * Falls back to the "default_groupid" preference when the label has no master or its marker
     * lies outside 0 to EmoticonSettings.iconCount - 1; for example, with iconCount 100 a stored
     * marker of 120 yields the default.
     */
    public int getMarkerOrDefault(String label) {
        //Get label marker
        int markerId = -1;
        Cursor labelCursor = database.queryLabel(label);
        if (labelCursor.moveToFirst()) {
            markerId = labelCursor.getInt(1);
        }
        labelCursor.close();

        //Get default marker
        if (
                markerId < 0 ||
                        markerId > (EmoticonSettings.iconCount - 1)
                ) {
            markerId = prefs.getInt("default_groupid", 81);
        }

        return markerId;
    }

    /**
     * Returns -1 when icons are disabled; otherwise the default marker, or the label's own marker
     * when the "marker_link_to_label" preference is "1" and the label is non-empty.
     */
    public int resolveMarker(String label) {
        int selectedGroupId = -1;

        if (MyApp.iconEnabled) {
            selectedGroupId = prefs.getInt("default_groupid", 81); //default marker index
            String markerLinkToLabelSetting = prefs.getString("marker_link_to_label", "0");

            if (markerLinkToLabelSetting.equals("1") && label!=null && label.length()>0){
                selectedGroupId = getMarkerOrDefault(label); //linked marker index
            }
        }
        return selectedGroupId;
    }

}
