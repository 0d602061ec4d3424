/*
 * Screen that sets or cancels the reminder of one diary entry. onCreate takes the entry id, the
 * event time and an initial reminder time, type and action from the intent, then builds the views
 * and fills the labels. Listener objects attached in initViews and initHeader answer the buttons
 * and pickers and work on selectedTime, selectedType and minuteOffset. saveReminder and
 * cancelReminder both go through scheduleReminder, which writes the reminder to the database and
 * then sets or cancels the alarm that ReminderReceiver handles.
 */
package com.britenex.garlevia.mod.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.utils.DateUtils2;

import java.util.Calendar;

public class AlarmPickr extends Activity {

    private long entryId;
    /**
     * Reminder time in epoch ms, shown on the date and time buttons; starts at the current time
     * when no initial time is given.
     */
    long selectedTime;
    int selectedType;
    int minuteOffset;
    /**
     * Time of the entry's event. A value of 0 or below hides the offset row; otherwise the offset
     * label shows eventTime minus selectedTime.
     */
    long eventTime = -1;
    private long initialTime = -1;
    private int initialType = 0;
    /**
     * A nonzero value makes the delete icon visible in onCreate.
     */
    private int initialAction = 0;

    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    private SharedPreferences preferences;
    private ImageView deleteIcon;
    private LinearLayout reminderLayout;
    Button typeButton;
    private Button dateButton;
    private Button timeButton;
    private Button offsetButton;
    ReminderNotifier settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            entryId = extras.getLong("mExtraId");
            eventTime = extras.getLong("mExtraTime2");
            initialTime = extras.getLong("mExtraTime");
            initialType = extras.getInt("mExtraType");
            initialAction = extras.getInt("mExtraAction");
        }

        settings = new ReminderNotifier(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        initViews();

        // -1 means no initial time, and selectedTime then starts at the current time.
        if (initialTime == -1) {
            selectedTime = System.currentTimeMillis();
        }
        else {
            selectedTime = initialTime;
        }
        selectedType = initialType;
        // initialType indexes reminderTypeDescs, so it must lie within that array.
        typeButton.setText(settings.reminderTypeDescs[initialType]);
        refreshLabels();

        if (initialAction != 0) {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (MyApp.debug)
            Log.e("AlarmPickr", "onConfigurationChanged");

        // Both pickers are dismissed before the configuration change is handled; they are not
        // cleared, so the next show reuses them and loads selectedTime again.
        if (datePicker != null)
            datePicker.dismiss();

        if (timePicker != null)
            timePicker.dismiss();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only ids 0 (the type list) and 3 (the offset list) build a dialog; any other id returns
        // null.
        switch(id) {
            case 0:
                dialog = createTypeDialog();
                break;
            case 3:
                dialog = createOffsetDialog();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }


    public void showDatePicker() {
        if (datePicker == null) {
            // The picker is built once and reused; setDate below replaces the construction date
            // with the date of selectedTime before every show.
            datePicker = DatePickerDialog.newInstance(new AlarmPickrDateSetListener(this), 1999, 2, 28, true);
            datePicker.setOptions(true, false, true);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedTime);
        // Calendar.MONTH is zero-based and is passed on unchanged.
        datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        datePicker.show(getFragmentManager(), "mDatePickerDialog");
    }

    public void showTimePicker() {
        if (timePicker == null) {
            // The picker uses 24-hour display when MyApp.timeFormat is 1.
            timePicker = TimePickerDialog.newInstance(new AlarmPickrTimeSetListener(this), 11, 59, MyApp.timeFormat == 1, true);
            timePicker.setOptions(true, false, true);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedTime);
        timePicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        timePicker.show(getFragmentManager(), "mTimePickerDialog");
    }

    public AlertDialog createTypeDialog() {
        AlertDialog pickerTypeDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.share_m_alarm_reminder_type)
                .setItems(R.array.shr_m_alarm_reminder_type, new AlarmPickrTypeListener(this))
                .create();
        return pickerTypeDialog;
    }

    public void showTypeMenu() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .items(R.array.shr_m_alarm_reminder_type)
                .itemsCallback(new AlarmPickrChoiceListener(this))
                .positiveText(R.string.share_close).show();
    }

    public AlertDialog createOffsetDialog() {
        AlertDialog offsetDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.share_m_alarm_before)
                .setItems(R.array.shr_m_alarm_reminder_min_desc, new AlarmPickrOffsetListener(this))
                .create();
        return offsetDialog;
    }

    final void refreshLabels() {
        String dateLabel = DateUtils2.formatDate(MyApp.dateFormat, selectedTime) + ", " + DateUtils2.formatPattern(this, "EEEE", selectedTime);
        String timeLabel = DateUtils2.formatTimeWithPattern(MyApp.timeFormat, selectedTime, "h:mm");
        // Positive when the reminder comes before the event. Example: an event at 10:00 and a
        // reminder at 08:30 give 5,400,000 ms, shown as "1 hour 30 min. before".
        String offsetDesc = formatOffset(eventTime - selectedTime);
        dateButton.setText(dateLabel);
        timeButton.setText(timeLabel);
        offsetButton.setText(offsetDesc);
    }

    /**
     * Builds text from a signed ms difference: hours and leftover minutes print as absolute
     * values, and the sign picks before, after or at start time. Example: -1,800,000 ms gives
     * secondsTotal -1800, hoursTotal 0 and minutesTotal -30, so "30 min. after"; 30,000 ms gives
     * just " before", and 0 gives " at start time", both with a leading space.
     */
    public static String formatOffset(long millis) {

        long secondsTotal = millis / 1000;
        long secondsRemain = secondsTotal % 60;
        long minutesTotal = secondsTotal % 3600 / 60;
        // Integer division truncates toward zero, so a negative difference gives negative parts,
        // and Math.abs below drops the sign.
        long hoursTotal = secondsTotal / 3600;

        StringBuilder sb = new StringBuilder();

        if (hoursTotal != 0) {
            sb.append(Math.abs(hoursTotal) + " hour ");
        }
        if (minutesTotal != 0) {
            sb.append(Math.abs(minutesTotal) + " min." );
        }

        if (secondsTotal > 0) {
            sb.append(" before");
        }
        if (secondsTotal == 0) {
            sb.append(" at start time");
        }
        if (secondsTotal < 0) {
            sb.append(" after");
        }
        return sb.toString();
    }

    public void initViews() {
        setContentView(R.layout.mod_alarm_set1);

        initHeader();
        reminderLayout = (LinearLayout)findViewById(R.id.ll_04);
        typeButton = (Button)findViewById(R.id.tv_choice1);
        dateButton = (Button)findViewById(R.id.tv_choice2);
        timeButton = (Button)findViewById(R.id.tv_choice3);
        offsetButton = (Button)findViewById(R.id.tv_choice4);

        typeButton.setOnClickListener(new AlarmPickrUpdateListener(this));
        dateButton.setOnClickListener(new AlarmPickrActionListener(this));
        timeButton.setOnClickListener(new AlarmPickrSecondActionListener(this));
        offsetButton.setOnClickListener(new AlarmPickrShowDialogListener(this));
        Button closeButton = (Button)findViewById(R.id.inc202_bt_01);
        Button setButton = (Button)findViewById(R.id.inc202_bt_02);
        closeButton.setText(R.string.share_close);
        setButton.setText(R.string.share_set);

        // eventTime stays -1 without extras and is 0 when the extra is absent, since getLong then
        // returns 0, so the offset row is hidden in both cases.
        if (eventTime <= 0) {
            reminderLayout.setVisibility(View.GONE);
        }

        setButton.setOnClickListener(new AlarmPickrSaveListener(this));
        closeButton.setOnClickListener(new AlarmPickrCancelListener(this));


    }

    public void initHeader() {
        final TextView titleLabel = (TextView)findViewById(R.id.tv_title);
        deleteIcon = (ImageView)findViewById(R.id.iv_01);

        titleLabel.setText(R.string.share_reminder);
        deleteIcon.setImageResource(R.drawable.ic_md_delete_l);
        deleteIcon.setOnClickListener(new AlarmPickrConfirmListener(this));
    }

    public void saveReminder() {
        // Only a future time is scheduled; a past or present time shows a message and changes
        // nothing.
        if (selectedTime > System.currentTimeMillis()) {
            scheduleReminder(0, entryId, selectedType, selectedTime);
        }
        else {
            Toast.makeText(this, R.string.share_m_alarm_cannot_set_reminder, Toast.LENGTH_LONG).show();
        }
    }

    public void cancelReminder() {
        // Cancelling writes type 0 and time 0 for the entry before the alarm is cancelled.
        scheduleReminder(1, entryId, 0, 0);
    }

    // action 0 sets the alarm, any other value cancels it
    public int scheduleReminder(int action, long entryId, int type, long alarmTime) {
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.britenex.garlevia.ACTION_ALARM");
        i.putExtra("mExtraId", entryId);
        i.putExtra("mExtraType", type);

        // Alarm matching uses the action and request code, not the extras, so the intent built for
        // a cancel finds the alarm set earlier with any type, and FLAG_UPDATE_CURRENT replaces the
        // extras of a pending one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int)entryId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        DiaryDatabase db = new DiaryDatabase(this);
        db.open();
        // The database is written for both set and cancel, before AlarmManager is called.
        db.updateNoteReminder(entryId, type, alarmTime);
        db.close();

        String message;
        if (action == 0) {
            am.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            message = getString(R.string.share_m_alarm_reminder_set)
                    + "\n" + settings.reminderTypeDescs[type] + ": "
                    + DateFormat.format("M/d (EEE) h:mm a", alarmTime);
        }
        else {
            am.cancel(pendingIntent);
            message = getString(R.string.share_m_alarm_reminder_cancelled);
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        return 0;
    }
}
