/*
 * Builds a row of image buttons from a tilde-separated list of indexes that the constructor reads
 * from the default shared preferences. Each index picks one entry from the parallel icon and label
 * arrays. populate clears the target layout, parses the list, and calls createButton once per
 * parsed index. Each button gets a click listener that forwards its index to the hosting context,
 * and a long-click listener that shows the matching long label in a toast.
 */
package com.garlevia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevia.R;

import java.util.ArrayList;
import java.util.List;

public class BottomShortcutBar {

    // Entry view shortcut icons
    public static final int[] icons = {
            R.drawable.ic_md_attach_5,
            R.drawable.ic_md_adjust_5,
            R.drawable.ic_md_edit_5,
            R.drawable.ic_md_tag_5,
            R.drawable.ic_md_delete_5,
            R.drawable.ic_md_share_5,
            R.drawable.ic_md_reminder_5,
            R.drawable.ic_md_move_left_5,
            R.drawable.ic_md_move_right_5
    };

    // Short labels for the shortcut buttons
    public static final int[] shortLabels = {
            R.string.shortcut_s_attachment,
            R.string.shortcut_s_increase,
            R.string.shortcut_s_edit,
            R.string.shortcut_s_tag,
            R.string.share_delete,
            R.string.share_share,
            R.string.share_reminder,
            R.string.share_previous,
            R.string.share_next
    };

    // Human-friendly labels displayed on long-press
    public static final int[] longLabels = {
        R.string.shortcut_l_attachment,
        R.string.shortcut_l_increase,
        R.string.shortcut_l_edit,
        R.string.shortcut_s_tag,
        R.string.share_delete,
        R.string.share_share,
        R.string.share_reminder,
        R.string.shortcut_l_prev_note,
        R.string.shortcut_l_next_note
};

    // Runtime state
    private boolean showNames;
    /**
     * Raw preference string such as the default "0~1~3". It is read only in the constructor, so
     * later preference changes take effect only through a new instance.
     */
    private String order;

    // UI references
    Context context;
    private LayoutInflater inflater;

    public BottomShortcutBar(Context context) {

        // Base context and shared preference objects
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // The default preferences are read once here, and only the order key is taken from them;
        // label display is switched off outright.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Load shortcut configuration
        this.showNames = false;
        // When the key has never been saved, the default "0~1~3" yields buttons for the icons at
        // positions 0, 1 and 3, in that order.
        this.order = prefs.getString(
                "showhide_shortcut_order2",
                "0~1~3"
        );
    }

    // Rebuild shortcut buttons based on preference order
    public void populate(LinearLayout area) {

        // Clearing first lets populate be called again without duplicating the buttons already in
        // the layout.
        area.removeAllViews();

            List<Integer> demandedBtns = new ArrayList<Integer>();

            // Parse tilde-delimited order list
            if (order != null && order.length() > 0) {
                String[] parts = order.split("~");
                if (parts != null && parts.length > 0) {
                    for (String s : parts) {
                        // Tokens that fail to parse are dropped, such as the empty one in "0~~3",
                        // so that string gives indexes 0 and 3. Parsed values are not
                        // range-checked here.
                        try {
                            demandedBtns.add(Integer.parseInt(s));
                        } catch (Exception ex) {
                            // Ignore malformed tokens
                        }
                    }
                }
            }

            // Create shortcut buttons in order
            int btsize = demandedBtns.size();

            for(int i=0;i<btsize;i++) {
                // Each index must lie within 0..8, the bounds of icons. Any other value throws
                // ArrayIndexOutOfBoundsException inside createButton, which stops the loop and
                // leaves only the buttons added so far.
                View v = createButton(demandedBtns.get(i));
                area.addView(v);
            }
    }

    // dynamic allocation of shortcut-button instance
    public View createButton(int seq) {
        // Inflated with no parent, so the returned view is not attached until the caller passes it
        // to addView.
        View newView = inflater.inflate(R.layout.mod_shrtcutbt_button2, null);
        TextView tv = (TextView) newView.findViewById(R.id.tv_text);
        ImageButton ib = (ImageButton) newView.findViewById(R.id.ib_image);
        ib.setImageResource(icons[seq]);
        ib.setBackgroundResource(R.drawable.bt_gen_nnn);

        if(showNames) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(TopShortcutBar.shortcutShortLabels[seq]);
        } else {
            tv.setVisibility(View.GONE);
        }

        // Single tap action handler
        ib.setOnClickListener(new BottomShortcutClickListener(this, seq));

        // Long-press shows descriptive action label
        ib.setOnLongClickListener(new BottomShortcutLongClickListener(this, seq));

        // The returned root contains both the image button and its text view, since both were
        // found through it.
        return newView;
    }

}
