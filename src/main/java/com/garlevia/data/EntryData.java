/*
 * Holds one diary note in memory and turns it into text for sharing or export. Raw fields come
 * either from a note cursor row (loadFromCursor) or from a DiaryEntry draft (loadFromDraft). The
 * display strings are then filled by formatDisplayFields, loadTags and outside callers such as
 * EntryManager.buildEntry. formatAs renders the current field values as plain text, CSV, XML or
 * HTML. Both constructors run reset first, which gives every string a non-null default and creates
 * the lists that later steps append to.
 */
package com.garlevia.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.britenex.garlevia.mod.transfer.DiaryEntry;
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class EntryData {

	/**
	 * Same array as DiaryDatabase.noteColumns; loadFromCursor reads a row by position, so it
	 * assumes a cursor queried with this column order.
	 */
	public static final String[] columns = DiaryDatabase.noteColumns;
	
	/**
	 * reset does not touch entryId or lastUpdated, so a reused instance keeps their old values
	 * until loadFromCursor or loadFromDraft sets them.
	 */
	public long entryId;
	public String title;
	public String body;
	public long created;
	public int iconIndex;
	public String syncFlag;
	public long reminderTime;
	public int subType;
	public long lastUpdated;
	
	// formatted fields:
	public String createdText;
	/**
	 * Comma-joined label names built by loadTags, for example "work,trip".
	 */
	public String tags;
	public String iconName;

	/**
	 * Multi-line attachment, task and expense text; EntryManager.buildEntry fills it, and it stays
	 * "" when the note has none.
	 */
	public String attachments;
	/**
	 * Only formatAs(4) uses this, and it appends it as raw HTML without encoding.
	 */
	public String extraHtml;

	public List<String> tagNames;
	public List<String> attachmentNames;
	public List<String> attachmentPaths;
	public List<String> imagePaths;
	
	public EntryData() {
		reset();
	}
	
	public EntryData(Cursor cursor) {
		reset();
		loadFromCursor(cursor);
	}
	
	/**
	 * Restores defaults: empty strings, sync flag "N", a created time of now and new empty lists.
	 * Call it before loading data into a reused instance, because loadTags and buildEntry append
	 * to the lists.
	 */
	public void reset() {
		this.title = "";
		this.body = "";
		this.created = System.currentTimeMillis();
		this.iconIndex = 0;
		this.syncFlag = "N";
		this.reminderTime = 0;
		this.subType = 0;
		this.tagNames = new ArrayList<String>();		
		this.tags = "";		
		this.iconName = "";		
		this.createdText = "";				
		this.attachments = "";
		this.extraHtml = "";
		this.attachmentNames = new ArrayList<String>();		
		this.attachmentPaths = new ArrayList<String>();
		this.imagePaths = new ArrayList<String>();
	}
	
	/**
	 * The cursor must already be on a row. Position 0 is the id and positions 1 to 8 follow
	 * DiaryDatabase.noteColumns. Null title and body become "" and a null sync flag becomes "N",
	 * so formatAs can call length() and replace() on them.
	 */
	public void loadFromCursor(Cursor cursor) {
		entryId = cursor.getLong(0);
		
		// fields from DiaryDatabase.columns:
		title = cursor.getString(1);
		body = cursor.getString(2);
		created = cursor.getLong(3);
		iconIndex = cursor.getInt(4);
		syncFlag = cursor.getString(5);
		reminderTime = cursor.getLong(6);
		subType = cursor.getInt(7);
		lastUpdated = cursor.getLong(8);
		
		if (title == null) { title = ""; }	
		if (body == null) { body = ""; }	
		if (syncFlag == null) { syncFlag = "N"; }	
	}
	
	
	/**
	 * Overwrites only the id, title, body and four display strings. Every other field keeps its
	 * value, which is why formatFromDraft calls reset first.
	 */
	public void loadFromDraft(DiaryEntry curEntry) {
		entryId = curEntry.id;
		title = curEntry.title;
		body = curEntry.body;

		createdText = curEntry.createdLabel;
		iconName = curEntry.iconText;
		tags = curEntry.tagsText;
		attachments = curEntry.attachmentsText;
	}
	
	/**
	 * iconIndex must be a valid index into MyApp.emoticonDesc, or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void formatDisplayFields() {
		// process iconIndex:
		iconName = MyApp.emoticonDesc[iconIndex];
		createdText = DialogUtils.dateTimeFormat.format(created);
	}
	
	/**
	 * Reads the label name from column 1 of each row and leaves the cursor on its last row. Names
	 * are appended to tagNames without clearing it first, so calling this twice lists every tag
	 * twice. Labels "work" and "trip" give tags "work,trip".
	 */
	public void loadTags(Cursor tagCursor) {
		StringBuilder tagText = new StringBuilder();
		int count = tagCursor.getCount();
		
		for (int i=0; i<count; i++) {
			tagCursor.moveToPosition(i);
			String label = tagCursor.getString(1);
			
			if (tagText.length()>0) tagText.append(","); 
			tagText.append(label);			
			tagNames.add(label);
		}		
		tags = tagText.toString();
	}
	
	/**
	 * Formats a draft without reading the database. reset clears fields left over from an earlier
	 * load before the draft values go in.
	 */
	public String formatFromDraft(int textType, DiaryEntry curEntry) {
		reset();
		loadFromDraft(curEntry);
		return formatAs(textType);
	}
	
	/**
	 * textType 0 and 3 give labelled plain text, 1 gives one CSV line, 2 gives an XML fragment and
	 * 4 gives HTML. Any other value returns "".
	 */
	public String formatAs(int textType) {
		StringBuilder sb = new StringBuilder();
		final String CRLF = "\n"; 
		final String SP = "\",";
		final String[] LIST_FIELD = {"odId", "odTitle", "odTime", "odTag", "odIcon", "odBody", "odAttach", "/entry"};
		
		switch(textType) {
		case 0:
		case 3:
			// Each labelled line appears only when its field is non-empty; body and attachments
			// each get a blank line before them.
			if (title.length() > 0) sb.append("Title: "  + title + CRLF);
			if (createdText.length() > 0) sb.append("Created: "  + createdText + CRLF);
			if (tags.length() > 0) sb.append("Tag: "  + tags + CRLF);
			if (iconName.length() > 0) sb.append("Icon: "  + iconName + CRLF);
			if (body.length() > 0) sb.append(CRLF + body + CRLF);
			if (attachments.length() > 0) sb.append(CRLF + attachments + CRLF);
			sb.append(CRLF); // extra line
			break;
		// Every field is wrapped in quotes, with a comma between fields. Quotes inside title,
		// body, tags, icon name and attachments are doubled, so the title say "hi" becomes "say
		// ""hi""", in the output. The line ends with a newline.
		case 1: // csv: QT+SP+QT+SP ... SP+QT+QT
			sb.append("\"" + entryId + SP);
			sb.append("\"" + title.replace("\"", "\"\"") + SP);
			sb.append("\"" + body.replace("\"", "\"\"") + SP);
			sb.append("\"" + createdText + SP);
			sb.append("\"" + tags.replace("\"", "\"\"") + SP);
			sb.append("\"" + iconName.replace("\"", "\"\"") + SP);
			
			sb.append("\"" + attachments.replace("\"", "\"\"") + "\"" + CRLF);		
			break;
		// Element names are the LIST_FIELD entries in lower case, so "odTitle" becomes the odtitle
		// element. Title, tags, body and attachments go through ShareHelper.escapeXml; the id,
		// created text and icon name are inserted as they are.
		case 2: // xml: beg + tag+data+tag + end
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<entry>");
			
			String xmlTitle = ShareHelper.escapeXml(title);
			String xmlTags = ShareHelper.escapeXml(tags);
			String xmlBody = ShareHelper.escapeXml(body);

			sb.append("<" + LIST_FIELD[0].toLowerCase() + ">"  + entryId + "</" + LIST_FIELD[0].toLowerCase() + ">" + CRLF);
			sb.append("<" + LIST_FIELD[1].toLowerCase() + ">"  + xmlTitle + "</" + LIST_FIELD[1].toLowerCase() + ">" + CRLF);
			sb.append("<" + LIST_FIELD[2].toLowerCase() + ">"  + createdText + "</" + LIST_FIELD[2].toLowerCase() + ">" + CRLF);
			sb.append("<" + LIST_FIELD[3].toLowerCase() + ">"  + xmlTags + "</" + LIST_FIELD[3].toLowerCase() + ">" + CRLF);
			sb.append("<" + LIST_FIELD[4].toLowerCase() + ">"  + iconName + "</" + LIST_FIELD[4].toLowerCase() + ">" + CRLF);			
			sb.append("<" + LIST_FIELD[5].toLowerCase() + ">"  + xmlBody + "</" + LIST_FIELD[5].toLowerCase() + ">" + CRLF);			
			sb.append("<" + LIST_FIELD[6].toLowerCase() + ">"  + ShareHelper.escapeXml(attachments) + "</" + LIST_FIELD[6].toLowerCase() + ">" + CRLF);
			
			sb.append("</entry>");
			break;
		case 4: // html   (include Attachments)
			// This assigns the title field itself, so the instance keeps "No title" after the HTML
			// call.
			if (title.length() == 0) title = "No title";			
			
			sb.append("<h3>");
			sb.append(TextUtils.htmlEncode(title));
			sb.append("</h3>");
			
			sb.append("<p>");
			if (createdText.length() > 0) sb.append("Created: "  + createdText + "<br>");
			// Tags and body are HTML-encoded. Created text, icon name, attachments and extraHtml
			// are inserted unchanged.
			if (tags.length() > 0) sb.append("Tag: "  + TextUtils.htmlEncode(tags) + "<br>");
			if (iconName.length() > 0) sb.append("Icon: "  + iconName + "<br>");
			
			if (body.length() > 0) sb.append("<br>" + TextUtils.htmlEncode(body) + "<br>");					
			if (attachments.length() > 0) sb.append("<br>" + attachments + "<br>");					
			sb.append("</p>");
			sb.append("<br>");
			
			if (extraHtml.length() > 0) sb.append("" + extraHtml);
			sb.append("<br>");
			sb.append("<br>");				
			break;
		}
		
		String result = "";
		// Newlines are turned into <br> only after the whole HTML string is built, so line breaks
		// in body and attachments survive. For example, the body "a\nb" comes out as "a<br>b".
		if (textType == 4)
			result = sb.toString().replaceAll(CRLF, "<br>");
		else
			result = sb.toString();
			
		return result;
	}
	
}
