/*
 * Holds one entry of a selectable list and also serves as the comparator that sorts these entries
 * by sortKey.
 */
package com.garlevia.data;

import java.util.Comparator;

public class ListItem implements Comparator {
    final ListItemSet owner;
    public long id;
    public String title;
    public int type;
    public boolean selected;
    public long parentId;
    public String displayTitle;
    public String sortKey;

    public ListItem(ListItemSet owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int c;
        c = compareByKey((ListItem) o1, (ListItem) o2);
        return c;
    }


    /**
     * Plain String ordering, so both sortKey values must be non-null and uppercase letters sort
     * before lowercase ones.
     */
    public int compareByKey(ListItem o1, ListItem o2) {
        int c;
        c = (o1.sortKey).compareTo(o2.sortKey);
        return c;
    }

}
