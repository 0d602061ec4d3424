/*
 * Holds one table row rebuilt from name/value string pairs and inserts it under the parsed row id.
 * The pairs must go through setValue before insert, which sends whatever the fields hold at that
 * moment.
 */
package com.britenex.garlevia.mod.backup;

import com.garlevia.data.DiaryDatabase;

class BackupEntry {

    // outer class
    final BackupManager options;

    /**
     * Passed as the row id to insertZtblWithId; it stays 0 if no "_id" pair arrives.
     */
    public long rowId;
    public String text1;
    public int int1, int2;
    public long long3, long4;
    public int int6;

    public BackupEntry(BackupManager options) {
        this.options = options;
        rowId = 0;
        text1 = "";
        int1 = 0;
        int2 = 0;
        long3 = 0;
        long4 = 0;
        int6 = 0;
    }

    public void setValue(String name, String value) {
        // Unknown names are ignored. A value that fails to parse leaves the field unchanged, so it
        // keeps its constructor default of 0 unless an earlier pair set it.
        if (name.equals("_id")) {
            try { rowId = Long.parseLong(value); } catch (Exception e) {};
        } else if (name.equals("ztxt1")) {
            text1 = value;
        } else if (name.equals("zint1")) {
            try { int1 = Integer.parseInt(value); } catch (Exception e) {};
        } else if (name.equals("zint2")) {
            try { int2 = Integer.parseInt(value); } catch (Exception e) {};
        } else if (name.equals("zint3")) {
            try { long3 = Long.parseLong(value); } catch (Exception e) {};
        } else if (name.equals("zint4")) {
            try { long4 = Long.parseLong(value); } catch (Exception e) {};
        } else if (name.equals("zint6")) {
            try { int6 = Integer.parseInt(value); } catch (Exception e) {};
        }
    }

    public long insert(DiaryDatabase dbHelper) {
        return dbHelper.insertZtblWithId(rowId, text1, int1, int2, long3, long4, int6);
    }
}
