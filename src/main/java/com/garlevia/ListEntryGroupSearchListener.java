/*
 * Starts a new list activity in display mode 1 that shows non-trashed entries of the icon group
 * tied to this listener. It passes a SQL where clause, its bound arguments and an HTML description
 * as intent extras.
 */
package com.garlevia;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garlevia.data.MyApp;

class ListEntryGroupSearchListener implements View.OnClickListener {
    final ListEntry owner;
    final int groupId;

    ListEntryGroupSearchListener(final ListEntry owner, final int groupId) {
        this.owner = owner;
        this.groupId = groupId;
    }

    @Override public void onClick(View v) {
        String tagText = owner.getString(R.string.share_tag);
        String eventText = owner.getString(R.string.share_icon);
        // groupId is an int and is joined into the SQL as text. With groupId 3, display mode 0 and
        // the label "work", the clause becomes "trash='N' AND groupid=3 AND _id IN ( SELECT noteid
        // FROM lbl WHERE label=? ) " and selArgs is {"work"}.
        String w = "trash='N' AND groupid=" + groupId;
        // selArgs stays null unless a specific label is bound. The description lines are joined
        // with <br>.
        String[] selArgs = null; String srchDesc = eventText + ": " + MyApp.emoticonDesc[groupId];

        // The tag restriction applies only in display mode 0. The untagged pseudo-label becomes a
        // NOT EXISTS over lbl, and any other label becomes a bound argument.
        if (owner.selectedDispMode == 0) {
            if (owner.selectedLabel.equals(com.garlevia.data.LabelManager.untaggedTitle)) {
                w += " AND NOT EXISTS (SELECT noteid  FROM lbl  WHERE lbl.noteid=note._id  GROUP BY noteid ) ";
                srchDesc += "<br>" + tagText + ": " + com.garlevia.data.LabelManager.untaggedTitle;
            } else {
                w += " AND _id IN ( SELECT noteid FROM lbl WHERE label=? ) ";
                srchDesc += "<br>" + tagText + ": " + owner.selectedLabel;
                selArgs = new String[] {owner.selectedLabel};
            }
        }
        if (MyApp.debug) Log.e("ListEntry", "Srch Condition: " + w + "\n" + selArgs + "\n" + srchDesc);
        Intent intent = new Intent(owner, ListEntry.class);
        // Each search opens a fresh ListEntry rather than filtering this one; the four extras
        // carry the whole search.
        intent.putExtra("mSelectedDispMode", 1);
        intent.putExtra("mExtraSearchSelStr", w);
        intent.putExtra("mExtraSearchSelArgs", selArgs);
        intent.putExtra("mExtraSearchSelDesc", srchDesc);
        owner.startActivity(intent);
    }
}
