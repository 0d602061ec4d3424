/*
 * Holds one imported diary row as raw text fields plus values derived from them. Importers fill
 * the text fields first, and then parseFields or the importer itself turns them into
 * createdMillis, tag and attachment lists and an icon index. toHtml renders the raw text for
 * display.
 */
package com.britenex.garlevia.mod.transfer;

import android.util.Log;

import com.garlevia.data.MyApp;
import com.britenex.share.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DiaryEntry {
    public int lineNumber = 0;
    public int starred = 0;
    public int checked = 0;

    public String sourceUrl = "";
    public String sourceId = "";

    public long id = -1;
    public String title = "";
    public String body = "";
    public String createdText = "";
    public String tagsText = "";
    public String attachmentsText = "";

    public String iconText = "";
    public String extraText = "";

    public int iconIndex = 0;
    public long createdMillis = System.currentTimeMillis();
    public String createdLabel = "";

    public List<String> attachments = new ArrayList<String>();
    public List<String> tags = new ArrayList<String>();

    /**
     * Each call appends to attachments and tags, so a second call adds the same items again.
     */
    public void parseFields() {
        if (MyApp.debug) Log.e("xxx", "time:" + createdText);
        createdMillis = DialogUtils.parseDateTime(createdText);
        createdLabel = DialogUtils.dateTimeFormat.format(createdMillis);

        if (attachmentsText.length() > 0) {
            // Pieces are split on "::" and blank ones are dropped; kept pieces are stored
            // untrimmed, as are the tags below.
            String[] att = attachmentsText.split("::");
            if (att != null) {
                for(String a:att) {
                    if (a.trim().length() > 0) {
                        attachments.add(a);
                    }
                }
            }
        }

        if (tagsText.length() > 0) {
            String[] tag = tagsText.split(",");
            if (tag != null) {
                for(String t:tag) {
                    if (t.trim().length() > 0) {
                        tags.add(t);
                    }
                }
            }
        }

        if (iconText.length() > 0) {
            // Only the first comma-separated item is used, parsed as an integer index: "3,4" gives
            // 3.
            String[] ico = iconText.split(",");
            if (ico != null && ico[0] != null) {
                iconIndex = DialogUtils.parseInt(ico[0]);
            }
        }
    }

    public String toHtml() {
        String html = "";
        html += "<b><font color='white'>Icon</font></b><br>"
                +iconText+ "<br><br>";
        html += "<b><font color='white'>Created</font></b><br>"
                +createdText+ "<br><br>";
        html += "<b><font color='white'>Tag</font></b><br>"
                +tagsText+ "<br><br>";
        html += "<b><font color='white'>Title</font></b><br>"
                +title+ "<br><br>";
        html += "<b><font color='white'>Note</font></b><br>"
                +body+ "<br><br>";
        // Runs after the whole string is built, so newlines inside any field, such as a multi-line
        // body, also become <br>.
        html = ("" + html).replaceAll("\n", "<br>");

        return html;
    }

}
