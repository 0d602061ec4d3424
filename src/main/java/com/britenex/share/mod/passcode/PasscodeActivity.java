/*
 * Shows a ten-key pad for a numeric passcode and runs in one of two modes taken from the launching
 * intent. In view mode each redraw re-checks the entry and, on a match, sets key_pass_passcode and
 * opens targetClass with the forwarded start mode. In set mode the stored passcode is decrypted
 * into the entry, and whatever is entered is saved on pause. The stored value is PasscodeCrypto's
 * hex ciphertext under lock_passcode, and a plain value under lock_passcode1 is also accepted
 * while present. The three listeners call back into appendKey and clearPasscode.
 */
package com.britenex.share.mod.passcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaro.share.R;
import com.zensaro.share.ShareConfig;

import java.util.Calendar;

public abstract class PasscodeActivity extends AppCompatActivity {
	/**
	 * Key ids in digit order: a key's index here is the digit appendKey appends, so bt_00 adds "0"
	 * and bt_09 adds "9".
	 */
	private static final int[] buttonIds = new int[] {
		R.id.bt_00, R.id.bt_01, R.id.bt_02, R.id.bt_03, R.id.bt_04,
		R.id.bt_05, R.id.bt_06, R.id.bt_07, R.id.bt_08, R.id.bt_09,
	};
	private static final int buttonCount = buttonIds.length;
	
    public static final String PREF_LOCK_PASSCODE = "lock_passcode";
    public static final String PREF_LOCK_PASSCODE1 = "lock_passcode1";
	public static final String PREF_PASS_SHOW = "show_passcode";
	public static final String PREF_PASS_KEY_PASS = "key_pass_passcode";
	
	private SharedPreferences prefs;
	/**
	 * Created once in onCreate and shared with ShowToggleListener, which writes the show flag
	 * through it.
	 */
	SharedPreferences.Editor prefsEditor;
	
	public static final String mExtraMode = "mExtraMode";
	
	/**
	 * Not assigned in this class; verifyPasscode passes it to Intent.setClass as the activity to
	 * open.
	 */
	protected Class targetClass;
	protected String label;
	protected int stateFlag;
	
	public static final String mExtraStartMode = "mExtraStartMode";
    private int startMode;

    private int mode = 0;
    protected static final int MODE_VIEW = 0;
    protected static final int MODE_SET  = 1;

    private Button[] keyButtons = new Button[buttonCount];

    /**
     * True shows the digits, false one dot per digit; loaded from show_passcode with a default of
     * true.
     */
    boolean showPasscode;
	
    private String savedPasscode;
    private String savedFallbackPasscode;
    private String passcode;
    
    private TextView passcodeView;
    CheckBox showCheckBox;

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras, or with a missing key, getInt gives 0, so mode is MODE_VIEW and
        // startMode is 0.
        if (extras != null) {
        	// Mode: view or set
        	mode = extras.getInt(PasscodeActivity.mExtraMode);
        	startMode = extras.getInt(mExtraStartMode);
        }

        initLayout();

        // Ciphertext of the empty passcode, used as the default for lock_passcode. With nothing
        // stored, an empty entry then matches in verifyPasscode.
        String encrypted = "";
        try {
        	encrypted = PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", "");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        savedPasscode = prefs.getString(PREF_LOCK_PASSCODE, encrypted);
        // Empty when absent, and verifyPasscode consults it only when it is non-empty.
        savedFallbackPasscode = prefs.getString(PREF_LOCK_PASSCODE1, "");
        showPasscode = prefs.getBoolean(PREF_PASS_SHOW, true);

        passcode = "";

        initViews();
        
        showCheckBox.setOnClickListener(new ShowToggleListener(this));

        switch (mode) {
        	// Set
        	case MODE_SET:
        		try {
        			// Pre-fills the entry with the stored passcode, so pausing without edits saves
        			// the same value back.
        			passcode = PasscodeCrypto.decrypt("PASSCODE_SEED_PLACEHOLDER", savedPasscode);
        		} catch (Exception e) {
        			// Fall back to the plain stored passcode
        			passcode = savedFallbackPasscode;
        			e.printStackTrace();
        		}
        		break;
        	// View and verify
        	case MODE_VIEW:
        		passcode = "";
        	default: break;
        }

		showCheckBox.setChecked(showPasscode);
       	// cb_show matches no key id, so no digit is added. The call only renders the entry and, in
       	// view mode, runs a first verification.
       	appendKey(R.id.cb_show);
    }

