// Stand-in for the material-dialogs library (com.afollestad), built on the Android framework.
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;

/** One icon-and-text row. */
public class MaterialSimpleListItem {
    final CharSequence content;
    final int icon;

    MaterialSimpleListItem(CharSequence content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    @Override
    public String toString() { return String.valueOf(content); }

    public static class Builder {
        CharSequence content;
        int icon;

        public Builder(Context context) {}

        /**
         * Takes only a resource id; the library's Builder also accepts a Drawable.
         */
        public Builder icon(int iconRes) { icon = iconRes; return this; }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public MaterialSimpleListItem build() { return new MaterialSimpleListItem(content, icon); }
    }
}
