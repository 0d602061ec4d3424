/*
 * Upload task that exports diary entries to one file and queues it as a single upload job. It
 * picks entries by display mode (a label, a raw search selection, or all active notes), uploads
 * each entry's image attachments and stores the returned HTML on the entry, formats every entry in
 * the chosen export format, writes the text under the export directory, and replaces items with a
 * list holding one UploadJob. Failures leave errorCode and errorMessage set and return early. The
 * extras, dbHelper, logger, uploadImage, items and error fields it uses are inherited from
 * UploadTask.
 */
package com.britenex.garlevia.mod.googleapi;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.StringUtil;
import com.britenex.garlevia.mod.transfer.CsvImporter;
import com.garlevia.ListEntry;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.ExportDialogs;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploaderGDocsServiceV2 extends UploadTask {

	@Override
	public void performUpload() {
		// One timestamp is taken so the file name and the default title share the same date text.
		long timeNow = System.currentTimeMillis();

		// get arguments
		int selectedDispMode = 0;
		String selected = "";
		String selStr = "";
		String[] selArgs = new String[0];

		if(extras != null) {
			// uploadMode picks both the format passed to formatAs and the file extension; mode 1
			// also adds a CSV header.
			uploadMode = extras.getInt("mExtraExportFormat");
			selectedDispMode = extras.getInt("mSelectedDispMode");
			// In display mode 0 this label must be non-null, since equals is called on it
			// directly.
			selected = extras.getString("mSelectedLabel");
			selStr = extras.getString("mExtraSearchSelStr");
			selArgs = extras.getStringArray("mExtraSearchSelArgs");
		}

		// get shared prefs
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored index must fall within ListEntry.sortColumns.
		int sortOrderIndex = settings.getInt("listentry_sort_order",0);

		// gather list of entries
		List<EntryData> entries = new ArrayList<EntryData>();

		EntryManager entryManager = new EntryManager(this,dbHelper);

		String[] fields = DiaryDatabase.noteColumns;
		String sortOrder = ListEntry.sortColumns[sortOrderIndex];
		Cursor cursor = null;

		// Any other mode leaves cursor null, which leads to the no-items error below.
		switch (selectedDispMode) {
			case 0: {
				// The untagged title selects all active notes instead of querying a label of that
				// name.
				if (selected.equals(LabelManager.untaggedTitle)) {
					cursor = dbHelper.queryActiveNotesOrdered(fields,sortOrder);
				} else {
					cursor = dbHelper.queryNotesByLabel(fields,selected,sortOrder);
				}
				break;
			}

			case 1: {
				cursor = dbHelper.queryNotesRaw(fields,selStr,selArgs,sortOrder);
				break;
			}

			case 2: {
				cursor = dbHelper.queryActiveNotesOrdered(fields,sortOrder);
				break;
			}
		}

		if (cursor != null) {
			int N = cursor.getCount();

			for (int i = 0; i < N; i++) {
				cursor.moveToPosition(i);
				EntryData entry = entryManager.buildEntry(cursor);
				entries.add(entry);
			}

			cursor.close();
		}

		// With no matching entries, no file is written and items is left as it was.
		if(entries.size() == 0) {
			errorCode = 996;
			errorMessage = "No items to upload";
			return;
		}

		// upload attachments
		logger.append(" ."+"identified "+entries.size()+" items to upload.");
		StringBuilder sb = new StringBuilder();
		if(uploadMode == 1) sb.append(CsvImporter.csvHeader());

		for(int i=0, N=entries.size(); i<N; i++) {
			EntryData entry = entries.get(i);
			StringBuilder entryImageHtml = new StringBuilder();

			List<String> files = new ArrayList<String>();
			String[] attachFields = {"desc1"};
			// Only the desc1 column of this entry's items is read; the "0,1" argument is passed
			// through as given.
			Cursor attacher = dbHelper.queryItemsByNoteOrdered(attachFields,entry.entryId,"0,1");

			for(int k=0,Z=attacher.getCount(); k<Z; k++) {
				attacher.moveToPosition(k);
				String filePath = attacher.getString(0);
				String path     = MediaFiles.resolveMediaPath(1,filePath);
				File   file     = new File(path);

				// Same lowercased substring test as the blog upload; non-image attachments are
				// skipped without a log line.
				if(file.isFile() && (file.getName().toLowerCase().contains(".jpg") ||
						file.getName().toLowerCase().contains(".png") ||
						file.getName().toLowerCase().contains(".bmp") ||
						file.getName().toLowerCase().contains(".jpeg"))) {
					logger.append(" ."+"processing image: "+path.replaceAll(MyApp.photoDir,""));
					String imageAsHtml = uploadImage(path);
					logger.append(" ."+errorMessage);

					// The first failed image aborts the whole export with the error from
					// uploadImage, and no file is written.
					if(errorCode > 0) {
						attacher.close();
						return;
					} else {
						entryImageHtml.append(imageAsHtml);
					}
				}
			}

			attacher.close();
			// extraHtml is set only when at least one image was uploaded, so entries without
			// images keep what buildEntry gave them.
			if(entryImageHtml.length() > 0) entry.extraHtml = entryImageHtml.toString();
			String text = entry.formatAs(uploadMode);
			sb.append(text);
		}

		// save entries to a temporary file
		String singleEntryTitle = "";

		// A single entry lends its title to the job; with several, the dated default title is
		// used.
		if(entries.size() == 1) {
			EntryData singleEntry = entries.get(0);
			singleEntryTitle = singleEntry.title;
		}

		// From here items is a new empty list, so the file-creation error below leaves it empty,
		// while earlier returns leave the old list.
		items = new ArrayList<UploadJob>();

		String prefix = ExportDialogs.filePrefixes[0];
		String datePart = ExportDialogs.fileDateFormat.format(timeNow);
		// uploadMode indexes fileExtensions directly, so it must be a valid index there.
		String ext = ExportDialogs.fileExtensions[uploadMode];
		// For example, the name is prefix + formatted date + "." + the extension indexed by
		// uploadMode.
		String filePart = prefix + datePart + "." + ext;

		File entriesFile = new File(MyApp.exportDir,filePart);
		FileUtils.writeText(entriesFile,sb.toString(),false,false);

		// A missing or empty file fails with 992; success clears the status left by the last image
		// upload, whose message began with Success.
		if(!entriesFile.isFile() || entriesFile.length() <= 0) {
			errorCode = 992;
			errorMessage = "Entry file creation error.";
			return;
		} else {
			errorCode = 0;
			errorMessage = "";
		}

		String defaultTitle = "Entries " + ExportDialogs.fileDateFormat.format(timeNow);

		// A null, empty or StringUtil-invalid title falls back to "Entries " followed by the
		// formatted date.
		if(singleEntryTitle == null || singleEntryTitle.length() <= 0 ||
				!StringUtil.isValid(singleEntryTitle)) singleEntryTitle = defaultTitle;

		// add job
		UploadJob job = new UploadJob(this,entriesFile,singleEntryTitle,uploadMode);
		items.add(job);
	}
}
