/*
 * Builds simple AlertDialogs with a title, a message and an OK button whose null listener just
 * closes the dialog. The dialog is returned without being shown.
 */
package com.britenex.share.mod.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Plain message dialogs with a close button. */
public class AlertDialogs {

    public static AlertDialog create(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /**
     * Gives the same dialog as create.
     */
    public static AlertDialog createMessageDialog(Context context, String title, String message) {
        return create(context, title, message);
    }
}
