package com.britenex.share.mod.mail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hands e-mails (with attachments), calendar events and posts to the apps that take them. */
public class EmailSender {

    final Context context;

    public EmailSender(Context context) {
        this.context = context;
    }

    public void sendEmail(String subject, String body) {
        // With no files, this becomes a plain ACTION_SEND carrying only the subject and text.
        send(subject, body, Collections.<File>emptyList(), "text/plain");
    }

    public void send(String subject, String body, File file, String mimeType) {
        send(subject, body, Collections.singletonList(file), mimeType);
    }

    public void send(String subject, String body, File file) {
        send(subject, body, file, "text/plain");
    }

    public void sendEmailWithAttachment(String subject, String body, File file) {
        send(subject, body, file);
    }

    public void sendFile(String subject, String body, File file) {
        send(subject, body, file, "*/*");
    }

    public void sendEmailWithAttachments(String subject, String body, List<String> paths) {
        List<File> files = new ArrayList<File>();
        for (String p : paths) files.add(new File(p));
        send(subject, body, files, "*/*");
    }

    public void sendFiles(String subject, String body, List<String> paths) {
        sendEmailWithAttachments(subject, body, paths);
    }

    /** ACTION_SEND (ACTION_SEND_MULTIPLE for several files) with subject, text and the files as streams. */
    void send(String subject, String body, List<File> files, String mimeType) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (File f : files) uris.add(Uri.fromFile(f));
        // For example, one file gives ACTION_SEND with a single Uri in EXTRA_STREAM, while three
        // files give ACTION_SEND_MULTIPLE with an ArrayList of three Uris. The type of the extra
        // has to match the action.
        Intent i = new Intent(uris.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        // One MIME type covers all attachments.
        i.setType(mimeType);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        if (uris.size() == 1) i.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else if (uris.size() > 1) i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(i);
    }

    public void addCalendarEvent(long begin, long end, String title, String description, String location) {
        // ACTION_INSERT on the events URI opens a calendar app's new-event screen with these
        // fields filled in. begin and end are milliseconds since the epoch.
        start(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location));
    }

    /** A post of the title and text, with the first image when there is one. */
    public void shareToTwitter(String title, String body, List<String> imagePaths) {
        String text = title + "\n" + body;
        if (imagePaths != null && imagePaths.size() > 0) {
            // Only the first image is attached, and the title is also sent as the subject.
            send(title, text, new File(imagePaths.get(0)), "image/*");
        } else {
            send(title, text, Collections.<File>emptyList(), "text/plain");
        }
    }

    void start(Intent i) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it the framework throws.
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can handle this", Toast.LENGTH_LONG).show();
        }
    }
}
