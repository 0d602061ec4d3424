/*
 * Lets the user edit the main screen's look (background palette color, main title, title and body
 * text sizes, text color and font) and preview each change live before saving. Each resume loads
 * all values from the default SharedPreferences into fields and paints the preview views. Buttons,
 * the menu and the color choosers change only those fields and views. onCreateDialog maps ids 1,
 * 2, 3 and 10 to the title, text size, font and revert dialogs. saveAndExit writes every field
 * back, sends a theme change notice when the palette index moved, and finishes.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.garlevia.data.MyApp;
import com.zensaro.share.ShareConfig;
import com.zensaro.share.ThemeChangeNotifier;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DateUtils2;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog.Builder;
import com.afollestad.materialdialogs.color.ColorChooserDialog.ColorCallback;

/**
 * Appearance screen
 */
public class PrefTheme2 extends AppCompatActivity implements ColorCallback {

	/**
	 * View ids of the four size buttons in the text size dialog: indexes 0 and 1 shrink and grow
	 * the title size, and 2 and 3 do the same for the body size, as resizeText checks.
	 */
	private static final int[] textSizeIconIds = {
			R.id.iv_00,
			R.id.iv_01,
			R.id.iv_02,
			R.id.iv_03
	};
	/**
	 * Previews in that dialog: index 0 shows the title size and index 1 the body size.
	 */
	private static final int[] textSizePreviewIds = {
			R.id.tv_00,
			R.id.tv_01
	};
	private static final int textSizeIconCount = textSizeIconIds.length;
	private static final int textSizePreviewCount = textSizePreviewIds.length;

	private SharedPreferences prefs;
	/**
	 * Obtained once in onCreate and reused by saveAndExit for every write.
	 */
	SharedPreferences.Editor prefsEditor;

	// Views
	private LinearLayout mainScreenLayout; 
	TextView mainTitleView; 
	private TableLayout previewTable;
	private TextView dateView;
	TextView titleView;
	TextView bodyView;
	Toolbar toolbar;
	/**
	 * Filled by createTextSizeDialog, so these stay null until the text size dialog has first been
	 * built.
	 */
	private ImageView[] textSizeIcons = new ImageView[textSizeIconCount];
	private TextView[] textSizePreviews = new TextView[textSizePreviewCount];
	/**
	 * Assigned in createTitleDialog and refilled with mainTitle each time that dialog is prepared.
	 */
	EditText titleEditText;

