/*
 * Static helpers that build explicit Intents for the app's screens and services, fill them with
 * the string-keyed extras those targets read, and start them from the given Activity. They share
 * no state and can be called in any order. startViewEntry hands off to startViewEntryInFolder with
 * folder 0, and startExportEntry hands off to startGDocsUpload with a fixed format and mode.
 * createPrefHelpIntent and createShareIntent return the Intent without starting it, so the caller
 * chooses how and when to launch it.
 */
package com.garlevia.data;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zensaro.share.ShareConfig;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefHelpV2;
import com.garlevia.EditEntry;
import com.garlevia.ListEntry;
import com.garlevia.ListFolder;
import com.garlevia.ListImportFile2;
import com.garlevia.ListTop;
import com.garlevia.PrefBackupConfig10;
import com.garlevia.PrefShortcut1;
import com.garlevia.ViewEntry;
import com.britenex.garlevia.mod.googleapi.UploaderBlogger;
import com.britenex.garlevia.mod.googleapi.UploaderGDocsServiceV2;

public class IntentLauncher {

	public static void startListTop(Activity context){
		Intent intent = new Intent(context, ListTop.class);
    // FLAG_ACTIVITY_CLEAR_TOP makes an existing ListTop in the task come forward with the
    // activities above it finished, instead of a second ListTop being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
	}
	
  public static void startPrefAccounts(Activity context) {
    Intent intent = new Intent(context, PrefAccounts.class);
        // These are boolean switches read by PrefAccounts: the first two are set true and the four
        // below are set false.
        intent.putExtra("mExtraGlOa", true);
        intent.putExtra("mExtraDbOn", true);
        // disable other accounts
        intent.putExtra("mExtraQzOn", false);
        intent.putExtra("mExtraFbOn", false);
        intent.putExtra("mExtraTwOn", false);
        intent.putExtra("mExtraCrOn", false);
        
    context.startActivity(intent);
  }
  
  public static void startBloggerUpload(Activity context, long selectedIds, String blogLabels, String title, String body, String[] imgArray){

    // Only the id, labels and title are logged; the body and image paths are left out of the log.
    if (ShareConfig.debug) {
      Log.e("Item1", "startUploaderGDocs:\n" + 
        "entryId: " + selectedIds + "\n" +
        "label: " + blogLabels + "\n" +
        "title: " + title + "\n");
    }


    Intent intent = new Intent(context, UploaderBlogger.class);
    // A single long id goes under mSelectedId, not an array.
    intent.putExtra("mSelectedId", selectedIds);
    
        intent.putExtra("mExtraBloggerLabel", blogLabels);
        intent.putExtra("mExtraBloggerTitle", title);
        intent.putExtra("mExtraBloggerBody", body);
        intent.putExtra("mExtraBloggerImage", imgArray);
    context.startActivity(intent);
  }

  
	/**
	 * Puts the same five extras as createPrefHelpIntent, so a change to one extra must be made in
	 * both methods.
	 */
	public static void startPrefHelp(Activity context, int type) {

    Intent intent = new Intent(context, PrefHelpV2.class);

    // SHARE
    intent.putExtra("mExtraHelpMsgType", type);
    // Mode, package and id are fixed constants; only the message type and MyApp.language change
    // from call to call.
    intent.putExtra("mExtraHelpAppMode", 2);
    intent.putExtra("mExtraHelpAppPckg", "com.britenex.garlevia");
    intent.putExtra("mExtraHelpAppId", "zensaro");
    // MyApp.language is read when the intent is built, so the help screen gets whatever language
    // is current at that moment.
    intent.putExtra("mExtraHelpLanguage", MyApp.language);
    
    context.startActivity(intent);
    
  }
  
  public static Intent createPrefHelpIntent(Activity context, int type) {

    Intent intent = new Intent(context, PrefHelpV2.class);

    // SHARE
    intent.putExtra("mExtraHelpMsgType", type);
    intent.putExtra("mExtraHelpAppMode", 2);
    intent.putExtra("mExtraHelpAppPckg", "com.britenex.garlevia");
    intent.putExtra("mExtraHelpAppId", "zensaro");
    intent.putExtra("mExtraHelpLanguage", MyApp.language);
    
    return intent;
  }
  
  public static void startPrefShortcut(Activity context) {
    Intent intent = new Intent(context, PrefShortcut1.class);
    context.startActivity(intent);
  }

  public static void startListEntry(Activity context, String label){
    Intent intent = new Intent(context, ListEntry.class);
      // Display mode 0 is always sent together with the label string.
      intent.putExtra("mSelectedDispMode", 0);
    intent.putExtra("mSelectedLabel", label);
    context.startActivity(intent);
  }


