/*
 * On every change to the search text, reloads the owner's list and then rebuilds its group chips;
 * the before and after callbacks do nothing.
 */
package com.garlevia;

import android.text.Editable;
import android.text.TextWatcher;

class ListEntrySearchTextWatcher implements TextWatcher {
    final ListEntry owner;
    ListEntrySearchTextWatcher (final ListEntry owner) {this.owner = owner;}

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.reloadList(); owner.refreshGroupChips();
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void afterTextChanged(Editable s) {}
}
