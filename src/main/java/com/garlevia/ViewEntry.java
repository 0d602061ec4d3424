/*
 * Shows one diary entry read-only: its title, body, date header, folder, tags, reminder and a
 * gallery of attachments. It also lets the user add and remove attachments, change tags, folder,
 * icon and reminder, and step through a set of selected entries. onCreate reads the launch extras,
 * or creates an entry at once from a share intent, and then opens the database and builds the
 * views. onResume either starts the quick-create picker when selectedId is -1 or reloads the entry
 * through preprocessThumbs, loadEntry and refreshAttachments. An attachment goes from launchPicker
 * to another activity, then to onActivityResult and handlePickerResult, which inserts an entry
 * first if there is none and then adds an item row. Dialogs are managed by numeric ids shared
 * between showDialog, onCreateDialog, onPrepareDialog and dismissDialogs.
 */
package com.garlevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.garlevia.adapter.EntryTypeAdapter;
import com.britenex.garlevia.adapter.ThumbnailCursorAdapter;
import com.garlevia.data.BottomShortcutBar;
import com.garlevia.data.DiaryDatabase;
import com.garlevia.data.EmoticonSettings;
import com.garlevia.data.EntryData;
import com.garlevia.data.EntryManager;
import com.garlevia.data.ItemData;
import com.garlevia.data.ItemOperations;
import com.garlevia.data.LabelList;
import com.garlevia.data.LabelManager;
import com.garlevia.data.LabelOper;
import com.garlevia.data.ListItemSet;
import com.garlevia.data.MediaFiles;
import com.garlevia.data.MyApp;
import com.britenex.garlevia.dialog.IntentLogger;
import com.britenex.garlevia.mod.alarm.ReminderNotifier;
import com.britenex.garlevia.mod.expn.ExpenseHelper;
import com.zensaro.garlevia.mod.task.EntrySummary;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.mail.EmailSender;
import com.britenex.share.mod.file.ListFilePickr;
import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.recorder.SoundRecorder;
import com.britenex.share.mod.style.StyleTables;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.DialogUtils;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewEntry extends android.support.v7.app.AppCompatActivity {

    /**
     * Gallery index to reselect on the next refreshAttachments; navigateEntry sets -1 so a newly
     * loaded entry is not forced to the old index, and handlePickerResult points it at the last
     * row after an insert.
     */
    int galleryPosition;
    DiaryDatabase dbHelper;
    private Display display;
    EntryManager entryDao;
    ItemOperations attachmentDao;
    /**
     * Attachment that the context menu, the preview dialog and the delete dialogs act on;
     * handlePickerResult replaces it with a fresh ItemData for each new pick.
     */
    ItemData attachment;
    private ReminderNotifier reminderScheduler;
    private LabelManager tagDao;
    private LabelOper folderDao;
    LabelList tagList;
    ListItemSet folderList;
    EmoticonSettings iconList;
    /**
     * Set in onPause and cleared in onResume; generateMissingThumbs checks it before each file and
     * stops early once the screen is paused.
     */
    boolean paused;
    /**
     * Entry on screen; it starts as an empty EntryData in onCreate and is replaced by loadEntry,
     * so the date pickers, reminder and folder code read whatever was loaded last.
     */
    EntryData note;
    /**
     * Owned by this activity: refreshAttachments closes the old cursor before replacing it, and
     * onDestroy closes the last one.
     */
    Cursor attachmentCursor;
    /**
     * Capture time of the camera photo, used for both the file name in launchPicker and the
     * attachment title in handlePickerResult.
     */
    private long photoTime;
    /**
     * Target path handed to SoundRecorder through the extra mExtraVoiceFile when the internal
     * recorder is used.
     */
    private String recordFilePath;
    private long recordTime;
    String generalFilePath;
    boolean pendingFlag;
    /**
     * Image paths whose thumbnails must be generated; preprocessThumbs and context item 44 replace
     * the whole list, and generateMissingThumbs works through it.
     */
    private List<String> missingThumbs;
    /**
     * True only when at least two ids were passed and selectedPosition indexes into them; onCreate
     * then takes selectedId from the array.
     */
    private boolean hasMultipleSelection;
    /**
     * Current title size, changed step by step by adjustTextSize and reset to defaultTitleSize;
     * bodyTextSize follows the same rule.
     */
    private int titleTextSize;
    private int bodyTextSize;
    GestureDetector mGestureDetector;
    /**
     * Backs the task dialog 31; launchPicker closes and requeries it before rebuilding that
     * dialog, and onDestroy closes it.
     */
    Cursor taskCursor;
    ImageView starView;
    private TextView titleView;
    ScrollView scrollView;
    TextView bodyView;
    private LinearLayout galleryLayoutOuter;
    private Gallery attachmentGallery;
    private LinearLayout galleryLayoutInner;
    private LinearLayout sizePanel;
    private LinearLayout scrollContainer;
    private TextView dayView, dateView, timeView;
    /**
     * Backs the expense dialog 33, reopened the same way as taskCursor.
     */
    Cursor expenseCursor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int textColor;
    private int defaultTitleSize;
    int defaultBodySize;
    private int textTypeface;
    /**
     * Index into EntrySummary.sortOptions, reloaded by loadSortOrders on every resume;
     * expenseSortOrder indexes ExpenseHelper.sortOrders the same way.
     */
    private int todoSortOrder;
    private int expenseSortOrder;
    private int defaultGroupId;
    String markerLinkedLabel;
    private int thumbnailChoice;
    private boolean hyperlinkEnabled;
    private boolean swipeNextEnabled;
    /**
     * Camera output path; it is also persisted in preferences so handlePickerResult can recover it
     * when this field is empty.
     */
    private String photoPath;
    EditText newTagInput;
    EditText newFolderInput;
    /**
     * Selects the createListDialog title: 0 gives the task wording and any other value the expense
     * wording.
     */
    int listType;
    private LinearLayout reminderTagLayout;
    private TextView reminderView, tagView, folderView;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    ImageView previewThumb;
    TextView previewTitle, previewContent;
    /**
     * Set by updatePreview to true only when file details or a list summary could be built.
     */
    boolean hasPreview;
    Toolbar toolbar;
    /**
     * Type passed to launchPicker when selectedId is -1; handleSharedIntent resets it to 0.
     */
    private int quickCreateType;
    /**
     * Creation time for a quick-created entry, used only when greater than zero; otherwise the
     * current time is taken.
     */
    private long extraTime;
    private String selectedLabel;
    private long selectedFolder;
    /**
     * Label id for a quick-created entry when it is zero or more; a negative value falls back to
     * defaultGroupId.
     */
    private int extraMarkerId;
    /**
     * Ids of the entries that can be stepped through; selectedPosition is the index of the one
     * shown.
     */
    long[] selectedIdArray;
    private int selectedPosition;
    /**
     * Id of the entry shown; -1 means no entry exists yet and one is created on the first
     * successful pick.
     */
    long selectedId;
    private boolean[] pairFlagsArray = {true, true};
    private int mDialogSelected = 0;
    private String defaultText = "";
    final Handler handler = new ViewEntryHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceStatel) {
        super.onCreate(savedInstanceStatel);
        if (MyApp.debug) {
            Log.e("ViewNote1", "onCreate-start");
        }

        // Initialize model and variables

        Intent intent = getIntent();
        String action = intent.getAction();
        // A share intent creates its entry immediately in handleSharedIntent, which sets
        // selectedId; any other launch reads the extras instead.
        if (action !=null && action.equals(Intent.ACTION_SEND)) {
            handleSharedIntent(intent);
        } else {
            // Without extras every field keeps its Java default (0 or null), so selectedId is then
            // 0 rather than -1.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                selectedIdArray = extras.getLongArray("mSelectedNoteIdArray");
                selectedPosition = extras.getInt("mSelectedNotePosition");
                selectedId = extras.getLong("mSelectedId");
                quickCreateType = extras.getInt("mQuickCreate");
                extraTime = extras.getLong("mExtraTime");
                extraMarkerId = extras.getInt("mExtraMarkerid");
                selectedLabel = extras.getString("mSelectedLabel");
                selectedFolder = extras.getLong("mSelectedFolder");
            }
        }
        // Example: three ids with position 2 gives true; a single id, or three ids with position
        // 3, gives false, because stepping needs at least two entries and a valid index.
        if (
				selectedIdArray == null 
				|| selectedIdArray.length <= 1 
				|| selectedPosition < 0 
				|| selectedPosition > selectedIdArray.length - 1 
			) {
            	hasMultipleSelection = false;
			} else {
            	hasMultipleSelection = true;
			}

        if (MyApp.debug) {
            Log.e("ViewNote1", "Extras: Id" + selectedId + ", Type: " + quickCreateType+ ", Created: " + extraTime + ", Tag: " + selectedLabel + ", Folder: " + selectedFolder+ ", Marker: " + extraMarkerId);
        }

        // The default display is kept so updateDateHeader can compare width and height to pick
        // short or long date formats.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        dbHelper = new DiaryDatabase(ViewEntry.this);
        entryDao = new EntryManager(ViewEntry.this, dbHelper);
        attachmentDao = new ItemOperations(ViewEntry.this, dbHelper);
        reminderScheduler = new ReminderNotifier(ViewEntry.this);
        iconList = new EmoticonSettings(ViewEntry.this);
        // An empty note until loadEntry runs, so onConfigurationChanged and the pickers always
        // have an object to read.
        note = new EntryData();

        // Read preferences

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept and reused by launchPicker and handlePickerResult to store and clear
        // the camera path.
        prefsEditor = prefs.edit();
       
        // Opaque near-black ARGB colour by default; the two size defaults of 20 and 16 are passed
        // to TextView.setTextSize, which uses scaled pixels.
        textColor = prefs.getInt("default_textcolor", 0xFF121212);
        defaultTitleSize = prefs.getInt("default_textsizet", 20);
        defaultBodySize = prefs.getInt("default_textsizeb", 16);
        textTypeface = prefs.getInt("default_texttype", 0);
        // Label id given to new entries when no marker extra is supplied; the same default is read
        // again in handleSharedIntent.
        defaultGroupId = prefs.getInt("default_groupid", 81);
        markerLinkedLabel = prefs.getString("marker_link_to_label", "0");
        hyperlinkEnabled = prefs.getBoolean("hyperlink_enabled", true);
        swipeNextEnabled = prefs.getBoolean("swipe_next_enabled", true);

        // The working sizes start at the preference defaults, and adjustTextSize resets back to
        // these defaults.
        titleTextSize = defaultTitleSize;
        bodyTextSize = defaultBodySize;

        // Must run after the preferences and extras are read: initViews applies the sizes, colour,
        // typeface and link setting, and setupTouchListeners checks selectedIdArray. The listeners
        // below need the view fields it sets.
        initViews();

        // Set click listeners

        starView.setOnClickListener(new ViewEntryIconClickListener(this));
        folderView.setOnClickListener(new ViewEntryFolderPickerListener(this));

        tagView.setOnClickListener(new ViewEntryShowDialogListener(this));
        reminderView.setOnClickListener(new ViewEntryReminderClickListener(this));
        attachmentGallery.setOnItemClickListener(new ViewEntryListItemClickListener(this));
        attachmentGallery.setOnCreateContextMenuListener(new ViewEntryContextMenuListener(this));

        // The array entry overrides any mSelectedId extra whenever stepping is possible.
        if (hasMultipleSelection) {
            selectedId = selectedIdArray[selectedPosition];
        }

        // Prepare dialog lists
        
        dbHelper.open();
        tagDao = new LabelManager(ViewEntry.this, dbHelper);
        folderDao = new LabelOper(ViewEntry.this, dbHelper);
        // tagList must exist before onResume, because loadEntry marks its checked items from the
        // note's tags.
        tagList = tagDao.getLabels();
        folderList = folderDao.getAllLabels(0, 1);

        // Fills the bottom shortcut buttons into the scroll container; onActivityResult rebuilds
        // them after the shortcut settings screen returns.
        new BottomShortcutBar(this).populate(scrollContainer);

        if (MyApp.debug) {
            Log.e("ViewNote1", "onCreate-end");
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApp.debug) Log.e("ViewNote1", "onResume-start");
		paused = false;
		// Sort and thumbnail preferences are reread on every resume, so changes made on other
		// screens take effect without restarting.
		loadSortOrders();
		
		// Quick-create path: no entry exists yet, so the picker or editor for quickCreateType is
		// launched. onActivityResult runs before onResume, so once a pick has inserted an entry
		// selectedId is no longer -1 and the next resume loads it.
		if (selectedId == -1) {
			launchPicker(quickCreateType);
		} else {
			// Missing thumbnails are collected and their background thread is started before the
			// gallery adapter is built.
			preprocessThumbs();
			loadEntry();
			refreshAttachments();
			onDataReady();
		}
	}

	@Override
	protected void onPause() {
		if (MyApp.debug) Log.e("ViewNote1", "onPause");
		// Lets a running thumbnail loop stop at its next file.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (MyApp.debug) Log.e("ViewNote1", "onDestroy");
		// Each cursor may still be null if its feature was never used; the database is closed
		// last, after its cursors.
		if (attachmentCursor != null) {
			attachmentCursor.close();
		}
		if (taskCursor != null) {
			taskCursor.close();
		}
		if (expenseCursor != null) {
			expenseCursor.close();
		}
		dbHelper.close();
		super.onDestroy();
	}

	public void loadSortOrders() {
		todoSortOrder = prefs.getInt("todo_sort_order", 0);
		expenseSortOrder = prefs.getInt("expn_sort_order", 0);
		thumbnailChoice = prefs.getInt("key_thumbnail_choice", 2);
	}

	/**
	 * Nothing is written to outState, so the launch extras are the only state this screen restores
	 * from.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (MyApp.debug) Log.e("ViewNote1", "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debug) Log.e("ViewNote1", "onRestoreInstanceState");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debug) Log.e("ViewNote1", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// Rotation changes which date format fits, so the header is rebuilt; the managed dialogs
		// are removed so they are recreated for the new configuration.
		if (note != null) {
			updateDateHeader();
		}
		dismissDialogs();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu item ids are the case labels in onOptionsItemSelected: 1 edit (shown in the bar
		// when there is room), 0 attachment, 3 tag, 5 reminder, 2 delete, 4 share, 6 text size, 7
		// on-screen buttons.
		menu.add(0, 1, 0, R.string.share_edit).setIcon(R.drawable.ic_md_edit_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 0, 0, R.string.share_attachment).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, 3, 0, R.string.share_tag);
		menu.add(0, 5, 0, R.string.share_reminder);
		menu.add(0, 2, 0, R.string.share_delete);
		menu.add(0, 4, 0, R.string.share_share);
		menu.add(0, 6, 0, R.string.share_m_theme2_text_size);
		menu.add(0, 7, 0, R.string.share_onscreen_button);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = new Intent();

        switch (item.getItemId()) {
        // Menu id 0 goes through showDeleteDialog, which shows dialog 11, built by onCreateDialog
        // as the attachment-type picker.
        case 0:
        	showDeleteDialog();
        	break;
        	
        case 1:
        	openEditor();
        	break;

           // Menu id 2 shows dialog 0, the delete-entry confirmation.
           case 2:
                showDialog(0);
                break;

            case 3:
                // Removing before showing forces onCreateDialog to build the tag picker again with
                // the current checked tags.
                removeDialog(42);
                showDialog(42);
                break;

            case 4:
                // Rebuilt each time so the share dialog is made for the current selectedId.
                removeDialog(5);
                showDialog(5);
                break;

            case 5:
            	scheduleReminder();
            	break;    


                case 6:toggleSizePanel();break;
                case 7:
                    openShortcutSettings();
                    break;
            default:
                break;
        }

        return true;

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 40:
                // Every case acts on the attachment field, so it must already hold the
                // long-pressed item.
                MediaFiles.openAttachment(this, attachment);
                break;
            case 41:
                showDialog(13);
                break;

            case 42:
                // Types 0, 1, 3 and 4 get the plain confirmation dialog 15; every other type gets
                // dialog 12, which offers removing the link or deleting everything.
                if (attachment.type != 0 && attachment.type != 1
                        && attachment.type != 3 && attachment.type != 4) {
                    showDialog(12);
                } else {
                    showDialog(15);
                }
                break;

            case 43:
            	EmailSender emailSender = new EmailSender(this);
                // Types 0 and 1 are sent through the multi-file path as a one-item list; other
                // types are sent as a single file.
                if (attachment.type == 0 || attachment.type == 1) {
                	List<String> list = new ArrayList<String>();
                	list.add(attachment.fullPath);
					emailSender.sendFiles("", "", list);
                } else {
					emailSender.sendFile("", "", new File(attachment.fullPath));
                }
                break;

            case 44:
                // Delete the thumb file and regenerate it in the background
                File originalFile = new File(attachment.fullPath);
                // Thumbnail names are the entry id, an underscore and the original file name, as
                // in preprocessThumbs; for entry 42 and a.jpg the file is 42_a.jpg in
                // MyApp.thumbDir.
                File thumbFile = new File(MyApp.thumbDir, selectedId + "_" + originalFile.getName());
                boolean success = FileUtils.delete(thumbFile);

                // Refresh UI
                refreshAttachments();

                if (MyApp.debug) {
                    Log.e("ViewNote1", "re-generating thumb: " + attachment.fullPath + ", " + thumbFile.isFile() + ", " + success);
                }

                // Regeneration is queued only if the original image still exists and no thumbnail
                // is left; the list is replaced with just this one path.
                if (originalFile.isFile()   && !thumbFile.isFile()) {
                    missingThumbs = new ArrayList<String>();
                    missingThumbs.add(attachment.fullPath);
                    new ViewEntryReloadThread(this).start();
                }
                break;
        }
        return true;
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        if (MyApp.debug) Log.e("ViewNote1", "onActivityResult-start: requestCode:" + requestCode + ", resultCode: " + resultCode);
        if (MyApp.debug) IntentLogger.logIntent("ViewNote1", intent);
        // The shortcut settings screen is handled whatever its result code, because only the bar
        // needs rebuilding.
        if (requestCode == 23980) { // Back from shortcut pref
            new BottomShortcutBar(this).populate(scrollContainer);
        } else {
            if (resultCode != RESULT_OK) { // Canceled or other problem
                // A cancelled quick-create leaves no entry to show, so the screen closes;
                // cancelling on an existing entry changes nothing.
                if (selectedId == -1) { // Create cancellation
                    finish();
                }
            } else {
                switch (requestCode) {

                // The camera returns no data here; handlePickerResult takes the path from
                // photoPath or from the saved preference.
                case 0: // Camera
                    handlePickerResult(null, requestCode);
                    break;

                case 1: // Image picker
                case 2: // Video picker
                case 4: // Audio picker
                case 3: // Voice recorder

                    // Each missing piece gets its own error code and returns early, so
                    // handlePickerResult is called only with a non-empty URI.
                    if (intent == null) {
                        Toast.makeText(this, "Error 200\nIntent not received", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Uri contentUri = intent.getData();
                    if (contentUri == null) {
                        Toast.makeText(this, "Error 201\nContent uri not received",  Toast.LENGTH_LONG).show();
                        return;
                    }

                    String uriString = contentUri.toString();
                    if (uriString == null || uriString.length() == 0) {
                        Toast.makeText(this, "Error 202\nContent uri not received", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        handlePickerResult(contentUri, requestCode);
                    }
                    break;

                case 5: // General file picker

                    Bundle extras2 = intent.getExtras();
                    if (extras2 != null) {
                        // The file picker returns the chosen path in the extra mExtrageneralFile,
                        // which handlePickerResult then checks on disk.
                        generalFilePath = extras2.getString("mExtrageneralFile");
                    } else {
                        Toast.makeText(this, "Error 204\nIntent,extra not received", Toast.LENGTH_LONG).show();
                    }

                    handlePickerResult(null, requestCode);
                    break;

                case 10: // New entry editor
                case 11:

                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The editor returns the new entry id, which the following onResume loads
                        // instead of relaunching the picker.
                        selectedId = extras.getLong("mSelectedId");
                    } else {
                        Toast.makeText(this,"Error 203\nIntent,extra not received", Toast.LENGTH_LONG).show();
                    }
                    break;

                }

                if (MyApp.debug) Log.e("ViewNote1", "onActivityResult-end");
            }
        }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Builds each managed dialog once per id; showDialog reuses the built instance until
		// removeDialog drops it, and unknown ids give null.
		switch (id) {
		case 0:
			dialog = createDeleteDialog();
			break;
		case 3:
			dialog = createIconDialog();
			break;
		case 5:
			dialog = createShareDialog();
			break;
		case 11:
			dialog = createAttachmentPickerDialog();
			break;
		case 12:
			dialog = createDeleteItemDialog();
			break;
		case 13:
			dialog = createAttachmentPreviewDialog();
			break;
		case 14:
			dialog = createMissingAttachmentDialog();
			break;
		case 15:
			dialog = createDeleteConfirmDialog();
			break;
		case 31:
			dialog = createTaskDialog();
			break;
		case 33:
			dialog = createExpenseDialog();
			break;
		case 35:
			dialog = createListDialog();
			break;
		case 41:
			dialog = createNewTagDialog();
			break;
		case 42:
			dialog = createTagPickerDialog();
			break;
		case 43:
			dialog = createNewFolderDialog();
			break;
		case 44:
			dialog = createFolderPickerDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// onPrepareDialog runs on every show, so the cached preview dialog is refilled from the
		// current attachment.
		case 13: // Attachment preview
			updatePreview();
			break;

		case 14: // Missing multimedia
			// Task and expense lists (types 6 and 7) get the general not-found message; other
			// types get the attachment path put in place of the xxxxx marker in the message.
			if (attachment.type != 6 && attachment.type != 7) {
				((AlertDialog) dialog).setTitle(R.string.noteedit_file_not_found);
				String warning1 = getString(R.string.noteedit_no_attachment).replace("xxxxx", attachment.fullPath);
				((AlertDialog) dialog).setMessage(warning1);
			} else {
				((AlertDialog) dialog).setTitle(R.string.noteedit_file_not_found);
				String warning2 = getString(R.string.noteedit_no_general);
				((AlertDialog) dialog).setMessage(warning2);
			}
			break;

		case 41:
			// Clears text left over from the last time the cached dialog was shown.
			newTagInput.setText("");
			break;

		case 43:
			newFolderInput.setText("");
			break;

		default:
			break;
		}
	}

    public void showDatePicker() {
        if (mDatePickerDialog == null) {
            // The date given to newInstance is overwritten by setDate before every show, so the
            // picker always opens on the note's creation day.
            mDatePickerDialog = DatePickerDialog.newInstance(new ViewEntryDatePickedListener(this), 1999, 2, 28, true);
            mDatePickerDialog.setOptions(true, false, true);

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.created);
        mDatePickerDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show(getFragmentManager(), "mDatePickerDialog");
    }

    public void showTimePicker() {
        if (mTimePickerDialog == null) {
            // Opens in 24-hour mode when MyApp.timeFormat is 1; the hour and minute are reset from
            // note.created before every show.
            mTimePickerDialog = TimePickerDialog.newInstance(new ViewEntryDateTimeListener(this), 11, 59, MyApp.timeFormat == 1, true);
            mTimePickerDialog.setOptions(true, false, true);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.created);
        mTimePickerDialog.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        mTimePickerDialog.show(getFragmentManager(), "mTimePickerDialog");
    }

	public AlertDialog createNewTagDialog() {
		View newTagView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		// The input is kept in a field so onPrepareDialog can clear it each time the cached dialog
		// is shown.
		newTagInput = (EditText) newTagView.findViewById(R.id.et_01);

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_new_tag)
				.setView(newTagView)
				.setPositiveButton(R.string.share_save, new ViewEntryNewTagListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();

		return dialog;
	}

	public AlertDialog createNewFolderDialog() {
		View newFolderView = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		newFolderInput = (EditText) newFolderView.findViewById(R.id.et_01);
		
		AlertDialog dialog =  new AlertDialog.Builder(this)
				.setTitle(R.string.share_new_folder)
				.setView(newFolderView)
				.setPositiveButton(R.string.share_save, new ViewEntryNewFolderListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();

		return dialog;
	}


    public Dialog createShareDialog() {
       // The share dialog is built by EntryManager for the entry id current at creation time,
       // which is why callers remove it before showing it.
       return  entryDao.buildShareDialog(selectedId);
    }


	public AlertDialog createIconDialog() {

		// The full icon table and descriptions are passed with the subset the user enabled and the
		// note's current icon index.
		int[] iconIdArray = EmoticonSettings.iconResIds;
		String[] descArray = iconList.descriptions;
		List<Integer> allowedIndexes = iconList.selectedIds;
		int currentIndex = note.iconIndex;
		String title = getString(R.string.share_icons);

		return new IconPickerDialog(this, title, iconIdArray, descArray, allowedIndexes, currentIndex, new ViewEntryIconPickListener(this));
	}

	public AlertDialog createTaskDialog() {
		
		// Lists the ztxt1 column of taskCursor; launchPicker replaces the cursor and removes this
		// dialog first so the list is current.
		AlertDialog dialog = new AlertDialog.Builder(ViewEntry.this)
        .setTitle(R.string.share_task)
        .setCursor(taskCursor, new ViewEntryTaskPickListener(this), "ztxt1")
        .setPositiveButton(R.string.share_add, new ViewEntryAddTaskListener(this))
        .setNegativeButton(R.string.share_close, null)
        .create();

		return dialog;
	}

	public AlertDialog createExpenseDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.share_expense)
				.setCursor(expenseCursor, new ViewEntryExpenseSelectListener(this), "ztxt1")
				.setPositiveButton(R.string.share_add, new ViewEntryAddExpenseListener(this))
				.setNegativeButton(R.string.share_close, null)
				.create();

		return dialog;
	}

	public AlertDialog createListDialog() {
		
		View listInputDialogLayout = LayoutInflater.from(this).inflate(R.layout.diag_et1, null);
		final EditText listInputEditText = (EditText) listInputDialogLayout.findViewById(R.id.et_01);
		// For example listType 0 gives the title "New task list" and 1 gives "New expense list".
		String titleText = "New " + ((listType == 0) ? "task": "expense") + " list";
		
		return new AlertDialog.Builder(this)
				.setTitle(titleText)
				.setView(listInputDialogLayout)
				.setPositiveButton(R.string.share_save, new ViewEntryNewItemListener(this, listInputEditText))
				.setNegativeButton(R.string.share_cancel, null)
				.create();
	}

    private void showDeleteDialog() {
        showDialog(11);
    }

    public AlertDialog createDeleteDialog() {

        return new AlertDialog.Builder(this)
				.setTitle(R.string.share_delete)
				.setMessage(R.string.common1_delete_entry_msg)
				.setPositiveButton(R.string.share_ok, new ViewEntryDeleteConfirmListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();
       
        
    }

    public AlertDialog createMissingAttachmentDialog() {

        // The message set here is replaced in onPrepareDialog with one that fits the attachment
        // type.
        return new AlertDialog.Builder(this)
				.setTitle(R.string.noteedit_file_not_found)
				.setMessage(R.string.noteedit_no_attachment)
				.setPositiveButton(R.string.share_delete, new ViewEntryDeleteItemListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();

       
    }
    
    public AlertDialog createDeleteItemDialog() {
    	
        // Three choices: the positive button removes the link, the neutral button deletes
        // everything, and cancel keeps the item.
        return new AlertDialog.Builder(this)
				.setTitle(R.string.share_delete)
				.setMessage(R.string.noteedit_item_del_msg)
				.setPositiveButton(R.string.share_delete_link, new ViewEntryDeleteByIdListener(this))
				.setNeutralButton(R.string.share_delete_all, new ViewEntryDeleteItemAltListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();
    }

    public AlertDialog createDeleteConfirmDialog() {

        return new AlertDialog.Builder(this)
				.setTitle(R.string.share_delete)
				.setMessage(R.string.share_m_dia_item_will_delete)
				.setPositiveButton(R.string.share_ok, new ViewEntryDeleteRowListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();

       
    }

	public AlertDialog createTagPickerDialog() {
		
		// The checked tags are read from the database for selectedId each time the dialog is
		// built, so callers remove dialog 42 before showing it to pick up changes.
		List<String> checkedTagList = entryDao.loadTags(selectedId);
		this.tagList.setCheckedFromList(checkedTagList);
		
		return new AlertDialog.Builder(this)
                .setTitle(R.string.share_tag)
                .setMultiChoiceItems(tagList.getLabelNames(), tagList.getCheckedFlags(), new ViewEntryMultiChoiceListener(this))
                .setPositiveButton(R.string.share_save, new ViewEntryMultiChoiceConfirmListener(this))
                .setNeutralButton(R.string.share_add, new ViewEntryNewTagDialogListener(this))
                .setNegativeButton(R.string.share_close, null)
                .create();
	}

	public AlertDialog createFolderPickerDialog() {
		
		// The folder list is reloaded on each build so a folder just created appears;
		// note.lastUpdated is used as the folder id here and in updateFolderName.
		this.folderList = this.folderDao.getAllLabels(0, 1);
		this.folderList.selectItem(this.note.lastUpdated);
		
		return new AlertDialog.Builder(this)
                .setTitle(R.string.share_folder)
                .setSingleChoiceItems(this.folderList.getTitles(), this.folderList.selectedIndex, new ViewEntryChoiceIndexListener(this))
                .setPositiveButton(R.string.share_save, new ViewEntryHeaderChoiceListener(this))
                .setNeutralButton(R.string.share_add, new ViewEntryNewFolderDialogListener(this))
                .setNegativeButton(R.string.share_cancel, null)
                .create();
	}

	public Dialog createAttachmentPickerDialog() {

		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.diag_gv, null);
		GridView attachmentTypeGrid = (GridView) dialogLayout.findViewById(R.id.gv_01);

		// The grid lists the attachment types that can be added.
		attachmentTypeGrid.setAdapter(new EntryTypeAdapter(this, 1, -1));
		attachmentTypeGrid.setOnItemClickListener(new ViewEntryItemClickListener(this));

		return new AlertDialog.Builder(this)
				.setTitle(R.string.share_attachment)
				.setView(dialogLayout)
				.setNegativeButton(R.string.share_close, null)
				.create();

	}

    public AlertDialog createAttachmentPreviewDialog() {

    	View dialogLayout = LayoutInflater.from(this).inflate(R.layout.shr_dia_attach_preview, null);
    	// The view references are kept for updatePreview, which fills them each time dialog 13 is
    	// shown.
    	previewThumb = (ImageView) dialogLayout.findViewById(R.id.iv_thumbnail);
    	previewTitle = (TextView) dialogLayout.findViewById(R.id.tv_title);
    	previewContent = (TextView) dialogLayout.findViewById(R.id.tv_content);
    	
    	return new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_item_detail)
				.setView(dialogLayout)
				.setPositiveButton(R.string.share_view, new ViewEntryOpenAttachListener(this))
				.setNeutralButton(R.string.share_delete, new ViewEntryDeleteListener(this))
				.setNegativeButton(R.string.share_close, null)
				.create();
   
    }

    public void updatePreview() {

    	// Reset first so a failed lookup leaves it false.
    	hasPreview = false;
        String title = attachment.title;
        String dateText = "";

        // Types 0 and 1 show image details, 2 to 4 media details with a duration, 5 a plain file,
        // 6 a task list summary and 7 an expense summary; any other type leaves an empty text.
        switch (attachment.type) {

        case 0:
        case 1:
            if (attachment.fullPath != null && attachment.fullPath.length() > 0) {

                // The shown path drops MyApp.rootDir; String.replaceAll treats that value as a
                // regular expression. Debug builds show the full path instead.
                String filePath = attachment.fullPath.replaceAll(MyApp.rootDir, "");
                if (MyApp.debug) {
                    filePath = attachment.fullPath;
                }
                File file = new File(attachment.fullPath);
                if (file.isFile()) {

                    // The whole image is decoded only to read its size and is recycled straight
                    // away; for example a 4000 by 3000 photo shows "4000 x 3000", and a failed
                    // decode shows "Not available".
                    Bitmap image = BitmapFactory.decodeFile(attachment.fullPath);
                    String resolution = image != null ? image.getWidth() + " x " + image.getHeight() : "Not available";
                    if (image != null) {
                        image.recycle();
                    }
                    String fileTime = DateUtils2.getAdaptiveDate(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                    // File details are joined as HTML with grey labels and line breaks, then
                    // rendered by Html.fromHtml at the end.
                    String fileSize = DialogUtils.getDisplaySize((float) file.length());

                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_image_size)
                            + ": </font>" + resolution
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_size)
                            + ": </font>" + fileSize
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_time)
                            + ": </font>" + fileTime
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath;

                    hasPreview = true;

                } else {
                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath
                            + "<br><br>" + getString(R.string.noteedit_no_attachment);
                }

            } else {
                dateText = getString(R.string.share_file) + ": " + attachment.fullPath + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
            }
            break;

        case 2:
        case 3:
        case 4:
            if (attachment.fullPath != null && attachment.fullPath.length() > 0) {

                String filePath = attachment.fullPath.replaceAll(MyApp.rootDir, "");
                File file = new File(attachment.fullPath);
                if (file.isFile()) {

                    // The duration comes from the media file and is formatted for display next to
                    // size and time.
                    int duration = MediaFiles.getDuration(attachment.fullPath);
                    String fileTime = DateUtils2.getAdaptiveDate(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                    String durationText = DialogUtils.formatDuration(duration);
                    String fileSize = DialogUtils.getDisplaySize((float) file.length());

                    hasPreview = true;
                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_size)
                            + ": </font>" + fileSize
                            + "<br><font color='#bbbbbb'>" + getString(R.string.noteedit_duration)
                            + ": </font>" + durationText
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_time)
                            + ": </font>" + fileTime
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath;

                } else {
                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath
                            + "<br><br>" + getString(R.string.noteedit_no_attachment);
                }

            } else {
                dateText = getString(R.string.share_file) + ": " + attachment.fullPath + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
            }
            break;

        case 5:
            if (attachment.fullPath != null && attachment.fullPath.length() > 0) {

                String filePath = attachment.fullPath.replaceAll(MyApp.rootDir, "");
                File file = new File(attachment.fullPath);
                if (file.isFile()) {

                    // The title becomes the last path segment, so /a/b/report.pdf is shown as
                    // report.pdf.
                    title = attachment.fullPath.substring(attachment.fullPath.lastIndexOf("/") + 1);
                    String fileTime = DateUtils2.getAdaptiveDate(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                    String fileSize = DialogUtils.getDisplaySize((float) file.length());

                    hasPreview = true;
                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_size)
                            + ": </font>" + fileSize
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_time)
                            + ": </font>" + fileTime
                            + "<br><font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath;

                } else {
                    dateText = "<font color='#bbbbbb'>" + getString(R.string.share_file)
                            + ": </font><br>" + filePath
                            + "<br><br>" + getString(R.string.noteedit_no_attachment);
                }

            } else {
                dateText = getString(R.string.share_file) + ": " + attachment.fullPath + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
            }
            break;

        case 6:
            title = getString(R.string.share_tasks);
            if (attachment.fullPath != null && attachment.fullPath.length() > 0) {
                // For list attachments fullPath holds the numeric id of the list, so it is parsed
                // as a long and passed to the summary builder.
                long taskDetailId = Long.parseLong(attachment.fullPath);
                dateText = new EntrySummary(this, dbHelper).getSummary(0, taskDetailId);
                // A null summary means the list could not be read, and the not-found text is shown
                // instead.
                if (dateText != null) {
                    hasPreview = true;
                } else {
                    dateText = getString(R.string.noteedit_todo_list) + "<br><br>"
                            + getString(R.string.noteedit_no_attachment);
                }
            } else {
                dateText = getString(R.string.noteedit_todo_list) + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
            }
            break;

        case 7:
            title = getString(R.string.share_expenses);
            if (attachment.fullPath != null && attachment.fullPath.length() > 0) {
                long expenseDetailId = Long.parseLong(attachment.fullPath);
                dateText = new ExpenseHelper(this, dbHelper).buildItemsText(0, expenseDetailId);
                if (dateText != null) {
                    hasPreview = true;
                } else {
                    dateText = getString(R.string.noteedit_expense_list) + "<br><br>"
                            + getString(R.string.noteedit_no_attachment);
                }
            } else {
                dateText = getString(R.string.noteedit_expense_list) + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
            }
            break;

        default:
            break;
        }

        // The icon is picked from TYPE_ICONS by the attachment type, which is used directly as the
        // index.
        previewThumb.setImageResource(ItemOperations.TYPE_ICONS[attachment.type]);
        previewTitle.setText(title);
        previewContent.setText(Html.fromHtml(dateText));
    }

    
	public void launchPicker(int listType) {

		if (MyApp.debug) Log.e("ViewNote1", "launchPickrPre ===============================");
		
		Intent intent = new Intent();
		// The request code equals the type, so the switch in onActivityResult maps each result
		// back to its type.
		int requestCode = listType;

		switch (listType) {

		case 0: // Camera

			photoTime = System.currentTimeMillis();
			// The file name is built from the capture time with a .jpg suffix and placed in
			// MyApp.photoDir.
			String formatName = DateFormat.format("yyMMdd_kkmmss", photoTime).toString() + ".jpg";
			photoPath = MyApp.photoDir + File.separator + formatName;
			
			// commit writes the path at once, so handlePickerResult can still find it if the field
			// is empty when the camera returns.
			prefsEditor.putString("key_attachment_photo_file_path", photoPath);
			prefsEditor.commit();

			Uri resourceUri2 = Uri.fromFile(new File(photoPath));
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT asks the camera to write the full image to photoPath instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, resourceUri2);
			startActivityForResult(intent, requestCode);
			break;

		case 1: // Image
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, requestCode);

			break;

		case 2: // Video
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("video/*");
			startActivityForResult(intent, requestCode);
			break;

		case 3: // Voice
			// With the internal recorder preferred, SoundRecorder is started with a timestamped
			// .3gpp path in MyApp.voiceDir.
			boolean useInternalRecorder = prefs.getBoolean("enable_internal_recorder", false);

			if (MyApp.debug) Log.e("ViewNote1", "Internal recorder: " + useInternalRecorder);

			if (useInternalRecorder) {

				recordTime = System.currentTimeMillis();
				formatName = DateFormat.format("yyMMdd_kkmmss", recordTime).toString() + ".3gpp";
				recordFilePath = MyApp.voiceDir + File.separator + formatName;

				intent = new Intent(this, SoundRecorder.class);
				intent.putExtra("mExtraVoiceFile", recordFilePath);
				startActivityForResult(intent, requestCode);
				break;

			} else {
				intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
				// Without that preference an outside recorder is used only if some activity
				// answers the RECORD_SOUND action; otherwise the internal recorder is the
				// fallback.
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

				if (MyApp.debug) Log.e("ViewNote1", "SoundRecorders: " + list.size());

				if (list.size() > 0) {
					startActivityForResult(intent, requestCode);
					break;
				} else {
					recordTime = System.currentTimeMillis();
					formatName = DateFormat.format("yyMMdd_kkmmss", recordTime).toString() + ".3gpp";
					recordFilePath = MyApp.voiceDir + File.separator + formatName;

					intent = new Intent(this, SoundRecorder.class);
					intent.putExtra("mExtraVoiceFile", recordFilePath);
					startActivityForResult(intent, requestCode);
					break;
				}
			}

		case 4: // Audio
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, requestCode);
			break;

		case 5: // General file
			intent.setClass(this, ListFilePickr.class);
			startActivityForResult(intent, requestCode);
			break;

		case 6: // Tasks

			// The old cursor is closed before a new one is queried with the current sort order,
			// and dialog 31 is removed so it binds to the new cursor.
			if (taskCursor != null) {
				taskCursor.close();
			}
			taskCursor = new EntrySummary(this, dbHelper).query(DiaryDatabase.ztblShortColumns, EntrySummary.sortOptions[todoSortOrder]);
			removeDialog(31);
			showDialog(31);
			break;

		case 7: // Expenses

			// Same pattern as tasks, using expenseCursor, the expense sort order and dialog 33.
			if (expenseCursor != null) {
				expenseCursor.close();
			}
			expenseCursor = new ExpenseHelper(this, dbHelper).query(DiaryDatabase.ztblShortColumns, ExpenseHelper.sortOrders[expenseSortOrder]);
			removeDialog(33);
			showDialog(33);
			break;

		case 10: // New entry
		case 11:
			intent.setClass(this, EditEntry.class);
			// The editor gets id -1 to create a new entry; the time, marker and label extras are
			// added only when they hold usable values, while the folder is always passed.
			intent.putExtra("mSelectedId", -1L);
			intent.putExtra("mQuickCreate", quickCreateType);

			if (extraTime > 0) {
				intent.putExtra("mExtraTime", extraTime);
			}

			if (extraMarkerId >= 0) {
				intent.putExtra("mExtraMarkerid", extraMarkerId);
			}

			if (selectedLabel != null && selectedLabel.length() > 0) {
				intent.putExtra("mSelectedLabel", selectedLabel);
			}

			intent.putExtra("mSelectedFolder", selectedFolder);
			startActivityForResult(intent, requestCode);
			break;

		}
	}

	public void handlePickerResult(Uri contentUri, int listType) {

		if (MyApp.debug) Log.e("ViewNote1", "launchPickrPost");

		boolean isSelectionOk = false;
		// Each pick starts a new attachment whose type is the request code.
		attachment = new ItemData();
		attachment.type = listType;

		switch (listType) {

		case 0: // Camera

			// When the field is empty or not under an ZensaRo path, the path saved before
			// launching the camera is used. The saved copy is then cleared so it cannot be reused.
			if (photoPath == null || !photoPath.contains("ZensaRo")) {
				photoPath = prefs.getString("key_attachment_photo_file_path", "");
				prefsEditor.putString("key_attachment_photo_file_path", "");
				prefsEditor.commit();
			}

			File imageFile = new File(photoPath);

			// The camera result counts only if the file now exists at the expected path.
			if (imageFile.isFile()) {
				isSelectionOk = true;
				attachment.title = "Photo " + DateFormat.format("yyMMdd_kkmmss", photoTime).toString();
				attachment.fullPath = photoPath;
			} else {
				Toast.makeText(this, "Error 301\nPhoto file not found",
						Toast.LENGTH_LONG).show();
			}

			break;

		case 1: // Image
		case 2: // Video
		case 3: // Voice
		case 4: // Audio

			// content: URIs are looked up for their title and _data file path; file: URIs are
			// turned into a File directly; any other scheme is reported and rejected.
			String uriString = contentUri.toString();
			if (MyApp.debug) Log.e("ViewNote1", "uriString: " + uriString);
			if (uriString.contains("content:")) {

				String fileName, fileUri;
				Cursor imageCursor = managedQuery(contentUri, new String[] {
						"title", "_data" }, null, null, null);

				if (imageCursor != null && imageCursor.moveToFirst()) {
					fileUri = imageCursor.getString(1);
					if (fileUri != null && fileUri.length() > 0) {
						fileName = imageCursor.getString(0);
						attachment.title = fileName;
						attachment.fullPath = fileUri;
					} else {
						Toast.makeText(this,"Error 312\nReceived empty file name",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this,"Error 313\nProblme in received content id",
							Toast.LENGTH_LONG).show();
				}

			} else if (uriString.contains("file:")) {

				try {
					// The file: branch uses the type label as the title, since no title column is
					// available.
					URI uri = new URI(uriString);
					File file = new File(uri);
					attachment.title = ItemOperations.TYPE_LABELS[listType];
					attachment.fullPath = file.getAbsolutePath();
				} catch (Exception e) {
					Toast.makeText(this,"Error 315\nFailed to verify the the received file",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			} else {
				Toast.makeText(this, "Error 316\nUnknown uri prefix\n" + uriString, Toast.LENGTH_LONG).show();
			}

			// A pick is accepted only if it names an existing file outside the app's private data
			// directory; a null path becomes an empty name, which never passes isFile.
			File tempFile = new File(attachment.fullPath != null ? attachment.fullPath : "");
			if (tempFile.isFile() && !isInsidePrivateData(tempFile)) {
				if (listType == 1 || listType == 0) { // Image
					// Images outside the photo folder are copied in with importMediaFile kind 1,
					// and the attachment then points at the copy; images already in that folder
					// are used as they are.
					if (!(tempFile.getParent() + File.separator).contains("/ZensaRoPro/photo/")) {
						String filePath = MediaFiles.importMediaFile(tempFile.getAbsolutePath(), 1, note.entryId);
						if (filePath != null) {
							attachment.fullPath = filePath;
							isSelectionOk = true;
						} else {
							Toast.makeText(this, "Error 317\nFailed to copy the selected image to local folder", Toast.LENGTH_LONG).show();
							isSelectionOk = false;
						}
					} else
						isSelectionOk = true;
				} else if (listType == 3 || listType == 4) { // Audio/Voice
					// Voice and audio outside the voice folder are copied in with kind 4; video
					// and other types are used in place.
					if (!(tempFile.getParent() + File.separator).contains("/ZensaRoPro/voice/")) {
						String filePath = MediaFiles.importMediaFile(tempFile.getAbsolutePath(), 4, note.entryId);
						if (filePath != null) {
							attachment.fullPath = filePath;
							isSelectionOk = true;
						} else {
							Toast.makeText(this,"Error 317\nFailed to copy the selected audio to local folder",Toast.LENGTH_LONG).show();
						}
					} else
						isSelectionOk = true;
				} else
					isSelectionOk = true;
			} else {
				Toast.makeText(this, "Error 314\nMultimedia file not found",
						Toast.LENGTH_LONG).show();
			}

			break;

		case 5: // Select general Pickr

			// The general file picker path was stored by onActivityResult from the returned extra.
			File generalFile = new File(generalFilePath);
			if (generalFile.isFile()) {
				isSelectionOk = true;
				attachment.title = getString(R.string.share_file);
				attachment.fullPath = generalFilePath;
			} else {
				Toast.makeText(this, "Error 321\nSelected file not found",
						Toast.LENGTH_LONG).show();
			}

			break;
			
		case 6: // Task
			// Task and expense picks are always accepted, and the list reference is taken from
			// generalFilePath.
			isSelectionOk = true;
			attachment.title = getString(R.string.share_task);
			attachment.fullPath = generalFilePath;
			break;

		case 7: // Expense
			isSelectionOk = true;
			attachment.title = getString(R.string.share_expense);
			attachment.fullPath = generalFilePath;
			break;

		}

		if (isSelectionOk) {

			// Quick-create: the entry is inserted only now that a valid attachment exists, so a
			// failed or cancelled pick leaves no empty entry.
			if (selectedId == -1) {

				// The description from MyApp.itemTypeDesc is replaced by a fixed English word for
				// types 0 to 7, so only other types keep it.
				String entryTitle = MyApp.itemTypeDesc[listType];
				switch (listType) {
				case 0: entryTitle = "Camera";break;case 1: entryTitle = "Image";break;case 2: entryTitle = "Video";break;case 3: entryTitle = "Voice";break;case 4: entryTitle = "Audio";break;case 5: entryTitle = "File";break;case 6: entryTitle = "Task";break;case 7: entryTitle = "Expense";break;
				}
				
				String defaultNoteText = "";

				// extraTime is used when above zero, otherwise the current time; the marker id is
				// used when zero or more, otherwise defaultGroupId.
				long col_created = extraTime > 0 ? extraTime : System.currentTimeMillis();
				int col_labels = extraMarkerId >= 0 ? extraMarkerId : defaultGroupId;
				long col_folder = selectedFolder;
				
				selectedId = entryDao.insertEntry(entryTitle, defaultNoteText, col_created, col_labels, col_folder);
				
				// A label passed in the launch extras is linked to the new entry as well.
				if (selectedLabel != null && selectedLabel.length() > 0) {
					String singleLabel = selectedLabel;
					dbHelper.insertLabelLink(selectedId, singleLabel);
				}
			}

			attachment.entryId = selectedId;
			// The item row is added under the entry id, and a positive returned id means success.
			attachment.id = attachmentDao.addItemFromData(attachment);

			if (attachment.id > 0) {

				if (attachmentCursor != null && attachmentGallery != null) {
					attachmentCursor.requery();
					int numRecords = attachmentCursor.getCount();
					// Points galleryPosition at the new last row so the next refreshAttachments
					// selects it; for example with 3 rows after requery it becomes 2.
					galleryPosition = numRecords - 1;

					// Task and expense picks come back from dialogs, not from another activity, so
					// no onResume follows; the gallery is shown and moved to the new item here
					// instead.
					if (listType == 6 || listType == 7) {
						updateGalleryVisibility();
						attachmentGallery.setSelection(galleryPosition, true);
					}
				}

			}

		} else {
			// The toast shows the rejected path, which may be null when nothing was resolved.
			Toast
					.makeText(this,
							getString(R.string.noteedit_file_not_found) + "\n"
									+ attachment.fullPath, Toast.LENGTH_LONG).show();
		}

	}

	public void handleSharedIntent(Intent intent) {
		String savedNoteText;
		if (MyApp.debug) {
			Log.e("ViewNote1", "Action: " + intent.getAction()
					+ "\ngetDataString: " + intent.getDataString()
					+ "\ngetScheme: " + intent.getScheme() + "\ngetType: "
					+ intent.getType() + "\n");
		}
		boolean isImage = false;
		long timeMillis = System.currentTimeMillis();
		Uri imageUri = null;
		String title = "";
		String imagePath = "";

		// onCreate has not built its own helpers yet when this runs, so a local database helper
		// and preferences are used and closed before returning.
		DiaryDatabase dbHelper = new DiaryDatabase(this);
		EntryManager information = new EntryManager(this, dbHelper);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ViewEntry.this);
		long id;
		int defaultGroupId = prefs.getInt("default_groupid", 81);

		// The subject becomes the title and the shared text the body; a missing or empty value
		// becomes an empty string.
		String noteTitle = intent.hasExtra(Intent.EXTRA_SUBJECT) ? intent
				.getStringExtra(Intent.EXTRA_SUBJECT) : "";
		if (noteTitle == null || noteTitle.length() <= 0) {
			noteTitle = "";
		}
		if (intent.hasExtra(Intent.EXTRA_TEXT)) {
			CharSequence commentText = intent
					.getCharSequenceExtra(Intent.EXTRA_TEXT);
			if (commentText != null && commentText.length() > 0) {
				savedNoteText = "" + commentText;
			} else
				savedNoteText = "";
		} else {
			savedNoteText = "";
		}
		dbHelper.open();
		// The entry is inserted in folder 0 with the default group before any image is handled, so
		// shared text alone still creates an entry.
		id = information.insertEntry(noteTitle, savedNoteText, timeMillis, defaultGroupId, 0L);
		if (id > 0) {

			if (intent.hasExtra(Intent.EXTRA_STREAM)) {
				String dataType = intent.getType();
				String mime = "";
				if (dataType != null) {
					// Keeps the part before the slash, so "image/jpeg" gives "image".
					mime = dataType.substring(0, dataType.indexOf("/"));
				}

				imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				String dataString = imageUri.toString();

				if (MyApp.debug)
					Log.e("ViewNote1", "Type: " + dataType + ", Stream: "
							+ imageUri);

				// Image
				if (mime.equals("image") && dataString.contains("content:")) {

					// Column names used below: index 4 is the title, 6 the display name and 1 the
					// file path.
					String imageCol[] = { "_id", "_data", "_size", "mime_type",
							"title", "date_added", "_display_name" };

					// A null projection returns every column the provider has; readColumn copes
					// with columns that are missing.
					Cursor imageCursor = this.getContentResolver().query(imageUri, null, null, null, null);

					if (imageCursor != null && imageCursor.moveToFirst()) {

						String columnName[] = imageCursor.getColumnNames();

						if (MyApp.debug) {
							for (int v = 0; v < imageCursor.getColumnCount(); v++) {
								Log.e("ViewNote1", "Column " + v + ": " + columnName[v]);
							}
						}

						// Check image title
						if (readColumn(imageCursor, imageCol[4]) != null) {
							title = readColumn(imageCursor, imageCol[4]);
						} else if (readColumn(imageCursor, imageCol[6]) != null) {
							title = readColumn(imageCursor, imageCol[6]);
						} else {
							title = "";
						}

						// Check image path
						if (readColumn(imageCursor, imageCol[1]) != null) {
							imagePath = readColumn(imageCursor, imageCol[1]);
							File file = new File(imagePath);

							// The path is used only if the file exists and lies outside the app's
							// private data directory.
							if (file.isFile() && !isInsidePrivateData(file)) {

								isImage = true;

							} else {
								Toast.makeText(this, "Error 400.Cannot import image!\n" + imagePath, Toast.LENGTH_LONG).show();
							}

						} else {
							isImage = false;
							imagePath = "";
						}

					} else {
						Toast.makeText(this, "Error 401\nCannot import image!",
								Toast.LENGTH_LONG).show();

					}

					if (imageCursor != null) {
						imageCursor.close();
					}

				} else if (mime.equals("image") && dataString.contains("file:")) {
					try {
						// Spaces are encoded as %20 so the URI constructor accepts paths that
						// contain them.
						URI uri = new URI(dataString.replace(" ", "%20"));
						File file = new File(uri);

						if (file.isFile() && !isInsidePrivateData(file)) {
							imagePath = file.getAbsolutePath();
							isImage = true;
						} else {

							Toast.makeText(this, "Error 403\nCannot import image!",
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast
								.makeText(
										this,
										"Error 404\nCannot import image!+\n"
												+ e.getMessage(),
										Toast.LENGTH_LONG).show();
					}

				}
				if (isImage) {
					File tempFile = new File(imagePath);
					// As with picked images, files outside the photo folder are copied in first
					// and the copy is stored; an empty title falls back to the file name.
					if (!(tempFile.getParent() + File.separator).contains(
							"/ZensaRoPro/photo/")) {
						String localPath = MediaFiles.importMediaFile(tempFile
								.getAbsolutePath(), 1, id);

						if (localPath != null) {
							if (title.length() == 0) {
								title = tempFile.getName();
							}
							dbHelper.insertItem(id, title, localPath, 1);
						} else {
							Toast.makeText(this,
									"Error 404\nFailed to bring image into local folder", Toast.LENGTH_LONG).show();

						}
					} else {
						if (title.length() == 0) {
							title = tempFile.getName();
						}
						dbHelper.insertItem(id, title, imagePath, 1);
					}

				}

			}

		} else {
			Toast.makeText(this, "Error 403\nCreation failed",
					Toast.LENGTH_LONG).show();
			// Insertion failed, so there is no entry to show and the activity closes.
			finish();
		}
		dbHelper.close();

		// Points the screen at the new entry and clears the quick-create inputs, so onResume loads
		// the entry instead of launching a picker.
		selectedId = id;
		quickCreateType = 0;
		extraTime = 0;
		selectedLabel = null;

	}

	/**
	 * Returns null when the column is absent or its value is null, so callers can try the next
	 * column.
	 */
	private static String readColumn(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
	}

	private boolean isInsidePrivateData(File file) {
		try {
			// Canonical paths resolve symbolic links and ".." segments; for example a shared path
			// /sdcard/../<dataDir>/f resolves inside the data directory and is rejected.
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// Equality or a prefix ending with the separator is needed, so a sibling directory
			// whose name only starts with the same text is not counted as inside.
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as inside, so callers reject the file.
			return true;
		}
	}

	/**
	 * synchronized keeps two runs from overlapping on the same activity.
	 */
	public synchronized void generateMissingThumbs() {
		
		if (MyApp.debug) Log.e("ViewNote1", "generateThmBck - start");
		MediaFiles mMediaManager = new MediaFiles(this);

		// The list and entry id are copied to locals, so a later reassignment of missingThumbs or
		// selectedId does not change a run already going.
		List<String> thumbs = missingThumbs;
		long entryId = selectedId;
		int size = thumbs.size();
		for (int i = 0; i < size; i++) {

			if (paused) {
				if (MyApp.debug)
					Log.e("ViewNote1", "mforceCloseThread:" + paused);
				break;
			}

			String imagePath = thumbs.get(i);
			int result = mMediaManager.createThumbnail(imagePath, entryId);
			
			if (MyApp.debug) Log.e("ViewNote1", "Created missing Thumb:" + result + ", " + imagePath);
			// Each thumbnail is followed by a garbage-collection request and a 200 ms pause, which
			// spreads the bitmap work out over time.
			System.gc();
			
			try { Thread.sleep(200); } catch (InterruptedException e) {}
		}
		
		if (MyApp.debug) Log.e("ViewNote1", "generateThmBck - end");
	}

    public void navigateEntry(int listType) {

        // Does nothing when no id array was passed; an action of -1 steps back and any other value
        // steps forward.
        if (selectedIdArray == null || selectedIdArray.length ==0) {
            return;
        }

        galleryPosition = -1;

        if (listType == -1) {
            selectedPosition--;
            // At either end the position is clamped and nothing reloads; for example at position 0
            // a step back stays at 0.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            } else {
                selectedId = selectedIdArray[selectedPosition];
                preprocessThumbs();
                loadEntry();
                refreshAttachments();
                onDataReady();
            }
        } else {
            selectedPosition++;
            if (selectedPosition >= selectedIdArray.length) {
                selectedPosition = selectedIdArray.length-1;
            } else {
                selectedId = selectedIdArray[selectedPosition];
                preprocessThumbs();
                loadEntry();
                refreshAttachments();
                onDataReady();
            }
        }
    }

    public void initViews() {
        // The layout must be set before any findViewById, and initToolbar creates the header views
        // that updateDateHeader fills.
        setContentView(R.layout.view_note1);
        initToolbar();

        folderView = (TextView) findViewById(R.id.tv_folder);

        reminderTagLayout = (LinearLayout) findViewById(R.id.ll_rem_tag);

        reminderView = (TextView) findViewById(R.id.tv_reminder);
        tagView = (TextView) findViewById(R.id.tv_tag);

        starView = (ImageView) findViewById(R.id.iv_star);
        titleView = (TextView) findViewById(R.id.tv_title);
        scrollView = (ScrollView) findViewById(R.id.sv_01);
        bodyView = (TextView) findViewById(R.id.tv_body01);
        attachmentGallery = (Gallery) findViewById(R.id.ga_01);
        sizePanel = (LinearLayout) findViewById(R.id.ll_size);
        scrollContainer = (LinearLayout) findViewById(R.id.ll_sc);

        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(textColor);
        titleView.setTypeface(StyleTables.loadTypeface(this, textTypeface));

        galleryLayoutOuter = (LinearLayout) findViewById(R.id.ln_01);
        // The gallery's animation duration is set to 2000 milliseconds.
        attachmentGallery.setAnimationDuration(2000);
        galleryLayoutInner = (LinearLayout) findViewById(R.id.ln_02);

        bodyView.setTextSize(bodyTextSize);

        bodyView.setTextColor(textColor);
        bodyView.setTypeface(StyleTables.loadTypeface(this, textTypeface));
        // Both texts can be selected for copying, since this screen does not edit them.
        titleView.setTextIsSelectable(true);
        bodyView.setTextIsSelectable(true);
        
        if (hyperlinkEnabled) {
            // With links enabled, web addresses, emails, phone numbers and map addresses in the
            // body become clickable.
            bodyView.setAutoLinkMask(Linkify.ALL);
        }

        // The size panel stays hidden until toggleSizePanel shows it.
        sizePanel.setVisibility(View.GONE);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewEntryScrollListener(this));
        
        // Touch listeners come last because they attach to the scroll view and body found above.
        setupTouchListeners();
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		android.support.v7.app.ActionBar mActionBar = getSupportActionBar();
		// The bar colour is the theme's palette entry; the custom header view replaces the
		// standard title.
		mActionBar.setBackgroundDrawable(new ColorDrawable(StyleTables.paletteColors[MyApp.defaultTheme]));
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mActionBarView = inflater.inflate(R.layout.view_note1_ab, null);
		mActionBar.setCustomView(mActionBarView);
		mActionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);

		dayView = (TextView) mActionBarView.findViewById(R.id.tv_day);
		dateView = (TextView) mActionBarView.findViewById(R.id.tv_date);
		timeView = (TextView) mActionBarView.findViewById(R.id.tv_time);

		dayView.setTextColor(Color.WHITE);
		dateView.setTextColor(Color.WHITE);
		timeView.setTextColor(Color.WHITE);

		// Tapping the date or time in the header opens the matching picker handlers.
		dateView.setOnClickListener(new ViewEntryDateClickListener(this));
		timeView.setOnClickListener(new ViewEntryTimeClickListener(this));
	}
	
    private void setupTouchListeners() {

        scrollView.setOnTouchListener(new ViewEntryPinchZoomListener(this));

        // The body listener and swipe gestures are set up only when there are entries to step
        // through; with swiping turned off mGestureDetector stays null.
        if (selectedIdArray != null && selectedIdArray.length !=0) {
            bodyView.setOnTouchListener(new ViewEntryTouchListener(this));
            if (swipeNextEnabled) {
                mGestureDetector = new GestureDetector(this, new ViewEntryGestureListener(this));
            } else
                mGestureDetector = null;
        }
	}

    public void loadEntry() {

        // finish only schedules the close, so for a missing entry the rest of this method still
        // runs on the returned note.
        note = entryDao.loadEntry(selectedId);
        
        if (note.entryId < 0) {
            Toast.makeText(this, R.string.noteedit_no_requested_note, Toast.LENGTH_LONG).show();
            finish();
        }

		// The tag checks must be set before updateReminderAndTags reads the checked description.
		tagList.setCheckedFromList(note.tagNames);
		updateFolderName();
		updateDateHeader();
		updateReminderAndTags();

		titleView.setText(note.title);
		bodyView.setText(note.body);

		if (MyApp.iconEnabled) {

			starView.setVisibility(View.VISIBLE);
			// The note's icon index selects the image from the emoticon table; the icon is hidden
			// entirely when icons are turned off.
			starView.setImageResource(EmoticonSettings.iconResIds[note.iconIndex]);

		} else {
			starView.setVisibility(View.GONE);
		}
	}


    public void refreshAttachments() {
        if (MyApp.debug) Log.e("ViewNote1", "refreshGa01 - start");

        // The previous cursor is closed before a new one is opened, so each refresh leaves only
        // one cursor open.
        if (attachmentCursor != null) {
            attachmentCursor.close();
        }

        String columns[] = ItemOperations.TYPE_NAMES;
        attachmentCursor = dbHelper.queryItemsByNote(columns, selectedId);

        int attachmentCount = attachmentCursor.getCount();
        ThumbnailCursorAdapter thumbnailAdapter = new ThumbnailCursorAdapter(this, R.layout.view_note1_item_detail1, attachmentCursor);
        attachmentGallery.setAdapter(thumbnailAdapter);

        // The saved position is restored only when it still indexes a row, for example 2 when
        // there are 3 attachments.
        if (galleryPosition >= 0 && galleryPosition < attachmentCount) {
            attachmentGallery.setSelection(galleryPosition, true);
        }

        // The gallery and both wrapper layouts are hidden together when the entry has no
        // attachments.
        updateGalleryVisibility();
	}

    public void updateGalleryVisibility() {
        if (attachmentCursor == null || attachmentCursor.getCount() == 0) {
            galleryLayoutOuter.setVisibility(View.GONE);
            galleryLayoutInner.setVisibility(View.GONE);
			attachmentGallery.setVisibility(View.GONE);

		} else {
            galleryLayoutOuter.setVisibility(View.VISIBLE);
            galleryLayoutInner.setVisibility(View.VISIBLE);
			attachmentGallery.setVisibility(View.VISIBLE);
		}

	}

    public void updateDateHeader() {

		String week, date, time;
        // Portrait uses a short weekday and a short date, landscape the full weekday and long
        // date; every part is shown in upper case.
        if (display.getWidth() < display.getHeight()) {

			week = DateUtils2.formatPattern(this, "EE", note.created);
			date = DateUtils2.formatShortDate(MyApp.dateFormat, note.created);
			time = DateUtils2.formatTime(MyApp.timeFormat, note.created, "h:mm");

		} else {

			week = DateUtils2.formatPattern(this, "EEEEE", note.created);
			date = DateUtils2.formatLongDate(this, note.created);
			time = DateUtils2.formatTime(MyApp.timeFormat, note.created, "h:mm");

		}

		dayView.setText(week.toUpperCase());
		dateView.setText(date.toUpperCase());
		timeView.setText(time.toUpperCase());

	}

    public void updateFolderName() {
		LabelOper folderOperations = new LabelOper(this, dbHelper);
		// The folder name is looked up from note.lastUpdated, the same value the folder picker
		// preselects.
		String currentFolderName = folderOperations.getLabelName(note.lastUpdated);
		folderView.setText(currentFolderName);
	}

    public void updateReminderAndTags() {
		boolean hasReminder = false;
		boolean hasTags = false;

		// Only a reminder still in the future is shown; past ones are hidden.
		if (note.reminderTime > System.currentTimeMillis()) {

			String reminderText = DateUtils2.formatCompactDate(MyApp.dateFormat, note.reminderTime)
			+ " " + DateUtils2.formatPattern(this, "EE", note.reminderTime)
			+ ", " + DateUtils2.formatTime(MyApp.timeFormat, note.reminderTime, "h:mm");
			
			reminderView.setVisibility(View.VISIBLE);
			reminderView.setText(reminderText);

			// The reminder sub-type picks the icon: 0 gives one icon and any other value the
			// second.
			int resourceId = note.subType == 0 ? R.drawable.ic_tiny_notif1_orange : R.drawable.ic_tiny_notif2_orange;
			Drawable iconDrawable = getResources().getDrawable(resourceId);

			reminderView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

			hasReminder = true;

		} else {
			reminderView.setVisibility(View.GONE);
		}

		String tagText = tagList.getCheckedDesc();
		if (tagText != null && tagText.length() > 0) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(tagText);
			hasTags = true;
		} else {
			tagView.setVisibility(View.GONE);
		}

		// The shared row is hidden only when neither the reminder nor the tags are visible.
		if (hasReminder == false && hasTags == false) {
			reminderTagLayout.setVisibility(View.GONE);
		} else {
			reminderTagLayout.setVisibility(View.VISIBLE);
		}

	}

    public void onDataReady() {}

    public void dismissDialogs() {

        // Removing the managed dialogs makes them rebuild from current data on their next show;
        // the two date and time picker fragments are dismissed separately.
        removeDialog(0);
        removeDialog(42);
        removeDialog(3);
        removeDialog(5);
        removeDialog(11);
        removeDialog(12);
        removeDialog(13);
        removeDialog(14);
        removeDialog(31);
        removeDialog(33);
        removeDialog(35);

        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }

        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
        }
    }

    // Collects image attachments whose thumbnails are missing and generates them in the background
    public void preprocessThumbs() {
    	
        if (MyApp.debug) Log.e("ViewNote1", "preprocessing001: start");
        missingThumbs = new ArrayList<String>();

        String fileUri;
        File imageFile, thumbFile;

        
        String columns[] = new String[] { "desc1" };
        // Reads only the desc1 column of this entry's items, passing "0,1" to the ordered query.
        Cursor cursor = dbHelper.queryItemsByNoteOrdered(columns, selectedId, "0,1");

        				int totalImages = cursor.getCount();
        				
        				for (int i = 0; i < totalImages; i++) {
        					
        					cursor.moveToPosition(i);
        					
        					// Each stored value is turned into a file path with kind 1 before it
        					// is checked on disk.
        					fileUri = MediaFiles.resolveMediaPath(1, cursor.getString(0));
        					
        					if (MyApp.debug) {
        						Log.e("ViewNote1", "preprocessing001: fileuri:" + fileUri);
        					}
        					
        					imageFile = new File(fileUri);
        					thumbFile = new File(MyApp.thumbDir, selectedId + "_" + imageFile.getName());
        					
        					// Empty files are deleted: an empty image then fails isFile and is
        					// skipped, while an empty thumbnail counts as missing and is
        					// regenerated.
        					if (imageFile.isFile() && imageFile.length() == 0) {
        						FileUtils.delete(imageFile);
        					}
        					
        					if (thumbFile.isFile() && thumbFile.length() == 0) {
        						FileUtils.delete(thumbFile);
        					}
        					
        					if (imageFile.isFile()  && !thumbFile.isFile()) {
        						
        						missingThumbs.add(fileUri);
        						
        						if (MyApp.debug) {
        							Log.e("ViewNote1", "preprocessing001: thumb:" + fileUri);
        						}
        					}
        				}
        				
        				cursor.close();
		
		if (MyApp.debug) Log.e("ViewNote1", "preprocessing001: missingCount:" + missingThumbs.size());
		
		// The background thread starts only when at least one thumbnail is missing.
		if (missingThumbs.size() > 0) {
			new ViewEntryLoadThread(this).start();
		}
	}

    // Return point when the dialog asks for a new tag
    public void onNewTagCreated(String tagName) {
        // On success the label list is reloaded and the tag picker is rebuilt so the new tag
        // appears.
        if (tagDao.addMaster(tagName)) {
            tagList = tagDao.getLabels();
            removeDialog(42);
            showDialog(42);
        } else {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // Return point when the dialog asks for a new folder
    public void onNewFolderCreated(String folderName) {
        int groupId = 0;
        int ranking = 0;
        // A positive return is the folder id; dialog 44 is then rebuilt, and
        // createFolderPickerDialog reloads the folder list.
        long success = folderDao.getOrCreateLabel(0, folderName, 0L);
        if (MyApp.debug) Log.e("ViewNote1", "processFolderNew: " + groupId + ", " + ranking + ", " + success);
        if (success > 0) {
            removeDialog(44);
            showDialog(44);
        } else {
            Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
        }
    }

	private void openEditor() {
		Intent intent = new Intent(this, EditEntry.class);
		intent.putExtra("mSelectedId", selectedId);
		// The editor is not started for a result; the entry is reloaded by onResume when the user
		// comes back.
		startActivity(intent);
	}

	final void scheduleReminder() {
		long entryId = selectedId;
		long reminderTime = note.reminderTime;
		int subType = note.subType;
		long created = note.created;
		
		// The reminder picker gets the entry id, its current reminder time, sub-type and creation
		// time.
		reminderScheduler.launchAlarmPickr(entryId, reminderTime, subType, created);
	}

      private void openShortcutSettings() {
            // The request code 23980 matches the check in onActivityResult that rebuilds the
            // shortcut bar.
            startActivityForResult(new Intent(this, PrefShortcut2.class), 23980);
        }

    private void toggleSizePanel() {

		// Hiding the panel removes its three click listeners, and showing it attaches new ones.
		if (sizePanel.getVisibility() == View.VISIBLE) {

			sizePanel.findViewById(R.id.iv_prev).setOnClickListener(null);
			sizePanel.findViewById(R.id.iv_here).setOnClickListener(null);
			sizePanel.findViewById(R.id.iv_next).setOnClickListener(null);
			sizePanel.setVisibility(View.GONE);

		} else {

			sizePanel.setVisibility(View.VISIBLE);
			sizePanel.findViewById(R.id.iv_prev).setOnClickListener(new ViewEntryButtonClickListener(this));
			sizePanel.findViewById(R.id.iv_here).setOnClickListener(new ViewEntryOptionClickListener(this));
			sizePanel.findViewById(R.id.iv_next).setOnClickListener(new ViewEntryMenuClickListener(this));

		}

	}

    final void adjustTextSize(int p) {

		// Example with defaults 20 and 16: two presses of iv_next give 22 and 18, one press of
		// iv_prev gives 19 and 15, and iv_here returns to 20 and 16. Both sizes always move
		// together.
		if (p == R.id.iv_prev) {
			titleTextSize--;
			bodyTextSize--;
		} else if (p == R.id.iv_here) {
			titleTextSize = defaultTitleSize;
			bodyTextSize = defaultBodySize;
		} else {
			titleTextSize++;
			bodyTextSize++;
		}

		titleView.setTextSize(titleTextSize);
		bodyView.setTextSize(bodyTextSize);

	}

	public void onMenuAction(int action) {
		// Action codes 0 to 8: 0 shows dialog 11, the attachment picker; 4 shows dialog 0, the
		// delete-entry confirmation; 7 and 8 step to the previous and next entry.
		switch (action) {
        case 0:
            showDeleteDialog();
            break;
		case 1:
			toggleSizePanel();
			break;
		case 2:
			openEditor();
			break;
		case 3:
			removeDialog(42);
			showDialog(42);
			break;
		case 4:
			removeDialog(0);
			showDialog(0);
			break;
		case 5:
			removeDialog(5);
			showDialog(5);
			break;
		case 6:
			scheduleReminder();
			break;
		case 7:
			navigateEntry(-1);
			break;
		case 8:
			navigateEntry(1);
			break;
		}
	}
}
