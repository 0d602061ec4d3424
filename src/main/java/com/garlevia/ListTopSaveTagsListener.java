/*
 * Saves the checked tags from tagList onto the selected note and refreshes the list.
 */
package com.garlevia;

import android.content.DialogInterface;

import com.garlevia.data.MyApp;

class ListTopSaveTagsListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopSaveTagsListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Text markers apply only when the pro flag is on and markerLinkToLabel equals "1".
        boolean isTextMarker = MyApp.proVersion && listTop.markerLinkToLabel.equals("1");
        listTop.noteQuery.updateTags(listTop.tagList, listTop.selectedEntry.id, isTextMarker);
        listTop.refreshList();
    }
}