  public static void startListFolder(Activity context, long selectedFolder){

    Intent intent = new Intent(context, ListFolder.class);
    // The folder id is a long extra under mSelectedLabel, so ListFolder must read it as a long,
    // while other methods here put a String under the same key.
    intent.putExtra("mSelectedLabel", selectedFolder);
    context.startActivity(intent);

  }


  
  public static void startImportFile(Activity context, String path, long existingYearSelOrigDisplayed, String language, String deleteDoneItem){
  
    Intent intent = new Intent(context, ListImportFile2.class);
    intent.putExtra("mSelectedAbsolutePath", path);
      // Optional extras are added only when set: a year value of 0 or less, or a null language or
      // deleteDoneItem, leaves that key out of the intent entirely.
      if(existingYearSelOrigDisplayed > 0){
        intent.putExtra("mExtraImportParamL1", existingYearSelOrigDisplayed);
      }
      
      
      if(language != null){
        intent.putExtra("mExtraImportParamS1", language);
      }
      
      if(deleteDoneItem != null){
        intent.putExtra("mExtraImportParamS2", deleteDoneItem);
      }
      
    context.startActivity(intent);
  }
  
  public static void startViewEntry(Activity context, int quickCreate, long timestamp, String itemPath, int markerid){
    // Same as the folder variant with folder id 0.
    startViewEntryInFolder(context, quickCreate, timestamp, itemPath, markerid, 0);
  }


  public static void startViewEntryInFolder(Activity context, int quickCreate, long timestamp, String itemPath, int markerid, long folderId){
  
    Intent i = new Intent(context, ViewEntry.class);
        // mSelectedId is always -1L here; the L keeps it a long extra, the same type
        // startViewEntries and startEditEntry use for this key.
        i.putExtra("mSelectedId", -1L);
        i.putExtra("mQuickCreate", quickCreate);

        // A timestamp of 0 or less, or a null path, leaves those extras out.
        if(timestamp > 0)i.putExtra("mExtraTime", timestamp);
        if(itemPath != null)i.putExtra("mSelectedLabel", itemPath);
        // Any marker id below -1 is sent as -1, so the receiver only sees -1 or a value of 0 or
        // more; for example -5 becomes -1 and 3 stays 3.
        if(markerid > -1){
          i.putExtra("mExtraMarkerid", markerid);
        }else{
          i.putExtra("mExtraMarkerid", -1);
        }
        // The folder id is always put, including the 0 passed by startViewEntry.
        i.putExtra("mSelectedFolder", folderId);
        
    context.startActivity(i);
  }

	public static void startViewEntries(Activity context, long selectedFolderIdArray[], int selectedPosition, long currentNoteId){

		Intent intent = new Intent();
		intent.setClass(context, ViewEntry.class); 
	      
		// The receiver gets the whole id array, the position within it and the id of the current
		// note.
		intent.putExtra("mSelectedNoteIdArray", selectedFolderIdArray);
		intent.putExtra("mSelectedNotePosition", selectedPosition);
		intent.putExtra("mSelectedId", currentNoteId);
	      
		context.startActivity(intent);
	}

	public static void startEditEntry(Activity context, long selectedNote){

    Intent i = new Intent();
    i.setClass(context, EditEntry.class); 
        
    i.putExtra("mSelectedId", selectedNote);
        
    context.startActivity(i);
	}

  public static void startPrefBackupConfig(Activity context, boolean includePhoto){
    Intent intent = new Intent(context, PrefBackupConfig10.class);
    intent.putExtra("mExtraIncludePhoto", includePhoto);
    context.startActivity(intent);
  }

   /**
   GENERAL PURPOSE 
   **/
  public static void startGDocsUpload(Activity context, int exportFormat, int dispMode, String selectedNote, String selStr, String selArgs[], String dispMsg){
  
    Intent intent = new Intent(context, UploaderGDocsServiceV2.class);
    
    // The two flags are distinct single bits, so adding them gives the same value as OR-ing them.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.putExtra("mExtraExportFormat", exportFormat);
    intent.putExtra("mSelectedDispMode", dispMode);
    intent.putExtra("mSelectedLabel", selectedNote);
    
    intent.putExtra("mExtraSearchSelStr", selStr);
    intent.putExtra("mExtraSearchSelArgs", selArgs);
    intent.putExtra("mExtraSearchSelDesc", dispMsg);
    
    // Started as a service rather than an activity, so no screen opens; the Toast below only
    // confirms the start, not that the upload finished.
    context.startService(intent);
    
    Toast.makeText(context, "Background job started", Toast.LENGTH_SHORT).show();
  }

  public static void startExportEntry(Activity context, long selectedId, String exportTitle){

    // A single-entry export uses format 4, display mode 1, no label, and a selection built from
    // the id; for example id 42 gives "_id=42", so the selection args are null.
    startGDocsUpload(context, 4, 1, null, "_id=" + selectedId, null, exportTitle);

  }
  
  
  public static Intent createShareIntent(){

    // ACTION_SEND with text/plain lets the system chooser offer any app that takes plain text; the
    // subject and text are fixed strings.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, "Try Orange Diary");
    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.britenex.garlevia");
    return intent;
  }

    /**
  END GENERAL PURPOSE 
  **/



}
