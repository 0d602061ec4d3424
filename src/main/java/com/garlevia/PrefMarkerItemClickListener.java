/*
 * Item click listener that toggles the marker icon at the tapped list position; the row id
 * argument is ignored.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class PrefMarkerItemClickListener implements AdapterView.OnItemClickListener {

	final PrefMarker marker;

	PrefMarkerItemClickListener(final PrefMarker marker) {
		this.marker = marker;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		marker.toggleIcon(arg2);
	}
}
