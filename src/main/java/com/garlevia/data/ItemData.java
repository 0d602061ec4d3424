/*
 * Holds one attachment row. loadFromCursor copies five columns by position and derives fullPath
 * from the type and stored uri through MediaFiles.resolveMediaPath. reset sets both ids to -1 and
 * the strings to empty.
 */
package com.garlevia.data;

import android.database.Cursor;
import android.util.Log;

public class ItemData {

  public long id;
  public String title;
  public String fileUri; // stored uri
  public String fullPath; // image full path
  public int type;
  public long entryId; // parent

  public ItemData() {
    reset();
  }
  
  public ItemData(Cursor c) {
    reset();
    loadFromCursor(c);
  }
  
  public void reset() {
    id = -1;
    title = "";
    fileUri = "";
    type = 0;
    entryId = -1;
    fullPath = "";
  }


  /**
   * Columns are read by index, so the cursor must be ordered id, type, uri, title, entry id.
   */
  public void loadFromCursor(Cursor i) {

    id = i.getLong(0);
    type = i.getInt(1);
    fileUri = i.getString(2);
    title = i.getString(3);
    entryId = i.getLong(4);

    if(MyApp.debug)Log.e("ItemData", this.toString());
    fullPath = MediaFiles.resolveMediaPath(type, fileUri);
  }



  @Override
  public String toString() {
    return "id: " + id + "\n" +
     "type: " + type + "\n" +
     "fileuri: " + fileUri + "\n" +
     "fileFullPath: " + fullPath + "\n" +
     "title: " + title + "\n" +
     "entryid: " + entryId + "\n";
  }

}
