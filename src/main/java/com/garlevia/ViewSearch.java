/*
 * Search form activity that collects optional criteria: checked tags combined by OR or AND, a
 * created date range and a word. buildQuery turns them into whereClause, whereArgs and
 * searchDescription, and leaves the results in fields for the listeners of this package to read.
 * The tag choices come from the label table, read once in onCreate. Buttons open a multi-choice
 * tag dialog and two lazily created date pickers, which read and update the shared date fields.
 * The Refresh menu item and resetFields clear the form without touching the OR/AND mode.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.garlevia.data.MyApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewSearch extends android.support.v7.app.AppCompatActivity {
    /**
     * Indexed by tagAndOrMode: 0 shows "OR", and any match among the checked tags is enough; 1
     * shows "AND", and every checked tag must be present.
     */
    static final String[] andOrLabels = {"OR", "AND"};
    private com.garlevia.data.DiaryDatabase database;
    private com.garlevia.data.EntryManager noteStore;
    private com.garlevia.data.LabelManager labelStore;
    private com.garlevia.data.LabelOper folderStore;
    private com.garlevia.data.ListItemSet searchResults;
    com.garlevia.data.LabelData tagCheckList;
    int tagAndOrMode;
    private SharedPreferences prefs;
    private EditText searchWordField;
    Button tagButton, tagAndOrButton, fromDateButton, toDateButton;
    Toolbar toolbar;
    /**
     * A value of 0 means no bound on that side. Any value above 0 is joined into the clause as a
     * millisecond timestamp compared with created.
     */
    long fromTime, toTime;
    Calendar fromCalendar, toCalendar;
    /**
     * Year, zero-based month and day that the date pickers open on. resetDates sets them to today.
     */
    int fromYear, fromMonth, fromDay;
    int toYear, toMonth, toDay;
    com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog fromDatePicker,toDatePicker;
    /**
     * Output of buildQuery. whereArgs lines up in order with the ? marks in whereClause and is
     * null when there are none.
     */
    String whereClause;
    String[] whereArgs;
    String searchDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApp.debug) Log.e("ViewSearch","onCreate");
        Intent startIntent = getIntent();
        Bundle intentExtras = startIntent.getExtras();
        if (intentExtras != null) {
        }
        // The database helper is created here but opened only after initViews. The labels are
        // queried after open, and their cursor is closed as soon as LabelData has read it.
        database = new com.garlevia.data.DiaryDatabase(this);
        noteStore = new com.garlevia.data.EntryManager(this, database);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        initViews();
        database.open();
        setupExtras();
        labelStore = new com.garlevia.data.LabelManager(this,database);
        folderStore = new com.garlevia.data.LabelOper(this,database);
        Cursor tagCursor = database.queryLabels();
        tagCheckList = new com.garlevia.data.LabelData(tagCursor,0,1);
        tagCursor.close();
        searchResults = folderStore.getAllLabels(0, -1);
        // resetFields needs the views from initViews and reads tagAndOrMode, which is still 0
        // here, so the mode button starts as OR.
        resetFields();
        findViewById(R.id.ll_00).requestFocus();
    }

    @Override
    protected void onResume(){
        if (MyApp.debug) Log.e("ViewSearch","onResume");
        super.onResume();
    }

    @Override
    protected void onPause(){
        if (MyApp.debug) Log.e("ViewSearch","onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (MyApp.debug) Log.e("ViewSearch","onDestroy");
        // Closes the database opened in onCreate.
        database.close();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public void setupExtras() {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (MyApp.debug) Log.e("ViewSearch","onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (MyApp.debug) Log.e("ViewSearch","onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (MyApp.debug) Log.e("ViewSearch","onConfigurationChanged");
        // Open dialogs are dismissed before the configuration change is handled. The tag dialog is
        // removed so that it is built again.
        dismissDialogs();
        super.onConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (com.zensaro.share.ShareConfig.debug) Log.e("ViewSearch","onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, R.string.share_refresh).setIcon(R.drawable.ic_md_refresh_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        if (com.zensaro.share.ShareConfig.debug) Log.e("ViewSearch","onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (com.zensaro.share.ShareConfig.debug) Log.e("ViewSearch","onOptionsItemSelected");
        switch (item.getItemId()) {
            // Refresh clears the word, the button texts and both dates, and resets the tag checks;
            // the OR/AND mode is kept.
            case 1:
                resetFields();
                tagCheckList.setCheckedFromString("");
                break;
        }
        return true;
    }

    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    protected Dialog onCreateDialog(int dialogID) {
        if (MyApp.debug) Log.e("ViewSearch","onCreateDialog");
        AlertDialog dialog=null;
        // Only id 1, the tag dialog, is supported; any other id returns null.
        switch (dialogID) {
            case 1:
                dialog = createTagDialog();
                break;
        }
        return dialog;
    }
    protected void onPrepareDialog(int dialogID, Dialog dialog) {
        if (MyApp.debug) Log.e("ViewSearch","onPrepareDialog");
    }
    public void showFromDatePicker() {
        // The picker is built once and reused. The date given to newInstance is overwritten by
        // setDate before every show.
        if (fromDatePicker == null) {
            fromDatePicker = com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog.newInstance(new ViewSearchStartDateListener(this), 1999, 2, 28, true);
            fromDatePicker.setOptions(true, false, true);
        }
        Calendar defCalendar = Calendar.getInstance();
        // Calendar.set normalizes out-of-range values, so a day past the end of its month rolls
        // into the next month before the fields are read back for the picker.
        defCalendar.set(fromYear, fromMonth, fromDay, 0, 0);
        fromDatePicker.setDate(defCalendar.get(Calendar.YEAR), defCalendar.get(Calendar.MONTH), defCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePicker.show(getFragmentManager(), "mDatePickerDialogF");
    }
    public void showToDatePicker() {
        if (toDatePicker == null) {
            toDatePicker = com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog.newInstance(new ViewSearchEndDateListener(this), 1999, 2, 28, true);
            toDatePicker.setOptions(true, false, true);
        }
        Calendar defCalendar = Calendar.getInstance();
        defCalendar.set(toYear, toMonth, toDay, 0, 0);
        toDatePicker.setDate(defCalendar.get(Calendar.YEAR), defCalendar.get(Calendar.MONTH), defCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePicker.show(getFragmentManager(), "mDatePickerDialogF");
    }
    /**
     * A multi-choice dialog over the label names and their checked flags. Ticks go to
     * ViewSearchTagChoiceListener, and Close has no listener, so it only dismisses.
     */
    public AlertDialog createTagDialog() {
        return new AlertDialog.Builder(this).setTitle(R.string.share_tags)
                .setMultiChoiceItems(tagCheckList.labels, tagCheckList.checked, new ViewSearchTagChoiceListener(this))
                .setNegativeButton(R.string.share_close, null)
                .create();
    }
    /**
     * For example, with tags "a" and "b" checked, mode 1, fromTime 1000 and the word "x", the
     * clause is the trash filter AND "_id IN ( SELECT noteid FROM lbl WHERE label=? )" twice, then
     * AND created>=1000 AND "( title LIKE ? OR body LIKE ? )". The args are a, b, %x%, %x%. In
     * mode 0 the two tags instead become one "label IN (?,?)".
     */
    public void buildQuery() {
        String tagText = getString(R.string.share_tag);
        String periodText = getString(R.string.share_period);
        String srchWordText = getString(R.string.share_srch_word);
        String[] selArgs;
        final List<String> selArgsList = new ArrayList<String>();
        StringBuilder w = new StringBuilder();
        StringBuilder srchDesc = new StringBuilder();
        String sDate = "";
        String eDate = "";
        StringBuilder labels;
        // Entries whose trash value is T or M are always excluded. Because w is never empty after
        // this, every later condition is joined with " AND ".
        w.append("trash NOT IN ('T','M') ");

        if (tagCheckList.labels != null) {
            labels = new StringBuilder();
            int totalLabels = tagCheckList.labels.length;
            // Each checked label adds one ? and one argument in checkbox order. Tag arguments go
            // in first because the tag condition comes before the word condition, and the date
            // conditions add none.
            for (int i = 0; i < totalLabels; i++) {
                if (tagCheckList.checked[i]) {
                    selArgsList.add(tagCheckList.labels[i]);
                    if (labels.length() > 0) labels.append(",");
                    labels.append("?");
                }
            }

            if (selArgsList != null && selArgsList.size() > 0) {
                if (w.length() > 0) w.append(" AND ");
                if (srchDesc.length() > 0) srchDesc.append("<br>");

                // Mode 0 uses one subquery with an IN list, which matches a note carrying any
                // checked label.
                if (tagAndOrMode == 0) {
                    w.append("_id IN ( SELECT noteid FROM lbl WHERE label IN (" + labels.toString() + ")) ");
                } else {
                    // Other modes chain one subquery per label with AND, so a note must carry
                    // every checked label; each ? takes the next tag argument.
                    StringBuilder andBuffer = new StringBuilder();
                    int areaLen = selArgsList.size();
                    for (int i = 0; i < areaLen; i++) {
                        if (andBuffer.length() > 0) andBuffer.append(" AND ");
                        andBuffer.append("_id IN ( SELECT noteid FROM lbl WHERE label=? )");
                    }
                    w.append(andBuffer.toString());
                }

                // The description shows the tag button's text, not the argument list, and adds
                // (Or) or (And) only when more than one tag is checked.
                srchDesc.append(tagText + ": " + tagButton.getText().toString());
                if (selArgsList.size() > 1) {
                    srchDesc.append(tagAndOrMode == 0 ? " (Or)" : " (And)");
                }
            }
        }
        if (fromTime > 0) {
            if (w.length() > 0) w.append(" AND ");
            // The timestamps are written into the SQL as numbers rather than bound, so they add no
            // arguments.
            w.append("created>=" + fromTime);
            sDate = com.britenex.share.utils.DateUtils2.formatDate(MyApp.dateFormat, fromTime);
        }
        if (toTime > 0) {
            if (w.length() > 0) w.append(" AND ");
            w.append("created<=" + toTime);
            eDate = com.britenex.share.utils.DateUtils2.formatDate(MyApp.dateFormat, toTime);
        }
        if (fromTime > 0 || toTime > 0) {
            if (srchDesc.length() > 0) srchDesc.append("<br>");
            // A missing side of the range shows as an empty string, for example a start date
            // followed by "~" and nothing.
            srchDesc.append(periodText + ": " + sDate + "~" + eDate);
        }
        String srchWord = searchWordField.getText().toString();
        if (MyApp.debug) Log.e("ViewSearch", "word test" + srchWord.length() + srchWord);
        if (srchWord != null && srchWord.length() > 0) {
            if (w.length() > 0) w.append(" AND ");
            if (srchDesc.length() > 0) srchDesc.append("<br>");

            // The same %word% pattern is bound twice, once for title and once for body, which
            // finds the word anywhere in either column.
            w.append("( title LIKE ? OR body LIKE ? )");
            srchDesc.append(srchWordText + ": " + srchWord);
            selArgsList.add("%" + srchWord + "%");
            selArgsList.add("%" + srchWord + "%");
        }
        // The list becomes the args array, or null when no tag or word was given.
        if (selArgsList != null && selArgsList.size() > 0) {
            selArgs = new String[selArgsList.size()];
            whereArgs = selArgsList.toArray(selArgs);
        } else {
            whereArgs = null;
        }
        whereClause = w.toString();
        searchDescription = srchDesc.toString();
    }
    public void initViews() {
        // The layout must be set before any findViewById below, or the lookups find nothing.
        setContentView(R.layout.view_search);
        initToolbar();
        initSearchButton();
        searchWordField = (EditText) findViewById(R.id.et_srchword);
        tagButton = (Button) findViewById(R.id.bt_tag);
        tagAndOrButton = (Button) findViewById(R.id.bt_tag_andor);
        fromDateButton = (Button) findViewById(R.id.bt_date_f);
        toDateButton = (Button) findViewById(R.id.bt_date_t);

        fromDateButton.setOnClickListener(new ViewSearchFromDateButtonListener(this));
        toDateButton.setOnClickListener(new ViewSearchToDateButtonListener(this));
        tagButton.setOnClickListener(new ViewSearchTagListener(this));
        tagAndOrButton.setOnClickListener(new ViewSearchModeToggleListener(this));
    }
    public void initToolbar () {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.share_search);
        // The action bar colour is the palette entry at index MyApp.defaultTheme.
        ab.setBackgroundDrawable(new ColorDrawable(com.britenex.share.mod.style.StyleTables.paletteColors[MyApp.defaultTheme]));
    }
    public void initSearchButton() {
        Button btSearch = (Button) findViewById(R.id.inc202_bt_01);
        btSearch.setText(R.string.share_search);
        btSearch.setOnClickListener(new ViewSearchSubmitListener(this));
    }
    /**
     * Clears the word and the button texts and resets the dates. The OR/AND button is relabelled
     * from the current mode, which is not changed.
     */
    public void resetFields() {
        searchWordField.setText("");
        tagButton.setText("");
        tagAndOrButton.setText(andOrLabels[tagAndOrMode]);
        fromDateButton.setText("");
        toDateButton.setText("");
        resetDates();
    }
    /**
     * Both time bounds return to 0 (unbounded), and both pickers' fields return to today's year,
     * month and day.
     */
    public void resetDates() {
        fromTime = 0L;
        toTime = 0L;
        fromCalendar = Calendar.getInstance();
        fromYear = fromCalendar.get(Calendar.YEAR);
        fromMonth = fromCalendar.get(Calendar.MONTH);
        fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH);
        toCalendar = Calendar.getInstance();
        toYear = toCalendar.get(Calendar.YEAR);
        toMonth = toCalendar.get(Calendar.MONTH);
        toDay = toCalendar.get(Calendar.DAY_OF_MONTH);
    }
    public void dismissDialogs() {
        // Removing dialog 1 drops the cached tag dialog so that onCreateDialog builds it again
        // next time. The pickers are dismissed only if they were ever created.
        removeDialog(1);
        if (fromDatePicker!=null) fromDatePicker.dismiss();
        if (toDatePicker!=null) toDatePicker.dismiss();
    }
}
