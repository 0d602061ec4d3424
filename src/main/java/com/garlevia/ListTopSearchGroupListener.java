/*
 * Each button built with a group id opens ListEntry, showing the notes of that icon group that are
 * not in the trash.
 */
package com.garlevia;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garlevia.data.MyApp;

class ListTopSearchGroupListener implements View.OnClickListener {
    final ListTop listTop;
    final int groupId;

    ListTopSearchGroupListener(ListTop t, int g) {
        listTop = t;
        groupId = g;
    }

    @Override
    public void onClick(final View v) {
        String searchText = null;
        // groupId is an int, so the selection gains only digits, e.g. 3 gives "trash='N' AND
        // groupid=3". It must also be a valid index into MyApp.emoticonDesc.
        String selectionStr = "trash='N' AND groupid=" + groupId;
        String labelStr = "Icon: " + MyApp.emoticonDesc[groupId];
        if (MyApp.debugLog)
            Log.e("ListTop", "Srch Condition: " + selectionStr + "\n"
                    + searchText + "\n" + labelStr);
        Intent i = new Intent(listTop, ListEntry.class);
        i.putExtra("mSelectedDispMode", 1);
        i.putExtra("mExtraSearchSelStr", selectionStr);
        // The cast selects the String[] overload of putExtra, since a bare null would be
        // ambiguous; the group id is already inlined, so no arguments are needed.
        i.putExtra("mExtraSearchSelArgs", (String[]) null);
        i.putExtra("mExtraSearchSelDesc", labelStr);
        listTop.startActivity(i);
    }
}