    @Override
    protected void onPause() {
		// Set mode saves on every pause, so leaving the screen commits the current entry.
		if (mode == MODE_SET) {
			savePasscode();
		}
		super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(
    		final MenuItem menuItem) {
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

	public void initLayout() {
	}


	public void initViews() {
        setContentView(R.layout.mod_passcode_view);
        initToolbar();

    	showCheckBox = (CheckBox) findViewById(R.id.cb_show);
    	passcodeView = (TextView) findViewById(R.id.tv_passcode);
    	Button bClear = (Button) findViewById(R.id.bt_clear);

    	for (int i = 0; i < buttonCount; i++) {
    		keyButtons[i] = (Button) findViewById(buttonIds[i]);
    		keyButtons[i].setOnClickListener(new KeyClickListener(this));
    	}
    	bClear.setOnClickListener(new ClearClickListener(this));
	}
	
	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
		if (mode != MODE_VIEW) {
	        if (mode == MODE_SET) {
		        setTitle(R.string.share_m_pass_title);
	        }
		}
	}

	/**
	 * Looks up id in buttonIds and appends its index. Any other id leaves the entry unchanged, but
	 * the entry is still redrawn and re-verified.
	 */
	public void appendKey(final int id) {
		int direction = -1;
		for (int i = 0; i < buttonCount; i++) {
			if (id == buttonIds[i]) {
				direction = i;
				break;
			}
		}
		if (direction > -1) {
			// String plus int appends the decimal digit, so "12" followed by key bt_03 becomes
			// "123".
			passcode += direction;
		}

		if (ShareConfig.debug) {
       		// debug
       		Log.e("ViewPasscode", "mShowPasscode: " + this.showPasscode
   				+ ", mPasscode length: " + this.passcode.length());
       	}

		if (showPasscode) {
			passcodeView.setText(passcode);
		} else {
			int len = passcode.length();
			StringBuffer buff = new StringBuffer();
			for (int i = 0; i < len; i++) {
				buff.append(".");
			}
			passcodeView.setText(buff.toString());
		}

		if (mode == MODE_VIEW) {
			verifyPasscode();
		}
	}
	
	/**
	 * Unlike appendKey, clearing does not re-verify.
	 */
	public void clearPasscode() {
		passcode = "";
		passcodeView.setText(" ");
	}

	public void verifyPasscode() {
		if (passcode == null) {
			passcode = "";
		} else if (passcode.length() == 0) {
			passcode = "";
		}
		
		// Check date code
		boolean goodCode = false;
		// goodCode was just set to false, so this block always runs.
		if (!goodCode) {
			String encrypted = "";
			// If encryption throws, encrypted stays "" and matches only a stored empty value.
			try {
				encrypted = PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", passcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ShareConfig.debug) {
				Log.e("ViewPasscode", "Verifying passcode of length " + passcode.length());
			}
			if (encrypted.compareTo(this.savedPasscode) == 0
			|| (savedFallbackPasscode.length() > 0 && passcode.equals(savedFallbackPasscode))){
				goodCode = true;
			}
		}
		// The pass flag is committed before targetClass starts, and finish removes this screen
		// from the back stack.
		if (goodCode) {
    		prefsEditor.putBoolean(PREF_PASS_KEY_PASS, true);
    		prefsEditor.commit();
			
			Intent intent = new Intent();
			intent.setClass(this, targetClass);
			intent.putExtra(PasscodeActivity.mExtraStartMode, startMode);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Stores the entry's ciphertext and removes lock_passcode1, so afterwards only the ciphertext
	 * can match. An empty entry is saved as the ciphertext of "", which an empty entry then
	 * matches.
	 */
	public void savePasscode() {
		String message;
		if ((passcode == null || passcode.length() == 0)) {
			passcode = "";

			message = getString(R.string.share_m_pass_no_passcode_set);
		} else {
			message = getString(R.string.share_m_pass_passcode_set) + "\n" +
				passcode;
		}

		String encrypted = "";
		try {
			encrypted = PasscodeCrypto.encrypt("PASSCODE_SEED_PLACEHOLDER", passcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefsEditor.putString(PREF_LOCK_PASSCODE, encrypted);
		prefsEditor.remove(PREF_LOCK_PASSCODE1);
		prefsEditor.commit();

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
