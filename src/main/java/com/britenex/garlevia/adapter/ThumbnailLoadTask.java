/*
 * Fills one item row after a short delay. The background step only sleeps, and the UI-thread step
 * picks an icon and text by item type. Before touching the views, it checks that the row's tag
 * still holds its position, so results for recycled views are dropped. Types 0 and 1 show a
 * thumbnail file, types 2 to 5 show file details, and types 6 and 7 read a summary from the
 * database using the id held in fullPath.
 */
package com.britenex.garlevia.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.ItemData;
import com.garlevia.data.ItemOperations;
import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.mod.expn.ExpenseHelper;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.StringUtil;

import java.io.File;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Void> {
    final ThumbnailCursorAdapter adapter;
    final int position;
    final View itemView;
    final ItemData note;
    final ImageView icon;

    final TextView text;

    
    ThumbnailLoadTask(ThumbnailCursorAdapter adapter, int position, View itemView, ItemData note, ImageView icon, TextView text) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
        this.note = note;
        this.icon = icon;

        this.text = text;
    }

    
    @Override
    protected Void doInBackground(Void... params) {
        // The work off the UI thread is only the pause; file and database reads happen later in
        // display on the UI thread.
        return waitBriefly(params);
    }

    
    @Override
    protected void onPostExecute(Void result) {
        display(result);
    }

    
    protected Void waitBriefly(Void... params) {
        try {
            // An interrupt ends the pause early and is ignored.
            Thread.sleep(300);
        } catch (InterruptedException e) {}

        return null;
    }

    
    protected void display(Void result) {
        // The adapter's bindView set this tag; binding the same view to a later row overwrites it.
        Object tag = itemView.getTag(R.string.tag_async_list_pos);

        // only fill the view if it still shows the same list position
        if (Integer.valueOf(position).equals(tag)) {
            String errorString = "";
            // Text is made visible first; only a decoded thumbnail hides it again.
            text.setVisibility(View.VISIBLE);

            switch (note.type) {
                case 0:
                case 1:
                    // An empty or null path shows the type icon with empty text.
                    if ((note.fullPath != null) && (note.fullPath.length() > 0)) {
                        File f = new File(note.fullPath);
                        Bitmap bm = null;

                        // When the original file is missing, the not-found message is shown and no
                        // thumbnail is looked up.
                        if ((f == null) || (f.isFile() == false)) {
                            errorString = adapter.context.getString(R.string.noteedit_original_not_found);

                            if (MyApp.debug) Log.e("CursorAdapterItem1", "bindView: Original image not found");
                        } else {
                            // The thumbnail name is entryId, an underscore and the original's
                            // name, e.g. entry 42 with ".../a.jpg" looks for "42_a.jpg" in
                            // thumbDir.
                            f = new File(MyApp.thumbDir, note.entryId + "_" + f.getName());

                            if ((f == null) || (f.isFile() == false)) {
                                errorString = adapter.context.getString(R.string.noteedit_thumb_not_found);

                                if (MyApp.debug) Log.e("CursorAdapterItem1", "bindView: Thumb not found");
                            } else {
                                // decodeFile returns null for an unreadable image, which falls
                                // through to the type icon with empty error text.
                                bm = BitmapFactory.decodeFile(f.getAbsolutePath());

                                if (MyApp.debug) Log.e("CursorAdapterItem1", "bindView: Thumb local found");
                            }
                        }

                        if (bm != null) {
                            icon.setImageBitmap(bm);
                            text.setVisibility(View.GONE);
                        } else {
                            icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]); 
                            text.setVisibility(View.VISIBLE);
                            text.setText(errorString);
                        }
                    } else {
                        icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]);
                        text.setText(errorString);
                    }

                    break;

                case 2:
                case 3:
                case 4:
                    File f = new File(note.fullPath);
                    // lastModified is 0 for a missing file, so the date line then shows the epoch.
                    long lastModified = f.lastModified();
                    int duration = MediaFiles.getDuration(note.fullPath);
                    // The text is HTML: the title, then the duration in seconds, then date,
                    // weekday and time, separated by <br>.
                    String htmlStr = note.title + "<br>" + StringUtil.LINE_PREFIX + " " + DialogUtils.formatNumber(duration) + " s<br>" + StringUtil.LINE_PREFIX
                            + " " + DateUtils2.formatDateLong(MyApp.dateFormat, lastModified) + " "
                            + DateUtils2.formatPattern(adapter.context, "E", lastModified) + ", " + DateUtils2.formatTime(MyApp.timeFormat, lastModified, "h:mm");
                    icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]); 
                    text.setText(Html.fromHtml(htmlStr));
                    break;

                case 5:
                    f = new File(note.fullPath);
                    lastModified = f.lastModified();
                    icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]); 
                    // The shown name is the part after the last slash, e.g. "/x/y/doc.txt" gives
                    // "doc.txt"; a path without a slash is shown whole.
                    htmlStr = note.fullPath.substring(note.fullPath.lastIndexOf("/") + 1) + "<br>" + StringUtil.LINE_PREFIX + " "
                            + DateUtils2.formatDateLong(MyApp.dateFormat, lastModified) + " "
                            + DateUtils2.formatPattern(adapter.context, "E", lastModified) + ", " + DateUtils2.formatTime(MyApp.timeFormat, lastModified, "h:mm");
                    text.setText(Html.fromHtml(htmlStr));
                    break;

                case 6:
                    icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]); 
                    // fullPath must hold digits here; other text throws NumberFormatException.
                    long noteid = Long.parseLong(note.fullPath); // the path field holds a numeric id

                    DiaryDatabase db = new DiaryDatabase(adapter.context);
                    EntrySummary sumJournal = new EntrySummary(adapter.context, db);

                    // The database is opened only for this one call and closed right after; a null
                    // summary shows the generic no-content string.
                    db.open();
                    String journalSummary = sumJournal.getSummary(1, noteid);
                    db.close();

                    if (journalSummary != null) {
                        text.setText(Html.fromHtml(journalSummary));
                    } else {
                        text.setText(R.string.noteedit_no_general);
                    }

                    break;

                case 7:
                    icon.setImageResource(ItemOperations.TYPE_ICONS[note.type]);
                    // Same pattern as type 6, with the expense text built from the id in fullPath.
                    noteid = Long.parseLong(note.fullPath);

                    db = new DiaryDatabase(adapter.context);
                    ExpenseHelper sumExpense = new ExpenseHelper(adapter.context, db);

                    db.open();
                    String expenseSummary = sumExpense.buildItemsText(1, noteid);
                    db.close();

                    if (expenseSummary != null) {
                        text.setText(Html.fromHtml(expenseSummary));
                    } else {
                        text.setText(R.string.noteedit_no_general);
                    }

                    break;
            }

            // Thumbnail types sit flush; type icons get 16 dp of padding on the sides and top,
            // e.g. 32 px at density 2.0. The text gets matching sides, 6 px on top and 16 dp
            // below.
            if ((note.type == 0) || (note.type == 1)) {
                icon.setPadding(0, 0, 0, 0);
            } else {
                int p = (int) (16 * MyApp.density);
                icon.setPadding(p, p, p, 0);
                text.setPadding(p, 6, p, p);
            }
        } else {
            // A stale result is only logged, and the view keeps whatever its newer bind puts
            // there.
            Log.e("CursorAdapterItem1", "Async callback done, but View's been re-used. ignoring.");
        }
    }
}
