/*
 * Opens the item screen for a tapped expense list, passing the row id as the extra
 * mSelectedHeaderId and keeping it as the header's selectedId.
 */
package com.britenex.garlevia.mod.expn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HeaderItemClickListener implements AdapterView.OnItemClickListener {

    final ListExpnHeader header;

    HeaderItemClickListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onItemClick (AdapterView parent, View v, int position, long id) {

        header.selectedId = id;

        Intent intent = new Intent(header, ListExpnItem.class);
        intent.putExtra("mSelectedHeaderId", header.selectedId);
        header.startActivity(intent);

    }
}
