/*
 * Holds labels as a list of LabelItem objects read from a cursor. Their checked flags are set from
 * a comma-separated string or a list by exact name match, and the checked names are joined into
 * comma-separated strings. The names and flags can also be copied out as arrays. With the
 * no-argument constructor items stays null; the string getters then return "" and the array
 * getters return null.
 */
package com.garlevia.data;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LabelList {
  
  public List<LabelItem> items;
  
  public LabelList() {
  }
  
  public LabelList(Cursor labelCur) {
    int labelCount = labelCur.getCount(); 
    items = new ArrayList<LabelItem>();
    
    for (int i=0; i<labelCount; i++){
      labelCur.moveToPosition(i);
      LabelItem item = new LabelItem(this);
      // The name must be in column 0 and the id in column 1.
      item.name = labelCur.getString(0);
      item.id = labelCur.getInt(1);
      item.checked = false;
      items.add(item);
    }
  }
  
  public void setCheckedFromString(String s) {
    // Null is treated as "", which splits into one empty string, so every item becomes unchecked
    // unless one has an empty name.
    s = s==null?"":s;
    if(items != null && items.size() > 0){
      List<String> list = new ArrayList<String>();
      String[] stringArray = s.split(",");
      if(stringArray != null && stringArray.length > 0){
        for(String l : stringArray){
          list.add(l);
        }
      }
      
      setCheckedFromList(list);
    }
  }
  
  public void setCheckedFromList(List<String> list) {

    list = list==null?new ArrayList<String>():list;
    
    if(items != null && items.size() > 0){
      int x = items.size();
      for(int i=0; i < x; i++){
        // Every item's flag is rewritten, so names not in the list become unchecked.
        items.get(i).checked = list.contains(items.get(i).name);
      }
    }
  }
  
  // return comma separated names of checked items
  public String getCheckedIdString() {
    // Builds the same comma-joined string of checked names as getCheckedDesc; the ids are not
    // used.
    StringBuilder checkedStr = new StringBuilder();
    if(items != null && items.size() > 0){

      int x = items.size();
      for (int i = 0 ; i < x; i ++){

        if (items.get(i).checked){
          if(checkedStr.length() > 0) checkedStr.append(",");
          checkedStr.append( items.get(i).name);
        }
      }
    }
    if(MyApp.debug)Log.e("LabelData1", "getLabelidString: " + checkedStr.toString());
    return checkedStr.toString();
  }
  
  // return comma separated label names
  public String getCheckedDesc() {
    StringBuilder checkedStr = new StringBuilder();
    if(items != null && items.size() > 0){

      int x = items.size();
      for (int i = 0 ; i < x; i ++){

        if (items.get(i).checked){
          if(checkedStr.length() > 0) checkedStr.append(",");
          checkedStr.append(items.get(i).name);
        }
      }
    }
    if(MyApp.debug)Log.e("LabelData1", "getLabelDesc: " + checkedStr.toString());
    return checkedStr.toString();
  }


  public String[] getLabelNames(){
    String[] array = null;
    
    // Returns null, not an empty array, when there are no items, so callers must check for null.
    if(items != null && items.size() > 0){
      int x = items.size();
      array = new String[x];
      for(int i=0; i< x; i++){
        array[i] = items.get(i).name;
      }
    }
    return array;
  }
  
  public boolean[] getCheckedFlags(){
    boolean[] array = null;
    
    if(items != null && items.size() > 0){
      int x = items.size();
      array = new boolean[x];
      for(int i=0; i< x; i++){
        array[i] = items.get(i).checked;
      }
    }
    return array;
  }
  
}
