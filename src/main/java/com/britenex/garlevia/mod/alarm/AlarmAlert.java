/*
 * Full-screen alert for one diary entry, started by ReminderReceiver with the entry id in
 * mExtraId. onCreate reads the id, gets the system services and wires the three buttons. Each
 * onResume reloads the entry and, when its row exists, calls startAlert, which picks sound,
 * vibration or nothing and posts a delayed runnable on the handler. onPause undoes the chosen
 * mode, removes that runnable and gives back the wake lock and keyguard, so every pause and resume
 * stops and restarts the alert. snooze schedules the same broadcast ReminderReceiver handles, with
 * type 1, so this screen comes back.
 */
package com.britenex.garlevia.mod.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlevia.R;
import com.garlevia.ViewEntry;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.MyApp;
import com.britenex.share.mod.alert.AlertKeyguard;
import com.britenex.share.mod.alert.AlertWakeLock;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.LogFile;

import java.io.IOException;

public class AlarmAlert extends Activity {

    private Handler handler = new AlarmHandler(this);
    private SharedPreferences preferences;
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private Vibrator vibrator;
    /**
     * vibrating and audioPlaying record whether the matching stop method has anything to stop, so
     * stopping twice, or stopping what never started, does nothing.
     */
    private boolean vibrating = false;
    private boolean audioPlaying = false;
    /**
     * Row id of the entry to show; set from mExtraId in onCreate and reused for logging, the
     * query, snooze and openEntry.
     */
    private long entryId;
    // 0 = none, 1 = audio, 2 = vibration
    private int alertMode;
    /**
     * Read from the alarm_in_silent_mode preference; when true, startAlert plays sound whatever
     * the ringer mode is.
     */
    private boolean inSilentMode;
    /**
     * Live only while audio plays: playAudio creates it and stopAudio releases it and sets it back
     * to null.
     */
    MediaPlayer player;
    private Runnable audioRunnable;
    private Runnable vibrateRunnable;
    private LogFile logger;

    private ImageView iconView;
    private TextView timeView;
    private TextView bodyView;
    private Button dismissButton;
    private Button viewButton;
    private Button snoozeButton;

    int spareCounter;

    private PhoneStateListener phoneListener = new AlarmAlertPhoneStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new LogFile(MyApp.appDir);
        logger.log(0, "ALR: id." + entryId + " Job started");
        // Keeps the CPU awake while the activity sets up; onPause later calls
        // AlertWakeLock.release.
        AlertWakeLock.acquireCpu(this);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            entryId = extras.getLong("mExtraId");
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // The phone listener is registered once here. playAudio also checks the call state each
        // time it starts sound. The state at registration is kept, so a call already going on
        // does not stop the alert.
        spareCounter = telephonyManager.getCallState();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // Makes the hardware volume keys adjust the alarm stream, the same stream the player uses.
        setVolumeControlStream(AudioManager.STREAM_ALARM);

        initViews();

