package com.britenex.share.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashTraceIsOfferedAndMailedOnNextStart() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new CrashHandler(a).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        new CrashHandler(a).run();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: boom"));
        assertFalse(new java.io.File(a.getFilesDir(), "crash.txt").exists());
    }
}
