/*
 * Orders ListItems by their sortKey with case-sensitive String.compareTo, used to sort label lists
 * by ancestor path.
 */
package com.garlevia.data;

import java.util.Comparator;

class PathComparator implements Comparator {
    public int compareByPath(ListItem lie1, ListItem lie2) {
    	return lie1.sortKey.compareTo(lie2.sortKey);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPath((ListItem)lhs, (ListItem)rhs);
    }
}
