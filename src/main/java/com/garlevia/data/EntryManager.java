/*
 * Carries out note operations for the screens on top of DiaryDatabase: loading, inserting,
 * copying, updating, tagging, moving between folders, trashing, restoring and deleting, plus the
 * share and new-entry dialogs. Methods that open a cursor for their own use close it themselves;
 * the queryEntries, searchEntries and queryMemos methods return their cursor, and the caller must
 * close it. Notes carry a flag string: inserts and restores write "N", trashing writes "T", and
 * createEntry writes the "M" flag that queryMemos filters on. Each trashing path first sends the
 * affected rows through cancelAlarmsAndTags, so pending reminder alarms and label links are
 * removed before the flag changes. The context must be an Activity for copyAndOpen and for the
 * Blogger and GDrive share options, because those casts would fail otherwise.
 */
package com.garlevia.data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.ViewEntry;
import com.britenex.garlevia.adapter.EntryTypeAdapter;
import com.britenex.garlevia.mod.expn.ExpenseHelper;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.mail.EmailSender;
import com.britenex.share.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EntryManager {

	/**
	 * Same order as DiaryDatabase.noteColumns, so cursors queried with it can be handed to
	 * EntryData(Cursor).
	 */
	public static final String[] allColumns = DiaryDatabase.noteColumns;
	public static final String[] idColumns = new String[] { "_id"};
	
	public static final int[] typeIcons = new int []  {R.drawable.ic_type_text, 
		R.drawable.ic_type_template, R.drawable.ic_type_camera, 
		R.drawable.ic_type_image, R.drawable.ic_type_video, R.drawable.ic_type_voice, 
		R.drawable.ic_type_audio};
	
	// insert menu icons
	public static final int[] menuIcons = new int []  { 
		R.drawable.ic_type_camera,R.drawable.ic_type_image,R.drawable.ic_type_video,
		R.drawable.ic_type_voice, R.drawable.ic_type_audio, 
		R.drawable.ic_type_file, R.drawable.ic_type_task, R.drawable.ic_type_expn };

	/**
	 * This list is table-qualified and has only seven columns in its own order. Rows queried with
	 * it (queryMemos, emptyTrash) must not be read through EntryData(Cursor), which expects
	 * positions up to 8.
	 */
	public static final String[] 
	        noteColumns = new String[] {
		"note._id",
		"note.title",
		"note.body",
		"note.groupid",
		"note.remindertime",
		"note.zint0",
		"note.created"
		};

	/**
	 * The order is fixed: cancelAlarmsAndTags reads the id, the zint0 value and the reminder time
	 * at positions 0, 1 and 2.
	 */
	public static final String[] 
	        alarmColumns = new String[] {
		"_id",
		"zint0",
		"remindertime"
		};
	
	private DiaryDatabase db;	
	Context ctx;
	
	public EntryManager(Context context, DiaryDatabase db2) {		
		db = db2;
		ctx = context;
	}

	/**
	 * Returns a freshly reset EntryData, with entryId 0, when no row matches, so callers get an
	 * object rather than null. Display fields such as createdText are not formatted here.
	 */
	public EntryData loadEntry(long entryId) {
		EntryData data = new EntryData();		
		
		Cursor cursor = db.queryNoteById(allColumns, entryId);
		if (cursor.moveToFirst()) {
			data = new EntryData(cursor);
			// Replaces the empty tag list with the label names read by loadTags.
			data.tagNames = loadTags(entryId);
		}
		cursor.close();
		
		return data;
	}	
	
	/**
	 * Opens ViewEntry on the new copy. A copy result of 0 or -1 shows a failure toast instead.
	 */
	public void copyAndOpen(long entryId) {
		long newId = copyEntry(entryId);
		
		if (newId > 0) {
			Intent i = new Intent();										
			i.setClass(ctx, ViewEntry.class);
	    	
			// A null id array and position -1 open the single copied note without any surrounding
			// list.
			i.putExtra("mSelectedNoteIdArray", (long[]) null);
			i.putExtra("mSelectedNotePosition", -1);
			i.putExtra("mSelectedId", newId);			
        	
    		// call intent:
			((Activity) ctx).startActivity(i);			
			
		}
		else {
			Toast.makeText(ctx, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * The cursor must be on a note row read with DiaryDatabase.noteColumns, and the caller still
	 * owns and closes it. Builds the full sharing view of that note: display fields, existing
	 * attachment files, task and expense summaries, and tags.
	 */
	public EntryData buildEntry(Cursor tagCursor) {
		long entryId = tagCursor.getLong(0);
		EntryData data = new EntryData(tagCursor);
		data.formatDisplayFields();
				
		// merged fields:	
		Cursor savedCursor;
		StringBuilder content = new StringBuilder();		
		
		String cols[] = new String[] { "desc1", "seq" };
		int count = 0, type = 0;
		
		String path="", clipName="";
		File fileHandle;
		
		// read files:
		savedCursor = db.queryItemsByNoteOrdered(cols, entryId, "0,1,2,3,4,5");
		count = savedCursor.getCount();
				
		for (int i=0; i<count; i++) {
			savedCursor.moveToPosition(i);
			clipName = savedCursor.getString(0);
			type = savedCursor.getInt(1);
			
			if (clipName != null && clipName.length() > 0) {
				path = MediaFiles.resolveMediaPath(type, clipName);
				
				fileHandle = new File(path);
				// Only names that resolve to an existing regular file are listed, so a missing
				// file leaves no trace in the attachments or in any path list.
				if (fileHandle!=null && fileHandle.isFile()) {					
					data.attachmentNames.add(clipName);
					data.attachmentPaths.add(path);					

					// Types 0 and 1 are also collected as images for the Blogger and Twitter share
					// options.
					if (type == 0 || type == 1) {
						data.imagePaths.add(path);												
					}

					// one line per attachment name:
					if (content.length() > 0) content.append("\n");
					// Two files a.jpg and b.mp3 give "* a.jpg\n* b.mp3", after MyApp.filterRegex
					// matches are stripped from each name.
					content.append("* " + clipName.replaceAll(MyApp.filterRegex, ""));
				}
			}
		}
		savedCursor.close();		
		
		// read tasks:
		savedCursor = db.queryItemsByNoteOrdered(cols, entryId, "6");
		count = savedCursor.getCount();
				
		for (int i=0; i<count; i++) {
			savedCursor.moveToPosition(i);
			
			// For task and expense rows, desc1 holds the linked record id as a string.
			long oid = DialogUtils.toLong(savedCursor.getString(0));
			
			//formatted task data:
			content.append("\n\n" + (new EntrySummary(ctx,db)).getSummary(0, oid));
		}
		savedCursor.close();		
		
		// read expenses:
		savedCursor = db.queryItemsByNoteOrdered(cols, entryId, "7");
		count = savedCursor.getCount();
				
		for (int i=0; i<count; i++) {
			savedCursor.moveToPosition(i);
			
			long oid = DialogUtils.toLong(savedCursor.getString(0));
			
			//formatted expense data:
			content.append("\n" + (new ExpenseHelper(ctx,db)).buildItemsText(0, oid));
		}
		savedCursor.close();		
		
		//formatted content:
		if (content.length()>0)  {
			data.attachments = content.toString();
		}		
		
		// Tags are loaded last; data.tags and data.tagNames stay empty if the note has no labels.
		Cursor tagCursor2 = db.queryLabelsForNote(entryId);
		data.loadTags(tagCursor2);
		tagCursor2.close();		
		
		return data;
	}	

	
	/**
	 * Option 0 sends an email, 1 adds a calendar event, 2 uploads to Blogger, 3 exports to GDrive
	 * and 4 shares to Twitter. An unknown id or an unknown option does nothing, and the cursor is
	 * closed in both branches.
	 */
	public void shareEntry(long entryId, int shareOption) {
		Cursor cursor = db.queryNoteById(DiaryDatabase.noteColumns, entryId);
		if (cursor.moveToFirst()) {			
			EntryData data = this.buildEntry(cursor);
			cursor.close();
		
			EmailSender mailer = new EmailSender(ctx);
			SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
			String subject = mSharedPref.getString("default_email_subject", "");
			// The stored "default_email_subject" preference wins when it is non-empty; otherwise
			// the note title becomes the subject.
			subject = subject.length() > 0 ? subject : data.title;
			
			// Type 3 is the labelled plain-text layout, which already contains the attachment
			// listing built above.
			String body = data.formatAs(3);

			switch (shareOption) {
			case 0:
			    // email text and attachment:
				if (data.attachmentPaths.size() > 0) {
					// The files are attached only when at least one existing file was found by
					// buildEntry.
					mailer.sendEmailWithAttachments(subject, body, data.attachmentPaths);			        
				}
				else {
					mailer.sendEmail(subject, body);			        				
				}
				break;
			case 3: // GDrive
				IntentLauncher.startExportEntry((Activity) ctx, entryId, data.title);				
		        break;

			case 1: // Calendar
				// use a 60 min duration
		        // use the note's created date as default event date
		        long startDate = data.created;
		        // 3600000 ms is 60 minutes, so a note created at 10:00 becomes a 10:00 to 11:00
		        // event.
		        long endDate = startDate + 3600000L;
				mailer.addCalendarEvent(startDate, endDate, data.title, data.body, "");
		        break;
				
			case 2: // Blogger						
		    	String cameraFileNames1[] = data.imagePaths.toArray(new String[data.imagePaths.size()]);
				IntentLauncher.startBloggerUpload((Activity) ctx, 
						data.entryId, data.tags, data.title, data.body, cameraFileNames1);				
			    break;
				
			case 4: // Twitter			 
				mailer.shareToTwitter(data.title, data.body, data.imagePaths);
		        break;
			}
		} else {
			cursor.close();
		} // if moveTofirst
	}	

	/**
	 * Same dialog with a reminder time of 0.
	 */
	public Dialog createEntryDialog(int selNoteType, long selNoteGroup, String selNoteIcon, int selNoteIndex) {
		return createEntryDialog(selNoteType, selNoteGroup, selNoteIcon, selNoteIndex, 0);
	}	
	
	public Dialog createEntryDialog(int selNoteType, long selNoteGroup, String selNoteIcon, int selNoteIndex, long remindertime) {
		if (MyApp.debugLog) Log.e("EntryOper", "Building dialog - buildCreateNoteDialog: " + 
				selNoteType + "/" + selNoteGroup + "/" + selNoteIcon + "/" + selNoteIndex);
		
		LayoutInflater factory = LayoutInflater.from(ctx);
		final View textSetupView = factory.inflate(R.layout.diag_gv, null);

		GridView gv = (GridView) textSetupView.findViewById(R.id.gv_01);				
		gv.setAdapter(new EntryTypeAdapter(ctx,0, -1));
		
		// The grid listener receives the chosen group, icon, index, reminder time and type, so the
		// dialog itself keeps no state.
		gv.setOnItemClickListener( new OptionClickListener(this, 
				selNoteGroup, selNoteIcon, selNoteIndex, remindertime, selNoteType));

		return new AlertDialog.Builder(ctx)
			.setTitle(R.string.common1_dia_new_entry)
			.setView(textSetupView)
			.setNegativeButton(R.string.share_close, null)
		.create();	
	}	
	
	
	/**
	 * The listnote_share_option_item array must have at least five entries, or items[4] throws.
	 * The row order here is email, calendar, Blogger, GDrive, Twitter.
	 */
	public Dialog buildShareDialog(final long selNoteId) {
		String[] items = ctx.getResources().getStringArray(R.array.listnote_share_option_item);

		// created dialog items:
		DialogItem[] diaryItems = new DialogItem[] {
				new DialogItem(items[0], R.drawable.ic_launcher_email),
				new DialogItem(items[1], R.drawable.ic_launcher_calender),
				new DialogItem(items[2], R.drawable.logo_blogger),
				new DialogItem(items[3], R.drawable.logo_gdrive),
				new DialogItem(items[4], R.drawable.logo_twitter) };

		// build adapter
		com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter snapshotAdapter = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter(ctx);		
		for (DialogItem item : diaryItems) {
	        com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder row = new com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem.Builder(ctx).content(item.desc).icon(item.iconId);
	        snapshotAdapter.add(row.build());
		}
		
		// create the dialog with its click listener
		return new com.afollestad.materialdialogs.MaterialDialog.Builder(ctx)
				.title(R.string.share_send)
				.adapter(snapshotAdapter, new DialogItemListener(this, selNoteId))
				.build();
	}	

	
	public long insertEntry(EntryData data) {
    	// This overload forwards the data's lastUpdated value; the four-argument one passes 0
    	// instead.
    	return insertEntry(data.title, data.body, data.created, data.iconIndex, data.lastUpdated);
	}	
	
	public long insertEntry(String title, String body, long created, int iconIndex) {
    	return insertEntry(title, body, created, iconIndex, 0);
	}		

	public long insertEntry(String title, String body, long created, int iconIndex, long lastUpdated) {
    	// Every insert through these overloads writes the flag "N".
    	long noteId = db.insertNote(title, body, created, 
    			iconIndex, "N", lastUpdated);

		return noteId;
	}
	

	// add new entry from existing:
	public long copyEntry(long originalId) {
		// Stays -1 when the original row is not found, and otherwise holds whatever insertNote
		// returns.
		long noteId = -1;
		Cursor noteCursor, tagCursor;
		
		String title, body, syncFlag;
		long created, lastUpdated;
		int iconIndex;
		
		// read data from db:
		noteCursor = db.queryNoteById(DiaryDatabase.noteColumns, originalId);
		if (noteCursor.moveToFirst()) {
			// Title "Trip" becomes "Trip-Copy". The created time, icon, flag and lastUpdated are
			// kept from the original.
			title = noteCursor.getString(1) + "-Copy";
			body = noteCursor.getString(2);
			created = noteCursor.getLong(3);
			iconIndex = noteCursor.getInt(4);
			syncFlag = noteCursor.getString(5);
			lastUpdated = noteCursor.getLong(8);

			// create entry:
			noteId = db.insertNote(title, body, created, iconIndex, syncFlag, lastUpdated);
			
			// Tags and items are copied only after the note insert has given an id above 0.
			if (noteId > 0) {
				// get tags from original entry:
				tagCursor = db.queryLabelsForNote(originalId);
				int tagCount = tagCursor.getCount();
				for (int i=0; i<tagCount; i++) {
					tagCursor.moveToPosition(i);
					
					String tagName = tagCursor.getString(1);
					// Tags are re-linked by label name under the new note id.
					long tagId = db.insertLabelLink(noteId, tagName);	
					if (MyApp.debugLog) Log.e("EntryOper", "tag created:" + tagId);
				}
				tagCursor.close();
				
				/*
				 * copy saved items too
				 */
				String cols[] = DiaryDatabase.itemColumns;
				// Only database item rows are duplicated: positions 1, 2 and 3 of itemColumns give
				// the type, name and content. No file on disk is copied here, so both notes refer
				// to the same file names.
				Cursor savedCursor = db.queryItemsByNote(cols, originalId);
				int count = savedCursor.getCount();
						
				for (int i=0; i<count; i++) {
					savedCursor.moveToPosition(i);
					
					int type = savedCursor.getInt(1);
					String clipName = savedCursor.getString(2);					
					String clipContent = savedCursor.getString(3);
					
					db.insertItem(noteId, clipContent, clipName, type);
				}
				savedCursor.close();		
			}
		}
		noteCursor.close();

		return noteId;
	}	

	
	public int updateEntry(EntryData data) {
		// Only the title, body, created time and icon are written; the flag, folder and tags are
		// left as they are.
		return updateEntry(data.entryId, data.title, data.body, data.created, data.iconIndex);
	}	
	
	public int updateEntry(long id, String newTitle, String newBody, long newCreated, int newIcon) {
		return db.updateNote(id, newTitle, newBody, newCreated, newIcon);
	}

	public int updateIcon(long id, int newIcon) {
		return db.updateNoteIcon(id, newIcon);
	}

	/**
	 * Same database call as setFolder; setFolder additionally logs the updated row count.
	 */
	public int moveToFolder(long id, long folderId) {
		return db.updateNoteFolder(id, folderId);
	}
	
	public int setFolder(long id, long folderId) {
		int updateCount = db.updateNoteFolder(id, folderId);
		
		if (MyApp.debugLog) Log.e("EntryOper", "updateNoteFolder - updateCount: " + updateCount);

	    return updateCount;
	}	
	
	/**
	 * Updates the folder of every note in the ids string in one database call.
	 */
	public int moveToFolder(String ids, long folderId) {
		int updateCount = db.updateNoteFolderByIds(ids, folderId);
		
		if (MyApp.debugLog) Log.e("EntryOper", "updateNoteFolder - updateCount: " + updateCount);

	    return updateCount;
	}
	

	
	/**
	 * An empty or null item list changes nothing, which leaves the existing tags in place.
	 * Otherwise all links are removed and one link is added for each checked item, so unchecked
	 * labels end up detached.
	 */
	public void updateTags(LabelList dt, long id, boolean updateIcon) {
		int delCount = 0;
		
		if (dt.items != null && dt.items.size()>0) {			
			delCount = clearTags(id); 
			
			// add new label-tag:			
			int iconIndex=-1;
			
			int size = dt.items.size();			
			for (int i=0; i<size;i++) {
				if (dt.items.get(i).checked) {
					addTag(id, dt.items.get(i).name);
					if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - addTag: " + dt.items.get(i).name);
				}
			}
			
			if (updateIcon) {	
				for (int i=0; i<size;i++) {
					if (dt.items.get(i).checked) {
						// The icon is the id of the first checked item. If items with ids 5 and 9
						// are both checked, the icon becomes 5. If none is checked, iconIndex
						// stays -1 and the icon is left unchanged.
						iconIndex = dt.items.get(i).id;						
						break;						
					}
				}
				
				if (iconIndex >= 0) {
					updateIcon(id, iconIndex);
					if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - updateIcon: " + iconIndex);
				}
			}			
		}
				
		if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - deleteCount: " + delCount);
	}	
	
	
	// update tags and icon code:
	public void updateTags(LabelList dt, String ids, boolean updateIcon) {
		// Same rule as the single-id version, applied to each id in a comma-separated list: links
		// for all listed notes are cleared at once, then "3,7" re-tags notes 3 and 7 separately.
		int delCount = 0;
		
		if (dt.items != null && dt.items.size()>0) {			
			delCount = clearTags(ids);			
			long[] vals = DialogUtils.splitIds(ids, ",");		
			long id;
			
			for (int j=0; j<vals.length;j++) {
				id = vals[j];
			
				// add new label-tag:			
				int size = dt.items.size();			
				for (int i=0; i<size;i++) {
					if (dt.items.get(i).checked) {
						addTag(id, dt.items.get(i).name);
						if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - addTag: " + dt.items.get(i).name);
					}
				}
				
				if (updateIcon) {	
					int iconIndex=-1;
					for (int i=0; i<size;i++) {
						if (dt.items.get(i).checked) {
							iconIndex = dt.items.get(i).id;						
							break;						
						}
					}
					
					if (iconIndex >= 0) {
						updateIcon(id, iconIndex);
						if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - updateIcon: " + iconIndex);
					}
				}
			}
		}
				
		if (MyApp.debugLog) Log.e("EntryOper", "updateNoteTag - deleteCount: " + delCount);
		
	}
	
	
	/**
	 * labels and checked are parallel arrays, so checked must be at least as long as labels.
	 */
	public void updateTags(LabelData dt, long id) {
		if (dt.labels != null && dt.labels.length >0) {			
			clearTags(id);
			
			// add new label-tag:			
			int size = dt.labels.length;			
			for (int i=0; i<size;i++) {
				if (dt.checked[i]) {
					addTag(id, dt.labels[i]);					
				}				
			}			
		}
	}
	
	

	public int moveToTrash(long noteId) {
		String[] alarmColumns = new String[] { "_id", 
				"zint0", "remindertime" };

		// alarmColumns here must keep the _id, zint0, remindertime order that cancelAlarmsAndTags
		// reads.
		Cursor alarmCursor = db.queryNoteById(alarmColumns, noteId);
		this.cancelAlarmsAndTags(alarmCursor);
		alarmCursor.close();
		
		// Sets the flag to "T" and the folder to 0; restoreEntry later reverses both.
		return db.updateNoteTrash(noteId, "T", 0);			
	}

	public int moveToTrash(String noteIds) {
		String[] alarmColumns = new String[] { "_id", 
				"zint0", "remindertime" };

		// Alarms and tags are cleared for every listed note before the bulk flag update.
		Cursor alarmCursor = db.queryNotesByIdsOrdered(alarmColumns, noteIds, null);		
		this.cancelAlarmsAndTags(alarmCursor);
		alarmCursor.close();

		int count = db.updateNoteTrashByIds(noteIds, "T");
		
		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - target ids: "+ noteIds);
		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted entries: " + count);
		
		return count;
	}
	
	
	public int moveToTrash(long startDate, long endDate) {
		String[] alarmColumns = new String[] { "_id", 
				"zint0", "remindertime" };

		// The date range selects the notes both for cancelling alarms and for the flag update
		// below.
		Cursor alarmCursor = db.queryNotesByDateRange(alarmColumns, startDate, endDate, null);		
		this.cancelAlarmsAndTags(alarmCursor);
		alarmCursor.close();

		int count = db.updateNoteTrashByRange(startDate, endDate, "T");
		
		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - target period: " +
				DateFormat.format("yyyy-MM-dd k:mm:ss sss", startDate) + "~" +
				DateFormat.format("yyyy-MM-dd k:mm:ss sss", endDate));
		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted entries: " + count);
		
		return count;
	}	

	
	/**
	 * Moves to trash, with flag "T", the active notes carrying the given label, or the unlabelled
	 * notes when the label equals LabelManager.untaggedTitle. A null or empty label does nothing
	 * and returns 0.
	 */
	public int deleteFromTrash(String mLabels) {
		Cursor alarmCursor;
		int deleteCount = 0;

		if (mLabels!=null && mLabels.length() > 0) {
			String[] alarmColumns = EntryManager.alarmColumns;
			
			if (mLabels.equals(LabelManager.untaggedTitle)) {
				alarmCursor = db.queryUnlabeledNotes(alarmColumns, null);
			}
			else {
				alarmCursor = db.queryNotesByLabel(alarmColumns, mLabels, null);				
			}
			this.cancelAlarmsAndTags(alarmCursor);			
			
			// The ids for the update come from the same cursor whose alarms and tags were just
			// cleared.
			String ids = db.joinLongColumn(alarmCursor, 0);
			alarmCursor.close();
			
			deleteCount = db.updateActiveNoteTrash(ids, "T");
		}

		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted entries: " + deleteCount);
		
		return deleteCount;
	}	
	

	/**
	 * Collects the sub-label ids of the given folder through LabelOper, then trashes the active
	 * notes in those folders, after cancelling their alarms and tags.
	 */
	public int deleteTrashedOnDay(long mFolder) {
		int deleteCount;
		Cursor alarmCursor;

		List<Long> list = new LabelOper(ctx,db).getSubLabelIds(0, mFolder, true);
		String ids = DialogUtils.joinIds(list);
		
		alarmCursor = this.queryEntries(alarmColumns, ids, null);
		this.cancelAlarmsAndTags(alarmCursor);			
		
		ids = db.joinLongColumn(alarmCursor, 0);
		alarmCursor.close();

		deleteCount = db.updateActiveNoteTrash(ids, "T");
		
		if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted entries: " + deleteCount);
		
		return deleteCount;
	}		
	
	
	public int restoreEntry(long entryId) {
		// Restored notes go to the recovery label's folder, since trashing reset the folder to 0,
		// and return to flag "N".
		long recoveryFolderId = (new LabelOper(ctx,db)).getRecoveryLabelId();
		return db.updateNoteTrash(entryId, "N", recoveryFolderId);
	}

	/**
	 * Label names are read from column 1 of each label row. The list is empty when the note has no
	 * labels.
	 */
	public List<String> loadTags(long entryId) {
		List<String> data = new ArrayList<String>();
		
		Cursor cursor = db.queryLabelsForNote(entryId);
		int count = cursor.getCount();

		for (int i=0; i<count; i++) {
			cursor.moveToPosition(i);
			String item = cursor.getString(1);
			data.add(item);
		}
		
		cursor.close();		
		return data;
	}	

	
	/**
	 * The caller must close the returned cursor; this applies to every query method below as well.
	 */
	public Cursor queryEntries(String[] aColumns, long folderId, String searchText) {
		return db.queryNotesByFlag(aColumns, folderId, searchText);
	}

	public Cursor queryEntries(String[] aColumns, String folderIds, String searchText) {
		return db.queryNotesByFlagIds(aColumns, folderIds, searchText);
	}
	
	public Cursor queryEntries(String[] aColumns, String searchText) {
		return db.queryActiveNotesOrdered(aColumns, searchText);
	}

	
	
	/**
	 * sql and vals are passed straight to queryNotesRaw as a selection and its arguments, so any
	 * placeholders must match vals in count and order.
	 */
	public Cursor searchEntries(String[] aColumns, String sql, String[] vals, String sort) {
		if (MyApp.debugLog) Log.e("EntryOper", "srch:" + sql+", " + sort);
		return db.queryNotesRaw(aColumns, sql, vals, sort);
	}	
	
	public long addTag(long entryId, String tagName) {
		return db.insertLabelLink(entryId, tagName);
				
	}
	
	public int clearTags(long entryId) {
		return db.deleteLabelLinksForNote(entryId);				
	}	
	
	public int clearTags(String entryIds) {
		return db.deleteLabelLinksForNotes(entryIds);				
	}	
	
	
	/**
	 * Inserts with created time 0 and flag "M", which is the flag queryMemos reads back.
	 */
	public long createEntry(String title, String body, int iconIndex) {
		return db.insertNote(title, body, 0,	iconIndex, 
				"M", 0);
	}


	/*
	 * Note saving function 
	 */
	public int insertEntryNow(long entryId, String title, String content, int icon) {
		// Despite the insert naming, this updates an existing note and sets its created time to
		// the current moment.
		long now = System.currentTimeMillis();
		return db.updateNote(entryId, title, content, now, icon);
	}
	


	/*
	 * Note deletion function 
	 */
	public int deleteEntry(long entryId) {
		int count = db.deleteNote(entryId);
		if (MyApp.debugLog) Log.e("EntryOper", "Delete entry - deleted entries: " + count);
		return count;		
	}

	public Cursor queryMemos() {
		return db.queryNotesByTrash(noteColumns, "M");
	}

	public int deleteEntryById(long noteId) {
		int count = db.deleteNote(noteId);
		if (MyApp.debugLog) Log.e("EntryOper", "Delete entry - deleted entries: " + count);
		return count;		
	}

	public int emptyTrash() {
		// Reads the trashed rows before deleting them all by flag.
		Cursor alarmCursor = db.queryNotesByTrash(noteColumns, "T");
		int count = alarmCursor.getCount();
		
		long noteId;
		for (int i=0; i<count; i++) {
			alarmCursor.moveToPosition(i);			
			noteId = alarmCursor.getLong(0);
		}

		alarmCursor.close();
		
		
		// The returned count comes from the delete, not from the earlier query.
		count = db.deleteNotesByTrash("T");
		if (MyApp.debugLog) Log.e("EntryOper", "Delete entry - deleted entries: " + count);
		return count;		
	}

	
	/**
	 * Each row must give the note id, the zint0 value and the reminder time at positions 0, 1 and
	 * 2, as in alarmColumns. The cursor is walked but not closed; the caller closes it.
	 */
	public void cancelAlarmsAndTags(Cursor alarmCursor) {
		int count = alarmCursor.getCount();
		
		long noteId;
		int icon;
		long reminderTime;
		
		for (int i=0; i<count; i++) {
			alarmCursor.moveToPosition(i);
			
			noteId = alarmCursor.getLong(0);
			icon = alarmCursor.getInt(1);			
			reminderTime = alarmCursor.getLong(2);
			
			// cancel alarm:
			if (reminderTime >= System.currentTimeMillis() ) {
				Intent intent = new Intent("com.britenex.garlevia.ACTION_ALARM");
				intent.putExtra("mExtraId", noteId);
				intent.putExtra("mExtraType", icon);
				// AlarmManager.cancel matches a PendingIntent by its action and request code, and
				// extras are ignored in that match. The action and the (int) note id must
				// therefore equal those used when the alarm was set.
				PendingIntent sender = PendingIntent.getBroadcast(ctx,
						(int)noteId, intent, PendingIntent.FLAG_UPDATE_CURRENT);				        				        
				AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				am.cancel(sender);

				if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted alarm");
			}
			
			// delete tags:
			int tagDeletes = db.deleteLabelLinksForNote(noteId);			
			if (MyApp.debugLog) Log.e("EntryOper", "Trash entry - deleted tags: " + tagDeletes);
		}
	}
	
}
