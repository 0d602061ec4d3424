/*
 * Shows and edits account settings for a sharing feature: email defaults plus the link status of
 * several online services. onCreate reads boolean extras that decide which service rows exist,
 * builds the views with initViews, then attaches one click listener per button, each given this
 * activity. onResume rereads the stored defaults and tokens from the default SharedPreferences and
 * repaints each enabled row's button through the status methods, so values saved while away show
 * on return. Link and unlink confirmations are managed dialogs keyed by the ids in onCreateDialog,
 * except the Google ones, which are built and shown directly.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensaro.share.R;
import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.api.dropbox.DropboxClient;

public class PrefAccounts extends android.support.v7.app.AppCompatActivity{
	private TextView emailLabel,googleLabel,googleAccountLabel,dropboxLabel,quizletLabel,facebookLabel,twitterLabel,cramLabel;
	Button emailButton;
	private Button googleLinkButton,googleAccountButton,dropboxButton,quizletButton,facebookButton,twitterButton,cramButton;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Each include flag stays false unless the matching extra is true, and a false flag hides that
	 * service's row and skips its refresh in onResume.
	 */
	private boolean includeGoogle = false;
	private boolean includeDropbox = false;
	private boolean includeQuizlet = false;
	private boolean includeFacebook = false;
	private boolean includeTwitter = false;
	private boolean includeCram = false;
	
	DropboxClient dropboxApi;
	boolean dropboxActive;
	/**
	 * Starts empty, and while it stays empty updateDropboxStatus adds no name in parentheses.
	 */
	String dropboxUser = "";
	String quizletToken;
	String quizletUser;
	String cramToken;
	String cramUser;
	String googleToken;
	
	EditText emailToField;
	EditText emailCcField;
	EditText emailSubjectField;
	String defaultEmailTo;
	String defaultEmailCc;
	String defaultEmailSubject;
	
	final Handler uiHandler = new UiHandler(this);
	
	Toolbar toolbar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle ex = getIntent().getExtras();
		if (ex != null){
			includeGoogle = ex.getBoolean("mExtraGlOa");
			includeDropbox = ex.getBoolean("mExtraDbOn");
			includeQuizlet = ex.getBoolean("mExtraQzOn");
			includeFacebook = ex.getBoolean("mExtraFbOn");
			includeTwitter = ex.getBoolean("mExtraTwOn");
			includeCram = ex.getBoolean("mExtraCrOn");
		}
		
		// Built before onResume, which may call restoreSession on it and reads its linked field
		// for the status text.
		dropboxApi = new DropboxClient(this);
		
		prefs =  PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
							
		// initViews must come after the extras are read, since row visibility follows the include
		// flags, and before the listeners are set, since it is what finds the buttons.
		initViews();
		
		// Every listener is handed this activity; the Facebook and Twitter buttons get listeners
		// although onResume never repaints their text.
		emailButton.setOnClickListener(new EmailClickListener(this));		
		googleAccountButton.setOnClickListener(new GoogleAccountClickListener(this));
		dropboxButton.setOnClickListener(new DropboxClickListener(this));
		quizletButton.setOnClickListener(new QuizletClickListener(this));
		facebookButton.setOnClickListener(new FacebookClickListener(this));
		twitterButton.setOnClickListener(new TwitterClickListener(this));
		cramButton.setOnClickListener(new CramClickListener(this));
		
		
	}

	@Override
	protected void onResume() {
		if (ShareConfig.debug)Log.e("PrefAccounts", "onResume");
		
		// Missing keys read as empty strings, so the summary always has all three labels, e.g.
		// with only a subject stored it shows empty To and Cc lines.
		defaultEmailTo = prefs.getString("default_email_to", "");
		defaultEmailCc = prefs.getString("default_email_cc", "");
		defaultEmailSubject = prefs.getString("default_email_subject", "");		
		String emailSummary = "Email to: "+defaultEmailTo+"\nEmail cc: "+defaultEmailCc+"\nSubject : "+defaultEmailSubject;
		emailButton.setText(emailSummary);
		
		
		
	    if (includeGoogle){
	    	// An empty refresh token means not linked when updateGoogleStatus runs.
	    	googleToken = prefs.getString("key_googleo_refr_token", "");
		    updateGoogleStatus();
	    }
		
		if (includeDropbox){
	    	// The session is restored only when the stored flag says access was active; the status
	    	// is then repainted and a background check thread is started on every resume.
	    	dropboxActive = prefs.getBoolean("key_dropbox_access_active", false);
	    	if (dropboxActive){
	    		dropboxApi.restoreSession();
	    	}
	    	updateDropboxStatus();    	
	    	startDropboxCheck();
	    }
	    if (includeQuizlet){
	    	quizletToken = prefs.getString("key_quizlet_auth_token", "");
	    	quizletUser = prefs.getString("quizlet_user", "");
	    	updateQuizletStatus();
	    }
	    if (includeCram){
	    	cramToken = prefs.getString("key_cram_refr_token", "");
	    	cramUser = prefs.getString("cram_user", "");
	    	updateCramStatus(); 
	    }		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (ShareConfig.debug)Log.e("PrefAccounts", "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (ShareConfig.debug)Log.e("PrefAccounts", "onRestoreInstanceState");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (ShareConfig.debug)Log.e("PrefAccounts", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		// Id 10 is the email defaults dialog, 30/31, 40/41 and 50/51 the link and unlink
		// confirmations of the three services; any other id yields null.
		switch (id) {
			case 10:
				dialog = createEmailDialog();
				break;
				
			case 30:
			 	dialog = createDropboxLinkDialog();
			 	break;
	    	case 31:
	    		dialog = createDropboxUnlinkDialog();
	    		break;
	    	case 40:
			 	dialog = createQuizletLinkDialog();
			 	break;
			case 41:
				dialog = createQuizletUnlinkDialog();
			 	break;
	    	case 50:
			 	dialog = createCramLinkDialog();
			 	break;
	    	case 51:
	    		dialog = createCramUnlinkDialog();
	    		break;
	    	
			default:
				break;
		}
		return dialog;
	}
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The platform keeps a managed dialog after onCreateDialog, so the email fields are
		// refilled here from the values read in onResume each time it is shown; the field
		// references exist because createEmailDialog ran first for id 10.
		switch (id) {
			case 10:
				emailToField.setText(defaultEmailTo);
				emailCcField.setText(defaultEmailCc);
				emailSubjectField.setText(defaultEmailSubject);
				break;
		}
	}
	
	public AlertDialog createEmailDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so setView on the dialog supplies the container; the three
        // EditText references are kept in fields for onPrepareDialog.
        View toCcView = inflater.inflate(R.layout.shr_dia_to_cc_subject, null);                
		emailToField = (EditText) toCcView.findViewById(R.id.et_01);
		emailCcField = (EditText) toCcView.findViewById(R.id.et_02);
		emailSubjectField = (EditText) toCcView.findViewById(R.id.et_03);
            
        return new AlertDialog.Builder(this)
            .setTitle("Email default values")
            .setView(toCcView)
            .setPositiveButton(R.string.share_save, new SaveDefaultsListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
	
	public AlertDialog createQuizletLinkDialog() {
        return new AlertDialog.Builder(this)
            .setTitle("Quizlet")
            .setMessage(R.string.share_m_autobackup_quizlet_link)
            .setPositiveButton(R.string.share_link, new QuizletLinkListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
	public AlertDialog createQuizletUnlinkDialog() {
	    return new AlertDialog.Builder(this)
	        .setTitle("Quizlet")
	        .setMessage(R.string.share_m_autobackup_quizlet_unlink)
	        .setPositiveButton(R.string.share_unlink, new QuizletUnlinkListener(this))
	        .setNegativeButton(R.string.share_cancel, null)
	        .create();
	}

	public AlertDialog createCramLinkDialog() {
        return new AlertDialog.Builder(this)
            .setTitle("Cram")
            .setMessage(R.string.share_m_autobackup_cram_link)
            .setPositiveButton(R.string.share_link, new CramLinkListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
	public AlertDialog createCramUnlinkDialog() {
	    return new AlertDialog.Builder(this)
	        .setTitle("Cram")
	        .setMessage(R.string.share_m_autobackup_cram_unlink)
	        .setPositiveButton(R.string.share_unlink, new CramUnlinkListener(this))
	        .setNegativeButton(R.string.share_cancel, null)
	        .create();
	}
	
	/**
	 * The two Google dialogs are shown at once instead of through onCreateDialog ids, so each call
	 * builds a new dialog, and the button choice goes to the callback object.
	 */
	public void showGoogleUnlinkDialog() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
			.title("Google authentication") 									
			.content(R.string.share_m_autobackup_google_unlink_message)
			.positiveText(R.string.share_unlink)
			.negativeText(R.string.share_cancel)
			.callback(new GoogleUnlinkListener(this))
			.show();
	}
	public void showGoogleLinkDialog() {
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
			.title("Google authentication") 									
			.content(R.string.share_m_autobackup_google_link_message)
			.positiveText(R.string.share_link)
			.negativeText(R.string.share_cancel)
			.callback(new GoogleLinkListener(this))
			.show();
	}
	public AlertDialog createDropboxLinkDialog() {
        return new AlertDialog.Builder(this)
            .setTitle("Dropbox")
            .setMessage(R.string.share_m_autobackup_dropbox_link_message)
            .setPositiveButton(R.string.share_link, new DropboxLinkListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }
	public AlertDialog createDropboxUnlinkDialog() {
	    return new AlertDialog.Builder(this)
	        .setTitle("Dropbox")
	        .setMessage(R.string.share_m_autobackup_dropbox_unlink_message)
	        .setPositiveButton(R.string.share_unlink, new DropboxUnlinkListener(this))
	        .setNegativeButton(R.string.share_cancel, null)
	        .create();
	}
	
	
	public void initViews() {
		setContentView(R.layout.shr_pref_accounts);
		setupToolbar();
		
		emailLabel = (TextView) findViewById(R.id.tv_email);
		googleLabel = (TextView) findViewById(R.id.tv_gl);
		googleAccountLabel = (TextView) findViewById(R.id.tv_ga);
		dropboxLabel = (TextView) findViewById(R.id.tv_db);
		quizletLabel = (TextView) findViewById(R.id.tv_qz);
		facebookLabel = (TextView) findViewById(R.id.tv_fb);
		twitterLabel = (TextView) findViewById(R.id.tv_tw);
		cramLabel = (TextView) findViewById(R.id.tv_cr);
		
		emailButton = (Button) findViewById(R.id.bt_email);
		googleLinkButton = (Button) findViewById(R.id.bt_gl);
		googleAccountButton = (Button) findViewById(R.id.bt_ga);
		dropboxButton = (Button) findViewById(R.id.bt_db);
		quizletButton = (Button) findViewById(R.id.bt_qz);
		facebookButton = (Button) findViewById(R.id.bt_fb);
		twitterButton = (Button) findViewById(R.id.bt_tw);
		cramButton = (Button) findViewById(R.id.bt_cr);
		
		// The Google link row is hidden whatever the flags say; Google appears only through the
		// account row when includeGoogle is set.
		googleLabel.setVisibility(View.GONE);
		googleLinkButton.setVisibility(View.GONE);
		if (includeGoogle){
			googleAccountLabel.setVisibility(View.VISIBLE);
			googleAccountButton.setVisibility(View.VISIBLE);
		}else{			
			googleAccountLabel.setVisibility(View.GONE);
			googleAccountButton.setVisibility(View.GONE);
		}	
		if (includeDropbox){
			dropboxLabel.setVisibility(View.VISIBLE);
			dropboxButton.setVisibility(View.VISIBLE);
		}else{
			dropboxLabel.setVisibility(View.GONE);
			dropboxButton.setVisibility(View.GONE);
		}
		if (includeQuizlet){
			quizletLabel.setVisibility(View.VISIBLE);
			quizletButton.setVisibility(View.VISIBLE);
		}else{
			quizletLabel.setVisibility(View.GONE);
			quizletButton.setVisibility(View.GONE);
		}
		if (includeFacebook){
			facebookLabel.setVisibility(View.VISIBLE);
			facebookButton.setVisibility(View.VISIBLE);
		}else{
			facebookLabel.setVisibility(View.GONE);
			facebookButton.setVisibility(View.GONE);
		}
		if (includeTwitter){
			twitterLabel.setVisibility(View.VISIBLE);
			twitterButton.setVisibility(View.VISIBLE);
		}else{
			twitterLabel.setVisibility(View.GONE);
			twitterButton.setVisibility(View.GONE);
		}
		if (includeCram){
			cramLabel.setVisibility(View.VISIBLE);
			cramButton.setVisibility(View.VISIBLE);
		}else{
			cramLabel.setVisibility(View.GONE);
			cramButton.setVisibility(View.GONE);
		}
		
	}

	public void setupToolbar() {

		// The layout must contain a Toolbar with id toolbar, which becomes the support action bar
		// before the title is set on it.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar();
		
		setTitle(R.string.share_m_exp_default_title);
	}

	
	
	public void updateDropboxStatus(){
		// Shown as linked only when both the stored active flag and the client's linked field are
		// true; e.g. with the flag true but linked false the button reads Not linked.
		if (dropboxActive && dropboxApi.linked){
			dropboxButton.setTextColor(0xFF228000);
			// The user name is added in parentheses only when non-empty, e.g. Link established
			// (u1) versus Link established with a trailing space.
			dropboxButton.setText("Link established "+(dropboxUser.length()>0?"("+dropboxUser+")":""));
		}else{
			dropboxButton.setTextColor(0xFFFF4040);
			dropboxButton.setText("Not linked");
		}
	}
	public void startDropboxCheck(){
		// Starts a new thread on each call, so every onResume with Dropbox enabled launches
		// another check.
		new DropboxCheckThread(this).start();
	}
	
	public void updateQuizletStatus(){
		// Needs both a token and a user name; a token with an empty user still reads Not linked.
		// The fields start null, so this must run only after onResume has loaded them.
		if (quizletToken.length()>0 && quizletUser.length()>0){
			quizletButton.setTextColor(0xFF228000);
			quizletButton.setText("Link established "+"("+quizletUser+")");
		}else{
			quizletButton.setTextColor(0xFFFF4040);
			quizletButton.setText("Not linked");
		}
	}
	public void updateCramStatus(){
		// Same rule as the Quizlet row: token and user must both be non-empty, and onResume must
		// have loaded both fields first.
		if (cramToken.length()>0 && cramUser.length()>0){
			cramButton.setTextColor(0xFF228000);
			cramButton.setText("Link established "+"("+cramUser+")");
		}else{
			cramButton.setTextColor(0xFFFF4040);
			cramButton.setText("Not linked");
		}
	}
	public void updateGoogleStatus(){
		// Only the token is checked, with no user name shown; googleToken is null until onResume
		// loads it.
		if (googleToken.length()>0){
			googleAccountButton.setTextColor(0xFF228000);
			googleAccountButton.setText("Link established");
		}else{
			googleAccountButton.setTextColor(0xFFFF4040);
			googleAccountButton.setText("Not linked");
		}
	}
	
	
	
}
