package com.britenex.share.mod.icon;

/** Hears the icon index picked in an IconPickerDialog. */
public interface ListItemListener {
    void onIconSelected(IconPickerDialog dialog, int iconIndex);
}
