/*
 * Shows a month grid of diary entries in which a ViewSwitcher holds two MonthView instances.
 * showMonth configures the off-screen view with the time, week-number, entry-title and tag-filter
 * settings before sliding it in. The settings and the tag filter load from shared preferences at
 * creation. The listener classes in this package write them back, reading and changing this
 * activity's package-visible fields directly. Dialogs go through showDialog and onCreateDialog,
 * and dismissDialogs removes them on pause, state save and configuration change, so the next show
 * rebuilds them from fresh data.
 */
package com.garlevia.mod.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garlevia.R;
import com.garlevia.data.DiaryDataFacade;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EntryManager;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.date.WeekSettings;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.passcode.PasscodeCrypto;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DateUtils2;

import java.util.Calendar;

/**
 * Acts as the ViewSwitcher's view factory and as the listener for the two incoming slide
 * animations.
 */
public class MonthActivity extends AppCompatActivity implements Animation.AnimationListener,
        ViewSwitcher.ViewFactory {

    /**
     * TextViews for the seven weekday headings, filled left to right in onCreate.
     */
    private static final int[] dayLabelIds = { R.id.day0, R.id.day1, R.id.day2,
            R.id.day3, R.id.day4, R.id.day5, R.id.day6, };

    /**
     * Calendar weekday constants 1 (Sunday) to 7 (Saturday), shifted in onCreate by the
     * first-day-of-week setting.
     */
    private static final int[] weekdayNumbers = new int[] { Calendar.SUNDAY,
        Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, };

    /**
     * The month being shown: set in onCreate and by showMonth, saved across recreation, and given
     * to each MonthView the factory makes.
     */
    private Time currentTime;
    private int firstDayOfWeek;
    private DatePickerDialog datePicker;
    private SharedPreferences prefs;
    /**
     * Shared editor; the settings and tag listeners put values into it and commit.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Set true by onPrepareOptionsMenu; while true, new entries default to the current time and
     * the delete-day listener does nothing.
     */
    boolean menuPrepared = false;
    boolean showWeekNumbers;
    boolean showEntryTitles;
    /**
     * Filter string from LabelList.getCheckedIdString, stored under key_calendar_filter_tag; when
     * it is empty the filter label is hidden.
     */
    String filterTag;

    // these are used for the daily entry popup
    long entryId;
    /**
     * Midnight of the selected day plus 999 ms, used as both ends of the entry query in
     * createEntryDialog.
     */
    long dayStartMillis;
    String entryTitle;
    /**
     * entryColorIndex is the stored color of the day's entry, or 4 when there is none;
     * selectedColorIndex starts from it and the color buttons move it.
     */
    int entryColorIndex;
    int selectedColorIndex;

    EditText titleEdit;
    private ImageView prevColorButton;
    private ImageView nextColorButton;

    private TextView tagFilterView;
    private TextView monthYearView;
    Toolbar toolbar;

    /**
     * Start time from the launching intent, replaced by saved state, and replaced by the current
     * time when still 0.
     */
    private long timeExtra;

    DiaryDatabase database;
    EntryManager entryManager;
    private LabelManager monthAdapter;
    DiaryDataFacade entryColors;
    LabelList tagList;

    private Animation slideDownIn;
    private Animation slideUpIn;
    private Animation slideDownOut;
    private Animation slideUpOut;

    /**
     * getCurrentView is the MonthView on screen, and getNextView is the off-screen one that
     * showMonth fills.
     */
    ViewSwitcher switcher;

    /**
     * All but DIALOG_SCREEN_SETTINGS are package-visible because listeners in this package show
     * or remove them too.
     */
    static final int DIALOG_NEW_ENTRY = 0;
    static final int DIALOG_DELETE = 1;
    static final int DIALOG_ENTRY = 2;
    private static final int DIALOG_SCREEN_SETTINGS = 4;
    static final int DIALOG_TAG_TOGGLE = 5;

    private static final int MENU_OPTIONS_NEW = 0;
    private static final int MENU_OPTIONS_GOTO = 1;
    private static final int MENU_GROUP_2 = 1;
    private static final int MENU_GROUP_2_ID_SCRN_SETTINGS = 22;
    private static final int MENU_GROUP_2_ID_TAG_TOGGLE = 23;
    private static final int MENU_GROUP_2_ORDER = 99;

    private final int[] dayCellIds = {R.id.tv_00, R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05};
    /**
     * There are six color cells, so a color index must be 0 to 5 to have a cell to mark.
     */
    public final int cellCount = dayCellIds.length;
    TextView[] cellViews = new TextView[cellCount];

    /**
     * removeDialog drops each managed dialog, so the next showDialog calls onCreateDialog again
     * and re-reads data such as the day's entry. The date picker is a fragment dialog, so it is
     * dismissed directly.
     */
    public void dismissDialogs() {
        removeDialog(DIALOG_NEW_ENTRY);
        removeDialog(DIALOG_DELETE);
        removeDialog(DIALOG_ENTRY);
        removeDialog(DIALOG_SCREEN_SETTINGS);
        removeDialog(DIALOG_TAG_TOGGLE);
        if (datePicker != null) datePicker.dismiss();
    }

    /**
     * ViewSwitcher.setFactory calls this for both child views, so currentTime and the display
     * settings must be set before setFactory runs in onCreate.
     */
    @Override
    public View makeView() {
        MonthView v = new MonthView(this);
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        v.setSelectedTime(currentTime);
        v.setShowWeekNumbers(showWeekNumbers);
        v.setShowEntryTitles(showEntryTitles);
        v.setFilterTag(filterTag);
        return v;
    }

    /**
     * Fills the off-screen MonthView with desiredTime and the current settings, reloads its data
     * and labels, swaps it in, then updates currentTime and the title.
     */
    public void showMonth(Time desiredTime, boolean animate) {
        Time viewTime = ((MonthView) switcher.getCurrentView()).getTime();
        // Without animate, the switcher keeps whichever animations were set last.
        if (animate) {
            // Each month becomes one count, month plus year times 12. Viewing March 2020 (2 +
            // 24240 = 24242) and going to January 2020 (24240) gives a lower value, so the grid
            // slides down; an equal or later month slides up.
            int diffMonth = desiredTime.month + (desiredTime.year * 12);
            int viewMonth = viewTime.month + (viewTime.year * 12);
            if (diffMonth < viewMonth) {
                switcher.setInAnimation(slideDownIn);
                switcher.setOutAnimation(slideDownOut);
            } else {
                switcher.setInAnimation(slideUpIn);
                switcher.setOutAnimation(slideUpOut);
            }
        }
        // The hidden view still holds an old month, so its selection mode, time and settings are
        // reset before it is refreshed and shown.
        final MonthView view = (MonthView) switcher.getNextView();
        view.setSelectionMode(0);
        view.setSelectedTime(desiredTime);
        view.setShowWeekNumbers(showWeekNumbers);
        view.setShowEntryTitles(showEntryTitles);
        view.setFilterTag(filterTag);
        view.refresh();
        view.reloadLabels();
        switcher.showNext();
        view.requestFocus();
        currentTime = desiredTime;
        updateTitle();
    }

    int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    void refreshView() {
        ((MonthView) switcher.getCurrentView()).refresh();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((MonthView) switcher.getCurrentView()).onSlideFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Order matters: setupContent must find the views before the filter label gets its listener
     * and before updateTitle runs. Preferences and currentTime must be set before setFactory
     * creates the MonthViews.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        if (MyApp.debug) Log.e("MonthActivity", "onCreate");
        super.onCreate(icicle);

        Bundle information = getIntent().getExtras();
        if (information != null){
            // getLong returns 0 when the key is absent, and the fallback below turns 0 into the
            // current time.
            timeExtra = information.getLong("mExtraTime");
        }
        database = new DiaryDatabase(this);
        entryManager = new EntryManager(this, database);
        entryColors = new DiaryDataFacade(this, database);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        setupContent();
        tagFilterView.setOnClickListener(new TagDialogClickListener(this));

        // preferences
        loadPreferences();

        // passcode
        String pwd = "";
        try { pwd = PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", ""); } catch(Exception e) {}
        boolean passEnabled = prefs.getBoolean("key_pass_passcode", false);
        boolean locked = prefs.getBoolean("lock_enabled", false);
        pwd = prefs.getString("lock_passcode", pwd);

        // A month saved by onSaveInstanceState takes precedence over the intent extra.
        if (icicle != null && icicle.containsKey("EVENT_BEGIN_TIME")) {
            timeExtra = icicle.getLong("EVENT_BEGIN_TIME");
        }
        if (timeExtra == 0) timeExtra = System.currentTimeMillis();
        currentTime = new Time();
        currentTime.set(timeExtra);
        // normalize(true) ignores the DST flag when recomputing the fields.
        currentTime.normalize(true);

        firstDayOfWeek = WeekSettings.firstDayOfWeek(this);

        // Set up the "day labels"
        {
            // The offset shifts each weekday number. firstDayOfWeek 1 gives j = 0, so the first
            // heading is (1 + 0) % 7 + 1 = 2, Monday, and the seventh is (7 + 0) % 7 + 1 = 1,
            // Sunday; firstDayOfWeek 0 starts with Sunday.
            int j = 0 + firstDayOfWeek - 1;
            for (int i = 0; i < 7; i++) {
                String dayOfWeekString = DateUtils.getDayOfWeekString((weekdayNumbers[i] + j) % 7 + 1,
                        DateUtils.LENGTH_MEDIUM);
                TextView label = (TextView) findViewById(dayLabelIds[i]);
                label.setText(dayOfWeekString);
            }
        }
        updateTitle();

        switcher = (ViewSwitcher) findViewById(R.id.switcher);
        switcher.setFactory(this);
        // setFactory has created both MonthViews by now, so the current one exists to take focus.
        switcher.getCurrentView().requestFocus();

        slideDownIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        slideDownOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        slideUpIn = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
        slideUpOut = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
        // Only the incoming animations get the listener, so onAnimationEnd tells the new view once
        // per switch that its slide has finished.
        slideDownIn.setAnimationListener(this);
        slideUpIn.setAnimationListener(this);

        database.open();
        monthAdapter = new LabelManager(this, database);
        // The tag list loads while the database is open. Its checked state is restored from the
        // saved filter string before the label and the current view are updated.
        tagList = monthAdapter.getLabels();
        tagList.setCheckedFromString(filterTag);
        updateFilterTag();
        database.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.debug) Log.e("MonthActivity", "onResume");
        refreshCurrentView();
    }

    @Override
    protected void onPause() {
        if (MyApp.debug) Log.e("MonthActivity", "onPause");
        dismissDialogs();
        super.onPause();
    }

    public void loadPreferences() {
        // Both display settings default to on, and the filter to empty, when nothing is stored.
        showWeekNumbers = prefs.getBoolean("show_week_num", true);
        showEntryTitles = prefs.getBoolean("calendar_show_entries", true);
        filterTag = prefs.getString("key_calendar_filter_tag", "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();

        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current instance state.
        outState.putLong("EVENT_BEGIN_TIME", currentTime.toMillis(true));
        dismissDialogs();
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        if (MyApp.debug) Log.e("MonthActivity", "onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (MyApp.debug) Log.e("MonthActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        dismissDialogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (MyApp.debug) Log.e("MonthActivity", "onCreateOptionsMenu");
        // Item ids 0 and 1 are literals here but equal MENU_OPTIONS_NEW and MENU_OPTIONS_GOTO,
        // which onOptionsItemSelected switches on.
        menu.add(0             , 0, 1, R.string.share_new)
                 .setIcon(R.drawable.ic_md_add_l)
                 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
         menu.add(0             , 1, 1, R.string.share_goto)
                 .setIcon(R.drawable.ic_md_calendar_l)
                 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
         menu.add(MENU_GROUP_2, MENU_GROUP_2_ID_SCRN_SETTINGS, MENU_GROUP_2_ORDER, R.string.share_scr_settings)
                 .setIcon(R.drawable.ic_md_setting_l)
                 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
         menu.add(MENU_GROUP_2, MENU_GROUP_2_ID_TAG_TOGGLE, MENU_GROUP_2_ORDER, R.string.share_filter_by)
                 .setIcon(R.drawable.ic_md_filter_l)
                 .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Once set, this flag stays true unless setMenuPrepared clears it; it changes what the
        // new-entry dialog and the delete-day listener do.
        menuPrepared = true;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new Intent();
        int itemId = item.getItemId();
        switch (itemId) {
            case MENU_OPTIONS_NEW:
                onNewSelected();
                break;
            case MENU_OPTIONS_GOTO:
                onGotoSelected();
                break;
            case MENU_GROUP_2_ID_SCRN_SETTINGS:
                showDialog(DIALOG_SCREEN_SETTINGS);
                break;
            case MENU_GROUP_2_ID_TAG_TOGGLE:
                showDialog(DIALOG_TAG_TOGGLE);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Called once per id until removeDialog drops that dialog; an unknown id returns null.
        switch (id) {
            case DIALOG_NEW_ENTRY:
                dialog = createNewEntryDialog();
                break;
            case DIALOG_DELETE:
                dialog = createDeleteDialog();
                break;
            case DIALOG_ENTRY:
                dialog = createEntryDialog();
                break;
            case DIALOG_SCREEN_SETTINGS:
                dialog = createSettingsDialog();
                break;
            case DIALOG_TAG_TOGGLE:
                dialog = createTagDialog();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    /**
     * The picker is built once and reused. Its initial 1999 date is always replaced by today's
     * date before showing, so it opens on today rather than on the month in view.
     */
    public void showDatePicker() {
        if (datePicker == null) {
            datePicker = DatePickerDialog.newInstance(new DatePickedListener(this), 1999, 2, 28, true);
            datePicker.setOptions(true, false, true);
            datePicker.setButtonText(0, getString(R.string.share_goto));
        }
        Calendar c = Calendar.getInstance();
        datePicker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.show(getFragmentManager(), "mDatePickerDialog");
    }

    public AlertDialog createTagDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_tags)
                .setMultiChoiceItems(tagList.getLabelNames(), tagList.getCheckedFlags(), new TagChoiceListener(this))
                .setNegativeButton(R.string.share_close, null)
                .create();
        return dialog;
    }

    public AlertDialog createSettingsDialog() {
        String[] names = {
                getString(R.string.share_m_ecal_show_weeknum),
                getString(R.string.share_m_ecal_show_entries),
        };
        // The order must match names: index 0 is week numbers and 1 is entry titles, as
        // SettingsChoiceListener expects.
        boolean[] values = {
                showWeekNumbers,
                showEntryTitles,
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_screen_settings)
                .setMultiChoiceItems(names, values, new SettingsChoiceListener(this))
                .setNegativeButton(R.string.share_close, null)
                .create();
        return dialog;
    }

    /**
     * Builds the title-and-color remark dialog for the selected day, loading the existing remark
     * if the query finds one.
     */
    public AlertDialog createEntryDialog() {
        // Initialize the view
        View view = LayoutInflater.from(this).inflate(R.layout.diag_remark_title, null);
        titleEdit = (EditText) view.findViewById(R.id.et_title);
        prevColorButton = (ImageView) view.findViewById(R.id.iv_00);
        nextColorButton = (ImageView) view.findViewById(R.id.iv_01);
        for (int i = 0; i < cellCount; i++) {
            cellViews[i] = (TextView) view.findViewById(dayCellIds[i]);
            cellViews[i].setBackgroundColor(DiaryDataFacade.colors[i]);
        }
        long selectedTime = ((MonthView) switcher.getCurrentView()). getSelectedTimeInMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectedTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Milliseconds are set to 999, not 0, so dayStartMillis is midnight plus 999 ms and the
        // query uses that single instant as both range ends.
        c.set(Calendar.MILLISECOND, 999);
        dayStartMillis = c.getTimeInMillis();

        // Initialize the dialog and populate its fields
        database.open();
        String[] projection = DiaryDatabase.eventItemColumns;
        Cursor cursor = database.queryEventItemsInRange(projection, dayStartMillis, dayStartMillis, null);
        if (cursor.moveToFirst()) {
            // Columns 0, 2 and 3 are read as id, title and color index, and only the first
            // matching row is used.
            entryId = cursor.getLong(0);
            entryTitle = cursor.getString(2);
            entryColorIndex = cursor.getInt(3);
        } else {
            entryId = -1;
            entryTitle = null;
            // 4 is the default color for a day without a remark.
            entryColorIndex = 4;
        }
        cursor.close();
        database.close();
        if (entryId < 0) {
            titleEdit.setText("");
        } else {
            titleEdit.setText(entryTitle);
        }
        selectedColorIndex = entryColorIndex;
        titleEdit.setTextColor(DiaryDataFacade.colors[selectedColorIndex]);
        for (int i = 0; i < cellCount; i++) cellViews[i].setText("");
        // The selected cell shows an O marker, so the index must be below cellCount.
        cellViews[selectedColorIndex].setText("O");

        // Populate the on-click listeners
        prevColorButton.setOnClickListener(new PrevColorListener(this));
        nextColorButton.setOnClickListener(new CycleColorListener(this));

        // Prepare the final dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.gridcalendar_date_label)
                .setView(view)
                .setPositiveButton(R.string.share_save, new SaveEntryListener(this))
                .setNegativeButton(R.string.share_cancel, new CloseDialogListener(this));
        // Delete is offered only for an existing remark, whose id is positive.
        if (entryId > 0) {
            builder.setNeutralButton(R.string.share_delete, new DeleteEntryListener(this));
        }
        return builder.create();
    }

    /**
     * Dialog for creating a new entry
     */
    public Dialog createNewEntryDialog() {
        // Once the options menu has been prepared the entry starts at the current time; otherwise
        // it starts at the beginning of the day selected in the grid.
        long dayMillis = System.currentTimeMillis();
        if (!menuPrepared) {
            dayMillis = ((MonthView) switcher.getCurrentView()).getSelectedTimeInMillis();
            dayMillis = DateUtils2.startOfDay(dayMillis);
        }
        return entryManager.createEntryDialog(0, dayMillis, null, -1);
    }

    /**
     * Ask the user if they want to delete the entries of the selected day
     */
    public AlertDialog createDeleteDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_delete)
                .setMessage(R.string.gridcalendar_really_delete_msg)
                .setPositiveButton(R.string.share_ok, new DeleteDayListener(this))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
        return dialog;
    }

    /**
     * Listeners and onResume call this; it refreshes only the current view, not the off-screen
     * one.
     */
    void refreshCurrentView() {
        refreshView();
    }

    public void updateTitle() {
        // Formats currentTime as month and year in the app's date format; monthYearView must
        // already exist, so setupContent runs first.
        String monthYearStr = DateUtils2.formatMonthYear(MyApp.dateFormat, currentTime.toMillis(false));
        monthYearView.setText(monthYearStr);
    }

    public void setMenuPrepared(boolean menuPrepared) {
        this.menuPrepared = menuPrepared;
    }

    public void setupContent() {
        setContentView(R.layout.shr_grid_calendar);
        setupToolbar();
        tagFilterView = (TextView) findViewById(R.id.tv_tag);
        monthYearView = (TextView) findViewById(R.id.tv_yyyymm);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        setTitle(R.string.share_calendar);
        // The toolbar color is the palette entry for the app's default theme.
        ab.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
    }

    public void updateFilterTag() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Width greater than height counts as landscape, where the label is hidden. In portrait
        // the current view takes the filter and refreshes, and the label shows the checked tags'
        // description only when a filter is set.
        if (width > height) {
            // in landscape mode, hide the tag filter label
            tagFilterView.setVisibility(View.GONE);
        } else {
            ((MonthView) switcher.getCurrentView()).setFilterTag(filterTag);
            ((MonthView) switcher.getCurrentView()).refresh();
            if (filterTag != null && filterTag.length() > 0) {
                tagFilterView.setVisibility(View.VISIBLE);
                tagFilterView.setText(tagList.getCheckedDesc());
            } else {
                tagFilterView.setVisibility(View.GONE);
            }
        }
    }

    private void onGotoSelected() {
        showDatePicker();
    }

    private void onNewSelected() {
        showDialog(DIALOG_NEW_ENTRY);
    }

}
