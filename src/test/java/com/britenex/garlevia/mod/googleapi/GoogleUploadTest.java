/*
 * Runs the upload screens and services end to end under Robolectric, against a local fake of the
 * Google endpoints. Each test gets a fresh fake server, whose base is passed to the API classes
 * through a system property, and a host activity whose account was linked through the accounts
 * screen in setUp. A test clicks through an upload activity, pulls the service intent it queued
 * out of the shadow AlarmManager or the shadow activity, and runs that service by hand. It then
 * polls with await until the fake server has recorded the posts, files, sheets or images it
 * checks. Default shared preferences carry the chosen blog id from the screen to the service.
 */
package com.britenex.garlevia.mod.googleapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.britenex.share.mod.api.google.BaseGoogleApi;
import com.britenex.share.mod.api.google.BloggerApi;
import com.britenex.share.mod.pref.PrefAccountsTest;
import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.google.localserver.LocalGoogleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GoogleUploadTest {
    /**
     * A new server comes with each test instance; its posts, files, sheets and images collections
     * are what the assertions read after a service has run.
     */
    LocalGoogleServer server = new LocalGoogleServer();
    Activity host;

    @Before
    public void setUp() throws Exception {
        // The base returned by start() must be in BASE_PROPERTY before any BloggerApi is built,
        // because the API classes read it from there; tearDown clears it so later tests do not aim
        // at a stopped server.
        System.setProperty(BaseGoogleApi.BASE_PROPERTY, server.start());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // requestLink opens the accounts screen; its intent is replayed through
        // PrefAccountsTest.linkGoogle, which clicks Link and confirms, so each test starts with a
        // stored refresh token.
        new BloggerApi(host).requestLink();
        PrefAccountsTest.linkGoogle(shadowOf(host).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BaseGoogleApi.BASE_PROPERTY);
    }

    /**
     * Polls at most 300 times, draining the main looper and sleeping 50 ms each round, which gives
     * a condition about 15 s (300 × 50 ms) before the final assertTrue fails. Idling the looper
     * lets callbacks that background work posted to the main thread run; without it, results
     * delivered that way would never arrive.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void postToBloggerArrivesAtTheBlog() throws Exception {
        IntentLauncher.startBloggerUpload(host, 7, "travel, diary", "Day one", "We left early.", new String[0]);
        UploaderBlogger blogger = Robolectric.buildActivity(UploaderBlogger.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        blogger.findViewById(R.id.bt_blog).performClick();
        // The blog list is fetched behind a progress dialog; once the latest dialog is no longer a
        // ProgressDialog, the blog choice dialog has taken its place.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog blogs = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 0 stores that blog's id in google_blogid; the fake server's first blog has
        // id "1001".
        shadowOf(blogs).clickOnItem(0);
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(blogger).getString("google_blogid", ""));
        blogger.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(blogger.isFinishing());

        AlarmManager am = (AlarmManager) blogger.getSystemService(Context.ALARM_SERVICE);
        Intent job = null;
        // Only alarms with a PendingIntent carry a saved intent; when several qualify, the last
        // one in the list is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            if (alarm.operation != null) job = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UploaderBloggerService.class.getName(), job.getComponent().getClassName());
        // Robolectric does not fire alarms, so the service is started by hand with the intent the
        // alarm would deliver.
        Robolectric.buildService(UploaderBloggerService.class, job).create().startCommand(0, 1);
        await(() -> server.posts.size() == 1);
        assertEquals("Day one", server.posts.get(0).getString("title"));
        assertEquals("We left early.", server.posts.get(0).getString("content"));
        // The labels were given as "travel, diary"; index 1 being exactly "diary" shows the text
        // was split at the comma and the following space did not reach the label.
        assertEquals("diary", server.posts.get(0).getJSONArray("labels").getString(1));
        assertFalse(server.posts.get(0).getBoolean("draft"));
    }

    @Test
    public void postWithoutImageExtraArrivesAtTheBlog() throws Exception {
        // Seeding the blog id and name lets the screen send at once, with no blog picker. The
        // intent carries only a title, without the image array that IntentLauncher passes.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("google_blogid", "1001").putString("google_blogname", "Travels").commit();
        Intent i = new Intent(host, UploaderBlogger.class).putExtra("mExtraBloggerTitle", "Day one");
        UploaderBlogger blogger = Robolectric.buildActivity(UploaderBlogger.class, i).setup().get();
        blogger.findViewById(R.id.inc202_bt_01).performClick();
        // getNextScheduledAlarm takes the alarm straight off the queue; this path queues one.
        Intent job = shadowOf(shadowOf((AlarmManager) blogger.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(UploaderBloggerService.class, job).create().startCommand(0, 1);
        await(() -> server.posts.size() == 1);
        assertEquals("Day one", server.posts.get(0).getString("title"));
    }

    @Test
    public void postQueuedWhileAnotherRunsIsNotDropped() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("google_blogid", "1001").commit();
        Intent first = new Intent(host, UploaderBloggerService.class).putExtra("mExtraBloggerTitle", "Day one");
        ServiceController<UploaderBloggerService> c = Robolectric.buildService(UploaderBloggerService.class, first).create();
        c.startCommand(0, 1);
        // A second start with start id 2 arrives while the first post may still be running.
        // Waiting for stopSelf(2) shows the service stopped only after the later start, and
        // posts.get(1) shows that start produced its own post.
        c.withIntent(new Intent(first).putExtra("mExtraBloggerTitle", "Day two")).startCommand(0, 2);
        await(() -> shadowOf(c.get()).getStopSelfId() == 2);
        assertEquals("Day two", server.posts.get(1).getString("title"));
    }

    @Test
    public void blogListWithNoNetworkReportsTheError() throws Exception {
        // Stopping the server first makes the blog list fetch fail, so the screen must report the
        // error in a toast instead of showing a list.
        server.stop();
        IntentLauncher.startBloggerUpload(host, 7, "", "Day one", "We left early.", new String[0]);
        UploaderBlogger blogger = Robolectric.buildActivity(UploaderBlogger.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        blogger.findViewById(R.id.bt_blog).performClick();
        // Reads the screen's progressDialog field directly; it closes on failure as well as on
        // success.
        await(() -> !blogger.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("List fetch failed.\n998/"));
    }

    @Test
    public void gdocsUploadSendsEntriesAsSpreadsheet() throws Exception {
        DiaryDatabase db = new DiaryDatabase(host).open();
        // The embedded double quotes let the CSV check below confirm that quotes are doubled and
        // the field is wrapped in quotes.
        db.insertNote("Lake walk", "Cold \"but\" sunny", System.currentTimeMillis(), 0, "N", 0);
        long id = db.insertNote("Market", "Bought apples", System.currentTimeMillis(), 0, "N", 0);
        File pic = new File(host.getFilesDir(), "market.jpg");
        // A three-byte file is attached to the second note; the server must receive exactly these
        // bytes as an image.
        Files.write(pic.toPath(), new byte[] {1, 2, 3});
        db.insertItem(id, "market.jpg", pic.getPath(), 1);
        db.close();
        // Unlike the Blogger path, this launcher starts UploaderGDocsServiceV2 directly, so its
        // intent is read from the host's started services.
        IntentLauncher.startGDocsUpload(host, 1, 2, null, null, null, "All");
        Intent job = shadowOf(host).getNextStartedService();
        assertEquals(UploaderGDocsServiceV2.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(UploaderGDocsServiceV2.class, job).create().startCommand(0, 1);
        // Completion is detected through the upload log text; String.valueOf turns a null read
        // into the text "null", so contains stays false until the log exists.
        await(() -> String.valueOf(FileUtils.readText(new File(MyApp.appDir, "log_upload.txt"))).contains("Upload completed."));
        assertEquals(1, server.sheets.size());
        assertEquals("text/csv", server.files.get(0).mimeType);
        assertTrue(new String(server.files.get(0).content, StandardCharsets.UTF_8).contains("\"Cold \"\"but\"\" sunny\""));
        assertArrayEquals(new byte[] {1, 2, 3}, server.images.values().iterator().next());
        // Sheet rows are maps keyed by column name; odtitle holds the entry title.
        assertTrue(server.sheets.get(0).rows.stream().anyMatch(r -> "Market".equals(r.get("odtitle"))));
    }

    @Test
    public void twoQuickEntryExportsEachUploadTheirOwnEntry() throws Exception {
        DiaryDatabase db = new DiaryDatabase(host).open();
        long lake = db.insertNote("Lake walk", "Cold", System.currentTimeMillis(), 0, "N", 0);
        long market = db.insertNote("Market", "Apples", System.currentTimeMillis(), 0, "N", 0);
        db.close();
        File log = new File(MyApp.appDir, "log_upload.txt");
        // The log is deleted first so the count of "Upload completed." starts at zero. split with
        // limit -1 returns one more piece than there are matches, so a length of 3 means two
        // uploads finished.
        log.delete();
        IntentLauncher.startExportEntry(host, lake, "Lake walk");
        IntentLauncher.startExportEntry(host, market, "Market");
        // Both exports queued a start on the host; they are taken in order and delivered to one
        // service instance with start ids 1 and 2.
        ServiceController<UploaderGDocsServiceV2> c = Robolectric.buildService(UploaderGDocsServiceV2.class, shadowOf(host).getNextStartedService()).create();
        c.startCommand(0, 1);
        c.withIntent(shadowOf(host).getNextStartedService()).startCommand(0, 2);
        await(() -> String.valueOf(FileUtils.readText(log)).split("Upload completed.", -1).length == 3);
        log.delete();
        // Either file may hold either entry, so the two contents are joined before checking that
        // each title appears.
        String both = new String(server.files.get(0).content, StandardCharsets.UTF_8) + new String(server.files.get(1).content, StandardCharsets.UTF_8);
        assertTrue(both.contains("Lake walk") && both.contains("Market"));
    }

    @Test
    public void uploadScreenStartsItsServiceThatUploadsTheEntries() throws Exception {
        DiaryDatabase db = new DiaryDatabase(host).open();
        db.insertNote("Lake walk", "Cold but sunny", System.currentTimeMillis(), 0, "N", 0);
        db.close();
        Intent i = new Intent(host, UploaderGDocs.class).putExtra("mSelectedDispMode", 2).putExtra("mExtraSearchSelDesc", "All");
        ActivityController<UploaderGDocs> c = Robolectric.buildActivity(UploaderGDocs.class, i).setup();
        UploaderGDocs screen = c.get();
        // The send button stays disabled until an account has been chosen.
        assertFalse(screen.findViewById(R.id.inc202_bt_01).isEnabled());
        screen.findViewById(R.id.bt_user).performClick();
        // Creating the picker from the screen's intent records the chosen account. Pausing and
        // resuming the screen makes it pick that up and enable the send button.
        Robolectric.buildActivity(GoogleAccountPicker.class, shadowOf(screen).getNextStartedActivity()).create();
        c.pause().resume();
        assertTrue(screen.findViewById(R.id.inc202_bt_01).isEnabled());
        screen.findViewById(R.id.inc202_bt_01).performClick();
        Intent job = shadowOf(screen).getNextStartedService();
        assertEquals(UploaderGDocsService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(UploaderGDocsService.class, job).create().startCommand(0, 1);
        await(() -> !server.files.isEmpty());
        assertTrue(new String(server.files.get(0).content, StandardCharsets.UTF_8).contains("Lake walk"));
    }

    @Test
    public void uploadServicesRestartedWithoutIntentStop() {
        // A null intent is what a service gets when the system restarts it; both services must
        // answer START_NOT_STICKY so they are not restarted again.
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UploaderGDocsService.class).create().get().onStartCommand(null, 0, 1));
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UploaderGDocsServiceV2.class).create().get().onStartCommand(null, 0, 1));
    }

    @Test
    public void uploaderDriveSendAndCancelClose() {
        Intent i = new Intent(host, UploaderDrive.class).putExtra("account_name", "me@example.com");
        UploaderDrive drive = Robolectric.buildActivity(UploaderDrive.class, i).setup().get();
        // Each activity is built separately because a click finishes it: bt_01 (send) on the first
        // instance, bt_03 (cancel) on the second.
        drive.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(drive.isFinishing());
        drive = Robolectric.buildActivity(UploaderDrive.class, i).setup().get();
        drive.findViewById(R.id.inc202_bt_03).performClick();
        assertTrue(drive.isFinishing());
    }

    @Test
    public void uploadControlCancelEndsTheUploadProcess() {
        UploadControlActivity a = Robolectric.buildActivity(UploadControlActivity.class).setup().get();
        a.findViewById(R.id.bt_cancel).performClick();
        // ShadowProcess records the kill request instead of ending the test JVM, so wasKilled can
        // be asserted.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
