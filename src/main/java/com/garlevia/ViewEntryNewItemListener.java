package com.garlevia;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.britenex.garlevia.mod.expn.ExpenseHelper;
import com.britenex.garlevia.mod.expn.ListExpnItem;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.zensaro.garlevia.mod.task.ListTaskItem;

/**
 * Creates a task or expense list from the typed name, attaches it to the entry, then opens it.
 * listType 0 means task; any other value means expense.
 */
class ViewEntryNewItemListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;
	final EditText text;

	ViewEntryNewItemListener(final ViewEntry entry,
			final EditText text) {
		this.entry = entry;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		long createdNewId;

		// When OK Button is clicked, add a new TASK or EXPN in the list

		/* Get the text from the EditText view */
		String newName = text.getText().toString();

		// Add a new TASK or EXPN in the list, start ListItem activity
		if (entry.listType == 0) {

			/* Insert a new title into the TaskList table */
			EntrySummary summaryTaskProvider = new EntrySummary(
					entry, entry.dbHelper);
			// The creation time is taken at click time, in epoch milliseconds.
			createdNewId = summaryTaskProvider.addTaskList(newName,
					System.currentTimeMillis());

			// An id of zero or less counts as failure; nothing is attached or opened.
			if (createdNewId > 0) {
				/*
				 * Insert into the attachment table, use entry id and the
				 * headerId
				 */
				long attachId = entry.dbHelper.insertItem(entry.selectedId,
						entry.getString(R.string.share_task), "" + createdNewId,
						6);
				// Only a positive attachment id leads to the requery and the list screen.
				// galleryPosition becomes the last index, e.g. 3 attachments give 2.
				if (attachId > 0) {
					/* Get the new cursor */
					entry.attachmentCursor.requery();

					/* Update attachment count */
					entry.galleryPosition = entry.attachmentCursor
							.getCount() - 1;

					/* Open new activity */
					Intent intent = new Intent(entry,
							ListTaskItem.class);
					// The list screen is keyed by the new header id.
					intent.putExtra("mSelectedHeaderId", createdNewId);

					entry.startActivity(intent);
				}
			}
		} else {
			/* Insert a new title into the ExpenseList table */

			ExpenseHelper expenseProvider = new ExpenseHelper(
					entry, entry.dbHelper);
			createdNewId = expenseProvider.addExpenseList(newName,
					System.currentTimeMillis());

			// Same flow as the task branch, with attachment type 7 and the expense screen.
			if (createdNewId > 0) {
				/*
				 * Insert into the attachment table, use entry id and the
				 * headerId
				 */
				long attachId = entry.dbHelper.insertItem(entry.selectedId,
						entry.getString(R.string.share_expense),
						"" + createdNewId,
						7);
				if (attachId > 0) {
					/* Get the new cursor */
					entry.attachmentCursor.requery();

					/* Update attachment count */
					entry.galleryPosition = entry.attachmentCursor
							.getCount() - 1;

					/* Open new activity */
					Intent intent = new Intent(entry,
							ListExpnItem.class);
					intent.putExtra("mSelectedHeaderId", createdNewId);

					entry.startActivity(intent);
				}
			}
		}
	}
}
