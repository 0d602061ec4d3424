package com.britenex.garlevia.mod.expn;

import android.text.Editable;
import android.text.TextWatcher;

/** OK of the new-list dialog is enabled only while a name is typed. */
class NewListTextWatcher implements TextWatcher {
	final ListExpnHeader header;

	NewListTextWatcher(ListExpnHeader header) {
		this.header = header;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		header.positiveButton.setEnabled(s.toString().trim().length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
