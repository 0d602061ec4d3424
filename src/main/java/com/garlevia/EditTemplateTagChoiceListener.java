package com.garlevia;

import android.content.DialogInterface;

	/**
	 * Keeps the checked flags in step with the tag dialog.
	 */
	class EditTemplateTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

		EditTemplate ent = null;

		EditTemplateTagChoiceListener( EditTemplate ent ) { this.ent = ent; }

		@Override
        public void onClick( DialogInterface dialog, int which, boolean isChecked ) {
        	
        	// which must be a valid index into checked, in the same order as the listed names.
        	ent.tags.checked[which] = isChecked;
        	
			ent.tagButton.setText(
					ent.tags.getCheckedDesc() );
			}
	}
