/*
 * Adds and deletes entry attachments, keeping database rows and files on disk in step. Types 0 and
 * 1 also have thumbnails removed through MediaFiles. Types 6 and 7 store a numeric row id in the
 * path field, pointing into a second table, and the other types point at media files resolved by
 * MediaFiles.resolveMediaPath. Each delete method clears files or linked rows first, deletes the
 * item rows last, and returns the database delete count.
 */
package com.garlevia.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.britenex.share.utils.DialogUtils;
import com.garlevia.R;

import java.io.File;

public class ItemOperations {

  public static final String[] TYPE_NAMES = DiaryDatabase.itemColumns;
  /**
   * TYPE_ICONS and TYPE_LABELS both have eight entries in the same order, so one index picks an
   * icon and its matching label.
   */
  public static final int[] TYPE_ICONS = {
    R.drawable.ic_type_camera,
    R.drawable.ic_type_image,
    R.drawable.ic_type_video,
    R.drawable.ic_type_voice,
    R.drawable.ic_type_audio,
    R.drawable.ic_type_file,
    R.drawable.ic_type_task,
    R.drawable.ic_type_expn
  };
  
  // labels for ItemData
  public static final String[] TYPE_LABELS = {
    "Photo capture",
    "Images in gallery",
    "Video",
    "Voice recording",
    "Audio",
    "File",
    "Task list",
    "Expense list"
  };
  
  private DiaryDatabase db;
  private Context context;
  private MediaFiles fileHelper;
  
  public ItemOperations(Context c, DiaryDatabase d) {
    db = d;
    context = c;
    // The instance is needed only for deleteThumbnails; resolveMediaPath and deleteFile are called
    // statically.
    fileHelper = new MediaFiles(context);
  }
  
  public long addItemFromData(ItemData data) {
    // Passes fullPath rather than fileUri, so addItem receives the absolute path it may shorten.
    return addItem(data.entryId, data.title, data.fullPath, data.type);
  }
  
  /**
   * Photos and images (0, 1) under /ZensaRoPro/photo/ and voice and audio (3, 4) under
   * /ZensaRoPro/voice/ are stored by file name only. For example,
   * ".../ZensaRoPro/photo/a.jpg" is stored as "a.jpg". Other paths are stored as given. path
   * must not be null, because new File(null) throws.
   */
  public long addItem(long entryId, String title, String path, int type) {
    
    String item = path;
    
    // check for item paths to reformat to relative path
    if (type == 0 || type == 1) {
      
      File imgfile = new File(path);
      // isFile() is false for a missing path, so a file that does not exist yet is stored with its
      // full path.
      if (imgfile != null && imgfile.isFile() && imgfile.getAbsolutePath().contains("/ZensaRoPro/photo/")) {
        item = imgfile.getName();
      }
      
    } else if (type == 4 || type == 3 ) {
      
      File audiofile = new File(path);
      if (audiofile != null && audiofile.isFile() && audiofile.getAbsolutePath().contains("/ZensaRoPro/voice/")) {
        item = audiofile.getName();
      }
    }
    
    // Returns whatever insertItem returns for the new row.
    return db.insertItem(entryId, title, item, type);
  }

  public boolean fileExists(int type, String path) {

    boolean fileExists;
    // For types 6 and 7 the path holds a row id, converted with DialogUtils.toLong, and the item
    // exists when the query returns at least one row.
    if (type == 6 || type == 7) {
      
      Cursor c = db.queryZtblById(DiaryDatabase.ztblAllColumns, DialogUtils.toLong(path));
      fileExists = c.moveToFirst();
      c.close(); 
      
    } else {
      
      String fileFullPath = MediaFiles.resolveMediaPath(type, path);
      // Other types exist only if the resolved path is a regular file; a directory counts as
      // missing.
      fileExists = (new File(fileFullPath).isFile());
    }
    return fileExists;
  }
  
  public int deleteItemData(ItemData data) {
    return deleteItem(data.entryId, data.id, data.type, data.fullPath);
  }
  
  // delete item only, not touching original pic
  // params: entryId, itemId, type, fileFullPath
  public int deleteItem(long entryId, long id, int type, String fileFullPath){
    
    // Only types 0 and 1 have thumbnails removed; the original file of every type stays on disk.
    if (type != 6 && type != 7 && (type == 0 || type == 1)) {
      
      int iDeleted = fileHelper.deleteThumbnails(fileFullPath, entryId );
      
      if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted attached thm: " + id + " / " + iDeleted + " / " + fileFullPath );
    }
    
    // delete db
    return db.deleteItem(id);
  }
  
