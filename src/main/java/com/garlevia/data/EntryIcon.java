package com.garlevia.data;

import android.graphics.drawable.Drawable;

//Emoticon additional info for list

public class EntryIcon {

// ATTRIBS
public int iconIndex, count;
public Drawable icon;

/**
 * The navigator that built this row, set once in the constructor.
 */
final FolderNavigator owner;

//Constructor

public EntryIcon(FolderNavigator owner)
{
this.owner = owner;
}

}
