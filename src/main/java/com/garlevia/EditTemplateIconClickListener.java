/*
 * Opens the owner's dialog 0 only when the icon data has selected ids. A null or empty id list
 * produces a long toast instead.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

	class EditTemplateIconClickListener implements View.OnClickListener {
		
		EditTemplate owner = null; 
		
		EditTemplateIconClickListener( EditTemplate owner ) { this.owner = owner; }
		
		@Override
		public void onClick( View v) {
						
			if ( owner.iconData.selectedIds == null || owner.iconData.selectedIds.size() == 0 ) {
				
				Toast.makeText( owner, R.string.share_m_icon_no_available, Toast.LENGTH_LONG ).show();
			}
			else {
				// Removing the dialog first makes showDialog create it afresh, so it reflects the
				// current icon data.
				owner.removeDialog( 0 );
				owner.showDialog( 0 );
			}
		}
	}
