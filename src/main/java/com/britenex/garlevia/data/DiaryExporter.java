package com.britenex.garlevia.data;

import android.content.Context;

import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ShareHelper;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;

import java.io.File;

/** Writes single entries as the entry XML that the XML import reads, one file per entry in autoExpDir. */
public class DiaryExporter {

	public DiaryExporter(Context context, DiaryDatabase db) {
	}

	/** Returns the written file's path, or a text starting with "Failed!". */
	public String exportEntry(long id, String title, long date, int icon, String body) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><entry>"
				+ "<odid>" + id + "</odid>"
				+ "<odtitle>" + ShareHelper.escapeXml(title) + "</odtitle>"
				+ "<odtime>" + DialogUtils.dateTimeFormat.format(date) + "</odtime>"
				+ "<odicon>" + icon + "</odicon>"
				+ "<odbody>" + ShareHelper.escapeXml(body) + "</odbody></entry>";
		return FileUtils.writeText(new File(MyApp.autoExpDir, "entry_" + id + ".xml"), xml, false, false);
	}
}
