// Stand-in for the material-dialogs library (com.afollestad), built on the Android framework.
package com.afollestad.materialdialogs;

public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