        dismissButton.setOnClickListener(new AlarmAlertFinishListener(this));
        viewButton.setOnClickListener(new AlarmAlertDismissListener(this));
        snoozeButton.setOnClickListener(new AlarmAlertSnoozeListener(this));
        loadSilentModePref();

    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(0, "ALR: id." + entryId + " onResume");
        // The alert starts here rather than in onCreate because onPause stops it, so returning to
        // the screen restarts sound or vibration from the beginning.
        loadEntry();
    }

    public void startAlert() {
        // The mode is recomputed on each start, and onPause relies on this value to know what to
        // stop.
        alertMode = 0;

        // Example: with the preference on and the ringer in vibrate mode, alertMode becomes 1 and
        // sound plays; with it off, vibrate mode gives 2 and silent mode gives 0.
        if (inSilentMode) {
            alertMode = 1;
        }
        else {
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    alertMode = 0;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    alertMode = 2;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    alertMode = 1;
                    break;
            }
        }

        switch (alertMode) {
            case 1:
                playAudio();
                createAudioRunnable();
                // The runnable built just above is posted to run after 60 s of sound, or after 30
                // s when MyApp.debug is set.
                handler.removeCallbacks(audioRunnable);
                if (MyApp.debug)
                    handler.postDelayed(audioRunnable, 30000);
                else handler.postDelayed(audioRunnable, 60000);
                break;
            case 2:
                playVibration();
                createVibrateRunnable();
                // Vibration gets a shorter window: 30 s, or 15 s in debug.
                handler.removeCallbacks(vibrateRunnable);
                if (MyApp.debug)
                    handler.postDelayed(vibrateRunnable, 15000);
                else handler.postDelayed(vibrateRunnable, 30000);
                break;
            case 0:
                break;
            default:
                break;
        }

        // The screen wake lock and keyguard disable happen for every mode, including 0, so the
        // entry text is visible even when nothing sounds.
        AlertWakeLock.acquireScreen(this);
        AlertKeyguard.disable(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(0, "ALR: id." + entryId + " onPause");
        // Stops only what startAlert chose; for mode 0 nothing is stopped, and the wake lock and
        // keyguard are still given back below.
        switch (alertMode) {
            case 1:
                handler.removeCallbacks(audioRunnable);
                stopAudio();
                break;
            case 2:
                handler.removeCallbacks(vibrateRunnable);
                stopVibration();
                break;
            case 0:
                break;
            default:
                break;
        }

        AlertWakeLock.release();
        AlertKeyguard.reenable();
    }

    @Override
    public void onBackPressed() {
        // Back closes the alert without snoozing; onPause then stops the sound or vibration.
        finish();
    }

    @Override
    public void onDestroy() {
        logger.log(0, "ALR: id." + entryId + " onDestroy");
        // Unregisters the call-state listener added in onCreate, so it gets no callbacks once the
        // activity is gone.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public void initViews() {
        setContentView(R.layout.mod_alarm_splash);

        iconView = (ImageView)findViewById(R.id.iv_01);
        timeView = (TextView)findViewById(R.id.tv_time);
        bodyView = (TextView)findViewById(R.id.tv_text);
        snoozeButton = (Button)findViewById(R.id.inc202_bt_01);
        viewButton = (Button)findViewById(R.id.inc202_bt_02);
        dismissButton = (Button)findViewById(R.id.inc202_bt_03);

        iconView.setImageResource(R.drawable.zensaro_icon);
        snoozeButton.setText(R.string.share_m_alarm_snooze);
        viewButton.setText(R.string.share_m_alarm_view);
        dismissButton.setText(R.string.share_m_alarm_dismiss);
    }


    final void snooze() {
        // The preference holds a string index into ReminderNotifier.snoozeIntervals, default "1";
        // a value that is not a number makes parseInt throw.
        int menuItemIndex = Integer.parseInt(preferences.getString("alarm_snooze_interval", "1"));
        long snoozeTimeInMillis = System.currentTimeMillis() + ReminderNotifier.snoozeIntervals[menuItemIndex];

        Intent i = new Intent("com.britenex.garlevia.ACTION_ALARM");
        i.putExtra("mExtraId", entryId);
        // Type 1 makes ReminderReceiver open this alert screen again rather than post a
        // notification.
        i.putExtra("mExtraType", 1);

        // Same action and request code (the entry id cast to int) as AlarmPickr and
        // ReminderReceiver use, so this replaces any alarm still pending for the entry.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int)entryId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, snoozeTimeInMillis, pendingIntent);

        Toast.makeText(this, "Snooze set", Toast.LENGTH_SHORT).show();
        logger.log(0, "ALR: id." + entryId + " Snooze @ " + DateFormat.format("MM/dd kk:mm", snoozeTimeInMillis));
    }


    private void createAudioRunnable() {
        audioRunnable = new AlarmAlertDismissRunnable(this);
    }

    private void playAudio() {
        if (MyApp.debug)
            Log.e("AlarmAlert", "Playing audio");
        // Releases any earlier player first, so repeated resumes never leave two players sounding.
        stopAudio();

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        player.setOnErrorListener(new AlarmAlertErrorListener(this));

        try {
            // During a call, sound comes from the bundled in_call_alarm resource at one eighth
            // volume instead of the default alarm ringtone.
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE){
                if (MyApp.debug)
                    Log.v("AlarmAlert", "Using the in-call alarm");
                player.setVolume(0.125f, 0.125f);
                setRawDataSource(getResources(), player, R.raw.in_call_alarm);
            }
            else {
                player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            startPlayback(player);
            if (MyApp.debug)
                Log.e("AlarmAlert", "Using the normal ringtone");
        }
        catch (Throwable t) {
            // Any failure above, including start throwing after a failed prepare, falls back to
            // the bundled resource on the same player after reset clears its state.
            if (MyApp.debug)
                Log.v("AlarmAlert", "Using the fallback ringtone" + t.toString());
            try {
                player.reset();
                setRawDataSource(getResources(), player, R.raw.in_call_alarm);
                startPlayback(player);
            }
            catch (Exception e) {
                if (MyApp.debug)
                    Log.e("AlarmAlert", "Failed to play fallback ringtone");
            }
        }
        // Set even when both attempts failed, so stopAudio still releases the player.
        audioPlaying = true;
    }

    public void stopAudio() {
        if (MyApp.debug)
            Log.e("AlarmAlert", "stopAudio");

        if (audioPlaying) {
            audioPlaying = false;
            if (player != null) {
                // stop throws IllegalStateException when the player never got to a prepared or
                // started state; catching it lets release still run.
                try {
                    player.stop();
                }
                catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                player.release();
                player = null;
                logger.log(0, "ALR: id." + entryId + " Stopping audio");
            }
        }
    }

    private void setRawDataSource(Resources r, MediaPlayer test, int resId) throws IOException {

        AssetFileDescriptor afd = r.openRawResourceFd(resId);

        if (afd != null) {
            // Offset and length are needed because a raw resource lies inside the package file,
            // not in a file of its own.
            test.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        }
    }

    private void startPlayback(MediaPlayer test) {
        logger.log(0, "ALR: id." + entryId + " Starting alarm");
        test.setAudioStreamType(AudioManager.STREAM_ALARM);
        // Looping keeps the sound going until stopAudio is called.
        test.setLooping(true);
        try {
            // prepare errors are only printed, and start on an unprepared player then throws
            // IllegalStateException, which reaches the catch blocks in playAudio.
            test.prepare();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        test.start();
    }

    private void createVibrateRunnable() {
        vibrateRunnable = new AlarmAlertVibrationRunnable(this);
    }

    private void playVibration() {
        Log.e("AlarmAlert", "playVibration");

        stopVibration();
        // Values alternate wait and buzz in ms: start at once, buzz 1 s, pause 1 s, and so on.
        // Repeat index 2 loops from the first pause, giving 1 s off and 1 s on until cancel.
        long[] pattern = { 0, 1000, 1000, 1000, 1000, 1000 };
        vibrator.vibrate(pattern, 2);
        vibrating = true;
    }

    public void stopVibration() {
        Log.e("AlarmAlert", "Stopping vibration");
        if (vibrating) {
            vibrating = false;
            if (vibrator != null) {
                logger.log(0, "ALR: id." + entryId + " Stopping vibration");
                vibrator.cancel();
            }
        }
    }


    public void loadSilentModePref() {
        inSilentMode = preferences.getBoolean("alarm_in_silent_mode", false);
    }

    public void openEntry() {
        Intent i = new Intent(this, ViewEntry.class);
        // The entry is passed under mSelectedId, not under the mExtraId key this activity
        // receives.
        i.putExtra("mSelectedId", entryId);
        startActivity(i);
    }

    public void loadEntry() {
        String title;
        String body;

        // The database is opened on every resume, and the cursor and database are closed whichever
        // branch runs.
        DiaryDatabase db = new DiaryDatabase(this);
        db.open();

        String[] string = new String[] {"title", "body"};
        Cursor c = db.queryNoteById(string, entryId);

        // No row for the id means there is nothing to show, so the activity closes without
        // sounding.
        if (c.moveToFirst()) {
            title = c.getString(0);
            body = c.getString(1);

            // An empty or null title shows as "No title", and the body follows after a blank line.
            if (title == null || title.length() == 0) {
                title = "No title";
            }
            long currentTime = System.currentTimeMillis();
            // Upper-cased label from the current weekday and time, not from the scheduled reminder
            // time.
            String dayOfWeek = DateUtils2.formatPattern(this, "EEEEE", currentTime) + " " + DateUtils2.formatTime(MyApp.timeFormat, currentTime);

            timeView.setText(dayOfWeek.toUpperCase());
            bodyView.setText(title + "\n\n" + body);

            startAlert();
        }
        else {
            finish();
        }
        c.close();
        db.close();
    }
}
