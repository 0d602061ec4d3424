package com.britenex.share.mod.dialog;

/** A row of a list dialog: its text and icon. */
public class DialogItem {
    public final String desc;
    public final int iconId;

    public DialogItem(String desc, int iconId) {
        this.desc = desc;
        this.iconId = iconId;
    }
}
