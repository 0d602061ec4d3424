/*
 * Builds a sorted, duplicate-free list of ListItem entries from a cursor, optionally with a
 * leading "No …" or "ROOT" pseudo-entry, and tracks which one is selected.
 */
package com.garlevia.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListItemSet {
    public List<ListItem> items = new ArrayList<>();
    public List<Long> ids;

    public int selectedIndex;

    public ListItemSet() {
    }

    /**
     * Reads id from column 0, title from column 2, type from column 3 and, when navType is 1, the
     * parent id from column 4.
     */
    public ListItemSet(Cursor cursor,
                       int navType,
                       int forCopyMove,
                       String noItemMessage
    ) {
        ids = new ArrayList<>();

        int itemCount = cursor.getCount();

        if (forCopyMove == 0 && itemCount > 0) {
            ListItem li = new ListItem(this);
            li.id = -1;
            li.title = "\u2022 No " + noItemMessage;
            li.type = -1;
            li.parentId = 0;
            li.displayTitle = li.title;
            // The leading space sorts before titles that begin with a letter or digit, so the
            // pseudo-entry normally stays first after sorting.
            li.sortKey = " " + li.title;

            items.add(li);
        }

        //assign root for copy/move
        if (forCopyMove == 1 && itemCount > 0 && navType == 1) {
            ListItem li = new ListItem(this);
            li.id = 0;
            li.title = "ROOT";
            li.type = -1;
            li.parentId = 0;
            li.displayTitle = li.title;
            li.sortKey = " " + li.title;

            items.add(li);
        }

        for (int i = 0; i < itemCount; i++) {
            cursor.moveToPosition(i);

            ListItem li = new ListItem(this);

            li.id = cursor.getLong(0);
            li.title = cursor.getString(2);
            li.type = cursor.getInt(3);
            li.selected = false;

            if (navType == 1) {
                li.parentId = cursor.getLong(4);
            } else {
                li.parentId = 0;
            }

            li.displayTitle = li.title;

            li.sortKey = li.title;

            // Keeps only the first row for each id; pseudo-entries are not in ids, so a cursor row
            // with id -1 or 0 is still added.
            if (!ids.contains(li.id)) {
                items.add(li);
                ids.add(li.id);
            }
        }

        Collections.sort(items, new ListItem(this));

    }

    /**
     * Marks every item with a matching id; selectedIndex ends as the last match, or -1 when none
     * match or the list is empty.
     */
    public void selectItem(long id) {
        selectedIndex = -1;

        if (items != null && items.size() != 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).selected = (items.get(i).id == id ? true : false);
                if (items.get(i).selected) {
                    selectedIndex = i;
                }
            }
        }
    }

    /**
     * Returns null rather than an empty array when there are no items.
     */
    public String[] getTitles() {
        String[] ret = null;
        if (items != null && items.size() > 0) {
            int size = items.size();
            ret = new String[size];
            for (int i = 0; i < size; i++) {
                ret[i] = items.get(i).displayTitle;
            }

        }

        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            sb.append(items.get(i).selected + ", " + items.get(i).sortKey + "\n");
        }

        return sb.toString();
    }
}
