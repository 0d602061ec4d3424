package com.britenex.share.utils;

import java.util.ArrayList;
import java.util.List;

/** Converts between check flags and the indexes of the checked items (multi-choice dialogs). */
public class ArrayUtils {

    public static Integer[] toCheckedIndices(boolean[] checked) {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < checked.length; i++) if (checked[i]) list.add(i);
        return list.toArray(new Integer[0]);
    }

    public static boolean[] toFlags(Integer[] indices, int count) {
        boolean[] flags = new boolean[count];
        if (indices != null) for (Integer i : indices) if (i != null && i >= 0 && i < count) flags[i] = true;
        return flags;
    }
}
