/*
 * Dialog button callback that records on the entry whether the positive or the negative button was
 * chosen, then calls finish on it in either case.
 */
package com.garlevia;

class EditEntryDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final EditEntry entry;
    EditEntryDialogCallback(final EditEntry entry) {
        this.entry = entry;
    }
    @Override public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
        entry.finishRequested = false;
        entry.finish();
    }
    @Override public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        entry.finishRequested = true;
        entry.finish();
    }
}
