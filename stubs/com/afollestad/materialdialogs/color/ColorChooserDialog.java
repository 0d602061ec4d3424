// Stand-in for the material-dialogs library's color chooser (com.afollestad), built on the Android framework's GridView.
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import com.afollestad.materialdialogs.MaterialDialog;

/** A grid of colour swatches; a tap hands the colour to the activity (a ColorCallback). */
public class ColorChooserDialog {
    static final int[] PRIMARY = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000};
    final Builder b;

    ColorChooserDialog(Builder b) { this.b = b; }

    public int getTitle() { return b.title; }

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int color);
    }

    public static class Builder {
        final Activity activity;
        final int title;
        int preselect, titleSub;
        int[] colors = PRIMARY;

        public <T extends Activity & ColorCallback> Builder(T activity, int title) {
            this.activity = activity;
            this.title = title;
        }

        public Builder preselect(int color) { preselect = color; return this; }

        /**
         * Ignored here; the library switches to its accent palette.
         */
        public Builder accentMode(boolean accentMode) { return this; }

        /**
         * subColors is ignored, so a tap picks the top-level colour at once, while the library
         * opens a page of the tapped colour's shades.
         */
        public Builder customColors(int[] colors, int[][] subColors) { this.colors = colors; return this; }

        public Builder titleSub(int titleSubRes) { titleSub = titleSubRes; return this; }

        public ColorChooserDialog show() {
            ColorChooserDialog chooser = new ColorChooserDialog(this);
            Integer[] boxed = new Integer[colors.length];
            for (int i = 0; i < colors.length; i++) boxed[i] = colors[i];
            GridView grid = new GridView(activity);
            grid.setNumColumns(4);
            grid.setAdapter(new ArrayAdapter<Integer>(activity, 0, boxed) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View swatch = new View(getContext());
                    swatch.setMinimumHeight(120);
                    swatch.setBackgroundColor(getItem(position));
                    swatch.setAlpha(getItem(position) == preselect ? 0.5f : 1f);
                    return swatch;
                }
            });
            // titleSub replaces the title from the start; the library shows it only on the shades
            // page.
            MaterialDialog dialog = new MaterialDialog.Builder(activity).title(titleSub != 0 ? titleSub : title)
                    .customView(grid, false).negativeText(android.R.string.cancel).show();
            grid.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                ((ColorCallback) activity).onColorSelection(chooser, colors[position]);
            });
            return chooser;
        }
    }
}
