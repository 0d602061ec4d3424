package com.britenex.share.mod.mail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmailSenderTest {

    @Test
    public void attachmentsGoOutAsSendIntents() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        File f = new File(a.getFilesDir(), "backup.msz");
        new EmailSender(a).send("Backup", "See file", f, "application/msz");
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("application/msz", i.getType());
        assertEquals("Backup", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See file", i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(f), i.getParcelableExtra(Intent.EXTRA_STREAM));

        new EmailSender(a).sendEmailWithAttachments("T", "B", Arrays.asList("/x/1.jpg", "/x/2.jpg"));
        i = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
        assertEquals(2, i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
