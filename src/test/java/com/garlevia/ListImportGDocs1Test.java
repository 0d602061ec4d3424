/*
 * Robolectric tests import diary rows from a spreadsheet served by a LocalGoogleServer, whose base
 * address goes into a system property before each test and is cleared after. Each test links a
 * Google account through PrefAccounts, then walks the import screen through its mode values: 1
 * once the file list has loaded, 2 once a file's sheets have loaded. await polls for each step,
 * since the screen reaches them later rather than within the click. Choosing a sheet writes it as
 * CSV to SpreadsheetApi.TEMP_FILE and starts ListImportFile2 with that path, whose confirm step
 * inserts the rows into the database.
 */
package com.garlevia;

import static org.junit.Assert.*;
import static com.britenex.garlevia.mod.googleapi.GoogleUploadTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.britenex.garlevia.mod.transfer.SpreadsheetApi;
import com.britenex.share.mod.api.google.BaseGoogleApi;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefAccountsTest;
import com.garlevia.data.DiaryDatabase;
import com.google.localserver.LocalGoogleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListImportGDocs1Test {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    LocalGoogleServer server = new LocalGoogleServer();

    @Before
    public void setUp() throws Exception {
        // start returns the server's base address, and BaseGoogleApi reads it from this property
        // so requests go to the local server.
        System.setProperty(BaseGoogleApi.BASE_PROPERTY, server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BaseGoogleApi.BASE_PROPERTY);
    }

    @Test
    public void importFromSpreadsheetHandsRowsToFileImport() throws Exception {
        // The header names the diary fields. "Sunny, warm" is quoted because it holds a comma,
        // which the exported CSV must keep inside one field.
        server.addSheet("Trip", "odTitle,odBody,odTime\nDay one,\"Sunny, warm\",2024-05-01 10:00\nDay two,Rain,2024-05-02 11:00\n");
        ActivityController<ListImportGDocs1> c = Robolectric.buildActivity(ListImportGDocs1.class).setup();
        ListImportGDocs1 a = c.get();
        ListView list = (ListView) a.findViewById(R.id.lv_01);
        // With no account linked, the first click only starts PrefAccounts. After linkGoogle,
        // pause and resume let the screen see the account, and the second click lists the
        // spreadsheet files.
        a.findViewById(R.id.inc202_bt_01).performClick();
        Intent accounts = shadowOf(a).getNextStartedActivity();
        assertEquals(PrefAccounts.class.getName(), accounts.getComponent().getClassName());
        PrefAccountsTest.linkGoogle(accounts);
        c.pause().resume();
        a.findViewById(R.id.inc202_bt_01).performClick();
        await(() -> a.mode == 1);
        assertEquals("Trip", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        await(() -> a.mode == 2);
        // The sheet list puts Sheet1 at position 1, which the next click chooses.
        assertEquals("Sheet1", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ListImportFile2.class.getName(), next.getComponent().getClassName());
        assertEquals(SpreadsheetApi.TEMP_FILE, next.getStringExtra("mSelectedAbsolutePath"));
        String csv = new String(Files.readAllBytes(new File(SpreadsheetApi.TEMP_FILE).toPath()), "UTF-8");
        // The exported file quotes every field, and the comma stays inside "Sunny, warm".
        assertTrue(csv.contains("\"Day one\",\"Sunny, warm\""));

        Robolectric.buildActivity(ListImportFile2.class, next).setup();
        // Waits for the progress dialog to give way to the confirm dialog before pressing its
        // positive button.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DiaryDatabase db = new DiaryDatabase(a).open();
        // A separate database handle polls until the "Day two" row exists, then is closed.
        await(() -> db.queryNotesRaw(DiaryDatabase.noteColumns, "title=?", new String[] {"Day two"}, null).getCount() == 1);
        db.close();
    }

    @Test
    public void sheetThatFailsToLoadShowsTheErrorAndImportsNothing() throws Exception {
        server.addSheet("Trip", "odTitle\nDay one\n");
        ActivityController<ListImportGDocs1> c = Robolectric.buildActivity(ListImportGDocs1.class).setup();
        ListImportGDocs1 a = c.get();
        ListView list = (ListView) a.findViewById(R.id.lv_01);
        a.findViewById(R.id.inc202_bt_01).performClick();
        PrefAccountsTest.linkGoogle(shadowOf(a).getNextStartedActivity());
        c.pause().resume();
        a.findViewById(R.id.inc202_bt_01).performClick();
        await(() -> a.mode == 1);
        list.performItemClick(null, 0, 0);
        await(() -> a.mode == 2);
        // Stopping the server after the sheet list has loaded makes the sheet download fail. The
        // error dialog then starts with "Error: 998." and no import screen is started.
        server.stop();
        list.performItemClick(null, 1, 1);
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: 998."));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
