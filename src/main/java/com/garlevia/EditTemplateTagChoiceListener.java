/*
 * Keeps the owner's tag checked flags in step with a multi-choice dialog and rewrites the tag
 * button text after each toggle.
 */
package com.garlevia;

import android.content.DialogInterface;

	class EditTemplateTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

		EditTemplate owner = null;

		EditTemplateTagChoiceListener( EditTemplate owner ) { this.owner = owner; }

		@Override
        public void onClick( DialogInterface dialog, int which, boolean isChecked ) {
        	
        	// which indexes checked directly, so the array must be at least as long as the
        	// dialog's item list.
        	owner.tags.checked[which] = isChecked;
        	
			owner.tagButton.setText(
					owner.tags.getCheckedDesc() );
			}
	}
