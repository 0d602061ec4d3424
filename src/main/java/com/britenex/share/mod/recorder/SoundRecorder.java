/*
 * Starts recording as soon as the screen is created, with a single stop button as its whole view.
 * Stopping goes through release, and a result is set only if the file still exists. onDestroy
 * deletes the file whenever the recorder is still held, which is the case when the screen closes
 * without stop.
 */
package com.britenex.share.mod.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garlevia.R;

import java.io.File;

/**
 * Records from the microphone into the file named by the extra "mExtraVoiceFile". The stop button
 * ends the recording and returns the file as a file: uri; back discards it.
 */
public class SoundRecorder extends Activity implements View.OnClickListener {
	private MediaRecorder recorder;
	private File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		file = new File(getIntent().getStringExtra("mExtraVoiceFile"));
		Button stop = new Button(this);
		stop.setText(R.string.entry_rec_stop);
		stop.setOnClickListener(this);
		setContentView(stop);
		try {
			// Creates missing parent folders; a bare file name has no parent, so this throws and
			// lands in the catch.
			file.getParentFile().mkdirs();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			// Source, format, encoder and output must be set in this order before prepare, or
			// MediaRecorder throws.
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			// Release before finish, so onDestroy sees no recorder and does not repeat the
			// cleanup.
			release();
			finish();
		}
	}

	public void onClick(View v) {
		release();
		if (file.exists()) setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			release();
			file.delete();
		}
		super.onDestroy();
	}

	private void release() {
		if (recorder == null) return;
		// stop throws when nothing valid was recorded, for example when stopped right after start;
		// the file is then deleted, so onClick sets no result.
		try { recorder.stop(); } catch (RuntimeException e) { file.delete(); }
		recorder.release();
		recorder = null;
	}
}