	/**
	 * themeIndex indexes StyleTables.paletteColors; originalThemeIndex keeps the value loaded at
	 * the last resume so saveAndExit can tell whether it changed.
	 */
	private int themeIndex, originalThemeIndex;
	String mainTitle;
	private int titleTextSize, bodyTextSize;
	private int textColor;
	/**
	 * Font selector passed to StyleTables.loadTypeface.
	 */
	int textType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		initViews();
	}
	
	@Override
	protected void onResume() {
		// Every resume reloads all fields from preferences, so values changed on screen but not
		// yet saved are replaced by the stored ones.
		loadPrefs();
		applyBackground();
		mainTitleView.setText(mainTitle);
		long now = System.currentTimeMillis();
		// Sample date line for the preview: the formatted date, the weekday from pattern "EE",
		// then the time, joined by two spaces.
		String date = DateUtils2.formatDate(MyApp.dateFormat, now) 
				+ "  " + DateUtils2.formatPattern(this, "EE", now)
				+ "  " + DateUtils2.formatTime(MyApp.timeFormat, now, "h:mm"); 
		dateView.setText(date);
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(textColor);
		titleView.setTypeface(StyleTables
				.loadTypeface(this, textType));
		bodyView.setTextSize(bodyTextSize);
		bodyView.setTextColor(textColor);
		bodyView.setTypeface(StyleTables
				.loadTypeface(this, textType));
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
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ShareConfig.debug) Log.e("PrefTheme2", "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu);
		// Single toolbar action with item id 0, which onOptionsItemSelected turns into the revert
		// dialog (id 10).
		menu.add(0, 0, 1, R.string.share_default)
		.setIcon(R.drawable.ic_md_reset_l)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (ShareConfig.debug) Log.e("PrefTheme2", "onPrepareOptionsMenu");
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ShareConfig.debug) Log.e("PrefTheme2", "onOptionsItemSelected");
		switch (item.getItemId()) {
		case 0:
			showDialog(10);
			break;
		}
		return true;
	}

	@Override
	public void onColorSelection(ColorChooserDialog colorDialog, int color) {
		// Both color choosers share this callback, so the dialog's title resource tells which one
		// answered. A palette pick becomes a theme index and repaints the backgrounds; a text
		// color pick repaints the preview text.
		if (colorDialog.getTitle() == R.string.a0_actionbar_colors) {
			// Maps the chosen color back to its index in paletteColors, the form that is stored in
			// preferences.
			themeIndex = StyleTables.indexOfPaletteColor(color);
			applyBackground();
		} else if (colorDialog.getTitle() == R.string.preftheme2_text_color) {
			textColor = color;
			titleView.setTextColor(textColor);
			bodyView.setTextColor(textColor);
		}
	}

	/**
	 * The fallbacks here (index 18, the title, sizes 20 and 16, the color value and font 0) are
	 * the same values resetDefaults assigns.
	 */
	public void loadPrefs() {
		themeIndex = prefs.getInt(
				"key_default_theme4", 
				18);
		originalThemeIndex = themeIndex; 
		mainTitle = prefs.getString(
				"main_screen_title",
				"Orange Diary");
		titleTextSize = prefs.getInt(
				"default_textsizet",
				20);
		bodyTextSize = prefs.getInt(
				"default_textsizeb",
				16);
		textColor = prefs.getInt(
				"default_textcolor",
				-15592942);
		textType = prefs.getInt(
				"default_texttype",
				0);
		if (MyApp.debug) Log.e("PrefTheme2", themeIndex + "/" + titleTextSize + "/" + textColor + "/" + textType);
	}

	@Override
	protected Dialog onCreateDialog(int dialog) {
		if (MyApp.debug) Log.e("PrefTheme2", "onCreateDialog");
		switch (dialog) {
		case 1:
			return createTitleDialog();
		case 2:
			return createTextSizeDialog();
		case 3:
			return createTextTypeDialog();
		case 10:
			return createRevertDialog();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int dialog, Dialog od) {
		if (MyApp.debug) Log.e("PrefTheme2", "onPrepareDialog");
		switch (dialog) {
		case 1:
			// Turns a null title into an empty string before copying it into the cached field.
			if (mainTitle == null) mainTitle = "";
			titleEditText.setText(mainTitle);
			break;
		case 2:
			// The cached dialog keeps the views from its first build, so font and color are
			// applied again on each opening to show changes made since.
			for (int i = 0; i < textSizePreviewCount; i++) {
				textSizePreviews[i].setTypeface(StyleTables
						.loadTypeface(this, textType));
				textSizePreviews[i].setTextColor(textColor);
			}
			textSizePreviews[0].setTextSize(titleTextSize);
			textSizePreviews[1].setTextSize(bodyTextSize);
			break;
		}

	}

	public void showColorDialog() {
		// The palette chooser offers only StyleTables.paletteColors and preselects the current
		// theme color, so themeIndex must be a valid index into that array.
		new Builder(this,
				R.string.a0_actionbar_colors)
		.preselect(StyleTables.paletteColors[themeIndex])
		.accentMode(false)
		.customColors(StyleTables.paletteColors, null)
		.show();
	}

	public void showTextColorDialog() {
		// Text color chooser with the library's own colors; onColorSelection recognizes it by its
		// title resource.
		new Builder(this,
				R.string.preftheme2_text_color)
		.titleSub(R.string.preftheme2_text_color)
		.show();	
	} 

	public AlertDialog createRevertDialog() {
		// Confirmation for restoring the defaults: OK runs a listener bound to this activity, and
		// Close only dismisses.
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.share_default)
		.setMessage(R.string.share_m_theme2_revert_message)
		.setPositiveButton(R.string.share_ok, new PrefTheme2DialogClickListener(this))
		.setNegativeButton(R.string.share_close, null)
		.create();
		return dialog;
	}

	public AlertDialog createTitleDialog() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.diag_et1, null);
		titleEditText = (EditText) view.findViewById(R.id.et_01);
		// Save goes to a listener bound to this activity; Cancel dismisses without changing
		// anything.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
				R.string.preftheme_main_scr_title).setView(view)
				.setPositiveButton(R.string.share_save, new PrefTheme2TitleSaveListener(this))
				.setNegativeButton(R.string.share_cancel, null).create();
		return dialog;
	}
	
	public AlertDialog createTextSizeDialog() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.diag_text_size, null);
		for (int i = 0; i < textSizeIconCount; i++) {
			textSizeIcons[i] = (ImageView) view.findViewById(textSizeIconIds[i]);
			textSizeIcons[i].setOnClickListener(new PrefTheme2ResizeClickListener(this));
		}
		for (int i = 0; i < textSizePreviewCount; i++) {
			textSizePreviews[i] = (TextView) view.findViewById(textSizePreviewIds[i]);
		}
		textSizePreviews[0].setTypeface(StyleTables
				.loadTypeface(this, textType));
		textSizePreviews[0].setTextSize(titleTextSize);
		textSizePreviews[0].setTextColor(textColor);
		textSizePreviews[1].setTypeface(StyleTables
				.loadTypeface(this, textType));
		textSizePreviews[1].setTextSize(bodyTextSize);
		textSizePreviews[1].setTextColor(textColor);
		// The dialog has no save button. Size changes reach the fields and previews at once but
		// are stored only by saveAndExit.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
				R.string.preftheme2_text_size).setView(view)
				.setNegativeButton(R.string.share_close, null).create();
		return dialog;
	}

	public void resizeText(View v) {
		// Title and body sizes are handled by two separate if chains, so one click changes at most
		// one of them. Sizes are clamped to 10..60: a title at 10 minus one gives 9, which is
		// raised back to 10.
		if (v.getId() == textSizeIconIds[0]) {
			titleTextSize--;
			if (titleTextSize < 10) {
				titleTextSize = 10;
			}
		} else if (v.getId() == textSizeIconIds[1]) {
			titleTextSize++;
			if (titleTextSize > 60) {
				titleTextSize = 60;
			}
		} 
		if (v.getId() == textSizeIconIds[2]) {
			bodyTextSize--;
			if (bodyTextSize < 10) {
				bodyTextSize = 10;
			}
		} else if (v.getId() == textSizeIconIds[3]) {
			bodyTextSize++;
			if (bodyTextSize > 60) {
				bodyTextSize = 60;
			}
		} 
		// Updates the dialog previews and the main preview together so they stay in step.
		textSizePreviews[0].setTextSize(titleTextSize);
		textSizePreviews[1].setTextSize(bodyTextSize);
		titleView.setTextSize(titleTextSize);
		bodyView.setTextSize(bodyTextSize);
	}

	public AlertDialog createTextTypeDialog() {
		final View gridView = LayoutInflater.from(this).inflate(
				R.layout.diag_gv, null);
		GridView gv1 = (GridView) gridView.findViewById(R.id.gv_01);
		// Font samples appear in a two-column grid; the adapter and the item click listener both
		// receive this activity.
		gv1.setAdapter(new PrefTheme2FontAdapter(this, this));
		gv1.setNumColumns(2);
		gv1.setOnItemClickListener(new PrefTheme2FontItemClickListener(this));
		AlertDialog adFont = new AlertDialog.Builder(this)
		.setTitle(R.string.preftheme2_text_type)
		.setView(gridView).create();
		return adFont;
	}

	// -----------------------------------------------------------------------------------------------
	public void initViews() {
		setContentView(R.layout.pref_theme2);
		setupToolbar();
		setupButtons();
		mainScreenLayout = (LinearLayout) findViewById(R.id.ll_main_screen); 
		mainTitleView = (TextView) findViewById(R.id.tv_main_title); 
		Button buttonTheme = (Button) findViewById(R.id.bt_theme);
		previewTable = (TableLayout) findViewById(R.id.tbl_01);
		dateView = (TextView) findViewById(R.id.tv_date);
		titleView = (TextView) findViewById(R.id.tv_title);
		bodyView = (TextView) findViewById(R.id.tv_body01);
		Button buttonTitle = (Button) findViewById(R.id.bt_main_title);
		Button buttonTextSize = (Button) findViewById(R.id.bt_textsize);
		Button buttonTextColor = (Button) findViewById(R.id.bt_textcolor);
		Button buttonFont = (Button) findViewById(R.id.bt_font);
		// Each setting button gets its own listener constructed with this activity.
		buttonTheme.setOnClickListener(new PrefTheme2MenuClickListener(this));
		buttonTitle.setOnClickListener(new PrefTheme2TitleClickListener(this));
		buttonTextSize.setOnClickListener(new PrefTheme2TextSizeClickListener(this));
		buttonTextColor.setOnClickListener(new PrefTheme2TextColorClickListener(this));
		buttonFont.setOnClickListener(new PrefTheme2FontClickListener(this));
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setTitle("Screen apprearance");
	}

	private void setupButtons() {
		// Included two-button bar: the first button saves and the second cancels, with the labels
		// set here.
		Button button01 = (Button) findViewById(R.id.inc202_bt_01);
		Button button02 = (Button) findViewById(R.id.inc202_bt_02);
		button01.setText(R.string.share_save);
		button02.setText(R.string.share_cancel);
		button01.setOnClickListener(new PrefTheme2UpdateClickListener(this));
		button02.setOnClickListener(new PrefTheme2FinishClickListener(this));
	}

	public void applyBackground() {
		// Paints the screen and the preview table with the palette color at themeIndex.
		mainScreenLayout.setBackgroundColor(StyleTables.paletteColors[themeIndex]);
		previewTable.setBackgroundColor(StyleTables.paletteColors[themeIndex]);
	}

	public void saveAndExit() {
		prefsEditor.putInt("key_default_theme4", themeIndex);
		prefsEditor.putString("main_screen_title", mainTitle);
		prefsEditor.putInt(
				"default_textsizet", titleTextSize);
		prefsEditor.putInt(
				"default_textsizeb", bodyTextSize);
		prefsEditor.putInt(
				"default_textcolor", textColor);
		prefsEditor.putInt(
				"default_texttype", textType);
		// commit writes synchronously, so the values are stored before the notice is sent and the
		// activity finishes.
		prefsEditor.commit();
		// Only a changed palette index sends the notice: 18 loaded and 18 saved sends nothing, and
		// a change to the title, size, color or font alone never does.
		if (themeIndex != originalThemeIndex) {
	  		new ThemeChangeNotifier(this)
	  		.notifyThemeChanged(true);
		}
		finish();
	}

	final void resetDefaults() {
		// Resets the fields and preview views only; nothing is stored until saveAndExit.
		themeIndex = 18;
		mainTitle = "Orange Diary";
		titleTextSize = 20;
		bodyTextSize = 16;
		textColor = -15592942;
		textType = 0;
		applyBackground();
		mainTitleView.setText(mainTitle);
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(textColor);
		titleView.setTypeface(StyleTables
				.loadTypeface(this, textType));
		bodyView.setTextSize(bodyTextSize);
		bodyView.setTextColor(textColor);
		bodyView.setTypeface(StyleTables
				.loadTypeface(this, textType));
	} 
}