  public int deleteItemWithOrig(ItemData data) {
    return deleteAttachWithOrig(data.entryId, data.id, data.type, data.fullPath);
  }
  
  public int deleteAttachWithOrig(long entryId, long id, int type, String fileFullPath){

    if (type != 6 && type != 7) {

      if(type == 0 || type == 1 ){
        // delete thumbnails, param: fullpath, entryid
        int iDeleted = fileHelper.deleteThumbnails(fileFullPath, entryId);
        if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted attached thm: " + id + " / " + iDeleted + " / " + fileFullPath );
      }
      
      String fileFullPath1 = MediaFiles.resolveMediaPath(type, fileFullPath);
      
      // delete original image
      boolean deleted = MediaFiles.deleteFile(fileFullPath1);
      if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted original img: " + id + " / " + deleted + " / " + fileFullPath1 );
      
    } else {
      
      // For types 6 and 7 the path must be numeric, since Long.parseLong throws
      // NumberFormatException before any row is deleted. Rows whose zint3 equals the id are
      // removed before the row itself.
      long checklistId = Long.parseLong(fileFullPath);
      db.deleteZtblByZint3(checklistId);
      db.deleteZtblById(checklistId);
      
    }
    
    int deleteCount = db.deleteItem(id);
    if(MyApp.debug)Log.e("ItemOper", "deleteAttachWithOrig: deleteCount: " + deleteCount);
    return deleteCount;
  }
  
  public int deleteAllEntries() {
    String[] columns = {
      "_id",
      "seq",
      "desc1",
      "noteid"
    };
    
    // Selects items marked "T"; files are removed row by row, then all trashed item rows go in one
    // call.
    Cursor c = db.queryItemsByTrash(columns, "T");
    
    int itemCount = c.getCount();
    
    for(int i=0; i<itemCount; i++){
      
      c.moveToPosition(i);
      
      long id = c.getLong(0);
      int type = c.getInt(1);
      // Types 6 and 7 keep the raw stored value instead of a resolved media path.
      String fileFullPath = (type == 6 || type == 7) ? c.getString(2) : MediaFiles.resolveMediaPath(type, c.getString(2));
      long entryId = c.getLong(3);
      
      // delete attached thumbnails
      if(type == 0 || type == 1 ){
        
        int iDeleted = fileHelper.deleteThumbnails(fileFullPath, entryId);
        if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted thumb: " + id + " / " + iDeleted + " / " + fileFullPath );
      }
      
      // delete original image
      boolean deleted = MediaFiles.deleteFile(fileFullPath);        
      if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted orig: " + id + " / " + deleted + " / " + fileFullPath );
    }
    c.close();
    
    
    // The count comes from deleteItemsOfTrashed, not from the number of files removed.
    return db.deleteItemsOfTrashed();
  }
  
  
  public int deleteEntry(long id) {
    
    String[] columns = {
      "_id",
      "seq",
      "desc1"
    };
    // select only photo, image, voice and audio items
    Cursor c = db.queryItemsByNoteOrdered(columns, id, "0,1,3,4");
    int itemCount = c.getCount();
    
    for(int i=0; i<itemCount; i++){
      
      c.moveToPosition(i);
      
      long itemId = c.getLong(0);
      int type = c.getInt(1);
      String fileFullPath = MediaFiles.resolveMediaPath(type, c.getString(2));
      
      // delete attached thumbnails
      if(type == 0 || type == 1 ){
        
        // The note id serves as the entry id for the thumbnail lookup.
        int iDeleted = fileHelper.deleteThumbnails(fileFullPath, id);
        if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted thumb: " + itemId + " / " + iDeleted + " / " + fileFullPath );
      }
      
      // delete original image
      boolean deleted= MediaFiles.deleteFile(fileFullPath);        
      if(MyApp.debug)Log.e("ItemOper", "Delete entry - deleted orig: " + itemId + " / " + deleted + " / " + fileFullPath );
    }
    // The cursor is closed before the item rows are deleted.
    c.close();
    
    return db.deleteItemsByNote(id);
  }
  
}
