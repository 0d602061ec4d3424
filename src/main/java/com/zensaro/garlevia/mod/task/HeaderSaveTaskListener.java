/*
 * On the positive button, adds a task list titled with the text typed in header.newListEditText
 * and due at the current time, then requeries the header cursor so the new list shows.
 */
package com.zensaro.garlevia.mod.task;

class HeaderSaveTaskListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final ListTaskHeader header;

    HeaderSaveTaskListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // The text is passed on as typed, with no check for an empty title.
        String title = header.newListEditText.getText().toString();
        long due = System.currentTimeMillis();
        header.queryHelper.addTaskList(title, due);
        header.cursor.requery();
    }
}
