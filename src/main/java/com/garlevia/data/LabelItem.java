/*
 * One selectable label: its name, id, checked flag and the LabelList that owns it.
 */
package com.garlevia.data;

public class LabelItem {

  public String name;
  public int id;
  public boolean checked;
  
  final LabelList owner;
  
  public LabelItem(LabelList owner) {
    this.owner = owner;
  }
  
}
