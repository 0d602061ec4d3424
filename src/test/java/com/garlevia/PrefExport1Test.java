/*
 * Robolectric tests for the export screen. Each test starts from one note whose body holds
 * embedded quotes. export() opens the screen with a target extra (0 for a file, 1 for email),
 * selects a format on sp_02 (1 gives .csv, 2 XML), presses the run button and waits for the
 * progress dialog to close.
 */
package com.garlevia;

import static com.garlevia.BackupTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.britenex.share.utils.FileUtils;
import com.garlevia.data.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrefExport1Test {

	@Before
	public void setUp() {
		makeDirs();
		addNote("First", "hello \"world\"");
	}

	private PrefExport1 export(int target, int format) throws Exception {
		PrefExport1 a = Robolectric.buildActivity(PrefExport1.class, new Intent().putExtra("mExtraExportTarget", target)).setup().get();
		((Spinner) a.findViewById(R.id.sp_02)).setSelection(format);
		// Idles the looper so the spinner's selection callback runs before the export is started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.findViewById(R.id.inc202_bt_01).performClick();
		await(() -> !a.progressDialog.isShowing());
		return a;
	}

	@Test
	public void exportToSdCardWritesTheEntriesAsCsv() throws Exception {
		PrefExport1 a = export(0, 1);
		String text = FileUtils.readText(new File(MyApp.exportDir, a.exportPath));
		assertTrue(a.exportPath.endsWith(".csv"));
		assertTrue(text.startsWith("\"odId\""));
		// CSV doubles the inner quotes, so hello "world" is stored as "hello ""world""" inside the
		// field.
		assertTrue(text.contains("\"hello \"\"world\"\"\""));
	}

	@Test
	public void exportToXmlWritesAnEntryDocument() throws Exception {
		PrefExport1 a = export(0, 2);
		assertTrue(FileUtils.readText(new File(MyApp.exportDir, a.exportPath)).contains("<odtitle>First</odtitle>"));
	}

	@Test
	public void xmlExportKeepsAttachmentNamesWellFormed() throws Exception {
		com.garlevia.data.EntryData e = new com.garlevia.data.EntryData();
		// The ampersand must come out escaped in the XML. Parsing the formatAs(2) output with a
		// standard DOM parser proves the text is well-formed and that the name survives unchanged.
		e.attachments = "* Tom & Jerry.jpg";
		org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new org.xml.sax.InputSource(new java.io.StringReader(e.formatAs(2))));
		assertEquals("* Tom & Jerry.jpg", doc.getElementsByTagName("odattach").item(0).getTextContent());
	}

	@Test
	public void exportByEmailAttachesTheFile() throws Exception {
		PrefExport1 a = export(1, 0);
		Intent started = shadowOf(a).getNextStartedActivity();
		// Accepts either a chooser that wraps the send intent or the send intent itself.
		Intent send = started.hasExtra(Intent.EXTRA_INTENT) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(FileUtils.readText(new File(file.getPath())).contains("Title: First"));
	}
}
