/*
 * Keeps labels as three parallel arrays (names, integer ids, checked flags) filled from a cursor.
 * A saved comma-separated string or a list sets the flags by exact name match, and the checked
 * names are joined back into a comma-separated string. The arrays stay null until loadLabels sees
 * at least one row, and the other methods do nothing when labels is null or empty.
 */
package com.garlevia.data;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LabelData {

  public String[] labels;
  public int labelIds[];
  public boolean[] checked;

  public LabelData(){
  }

  public LabelData(Cursor labelCur, int labelColIndex, int labelIdColIndex){
    loadLabels(labelCur, labelColIndex, labelIdColIndex);
  }

  public void loadLabels(Cursor labelCur, int labelColIndex, int labelIdColIndex){

    int labelCount = labelCur.getCount(); 
    // With zero rows the arrays are neither created nor replaced, so any earlier values stay.
    if(labelCount > 0){

      labels = new String[labelCount];
      checked = new boolean[labelCount];
      labelIds = new int[labelCount];


      for (int i=0; i<labelCount; i++){
        labelCur.moveToPosition(i);
        labels[i] = labelCur.getString(labelColIndex);   
        labelIds[i] = labelCur.getInt(labelIdColIndex);   
        checked[i] = false;
      }
    }
  }

  /**
  setCheckedFromString, using comma separated inputstring
  **/
  public void setCheckedFromString(String stringSaved) {
    
    if(labels != null && labels.length > 0){
      
      if(stringSaved != null){
        
        // split keeps inner empty pieces but drops trailing ones; for example "a,,b," gives "a",
        // "", "b". Names are compared whole, so " b" with a leading space does not match "b".
        String[] stringArray = stringSaved.split(",");
        if(stringArray != null){
          
          List<String> list = new ArrayList<String>();
          // add each labels, then set checked
          for(String s : stringArray){
            try{
              list.add(s);
            }catch(Exception e){
            }
          }
          setCheckedFromList(list);
        }
      }
    }
  }

  public void setCheckedFromList(List<String> stringList) {

    if(labels != null && labels.length > 0){

      if(stringList != null){
        for (int i = 0 ; i < labels.length; i ++){
          // Every flag is rewritten, so labels missing from the list become unchecked.
          checked[i] = stringList.contains(labels[i]);
          if(MyApp.debug)Log.e("LabelData", "statSingle: " + labels[i] + ":" + checked[i]);
        }
      }
    }

  }


  // return comma separated labels, selected by checked boolean[]
  public String getCheckedDesc() {
    StringBuilder checkedStr = new StringBuilder();
    if(labels != null && labels.length > 0){

      for (int i = 0 ; i < labels.length; i ++){

        if (checked[i]){
          // A comma goes only before the second and later names; with a, b, c and only a and c
          // checked the result is "a,c".
          if(checkedStr.length() > 0) checkedStr.append(",");
          checkedStr.append(labels[i]);
        }
      }
    }
    if(MyApp.debug)Log.e("LabelData", "getLabelDesc: " + checkedStr.toString());
    return checkedStr.toString();
  }


}
