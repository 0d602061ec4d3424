/*
 * Builds a strip of shortcut buttons inside one of two layouts, left or right, using settings the
 * constructor reads from the default shared preferences. Those settings are visibility, location,
 * whether labels show, and a tilde-separated order of indexes into the parallel icon and label
 * arrays. rebuild clears the chosen layout and calls createButton for each parsed index. Each
 * button's listeners either forward its index to the context or toast its long label.
 * toggleVisibility flips the visible flag, shows or hides the chosen layout, and saves the new
 * value back to preferences.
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
import com.britenex.share.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TopShortcutBar {

	// Main menu shortcut icons
	public static final int[] shortcutIcons = {
		R.drawable.ic_md_add_5,
		R.drawable.ic_md_calendar_5,
		R.drawable.ic_md_tag_5,
		R.drawable.ic_md_all_5,
		R.drawable.ic_md_search_5,
		R.drawable.ic_md_task_5,
		R.drawable.ic_md_dollar_5,
		R.drawable.ic_md_setting_5,
		R.drawable.ic_md_add_a_5,
		R.drawable.ic_md_add_t_5,
		R.drawable.ic_md_add_camera_5,
		R.drawable.ic_md_add_voice_5,
		R.drawable.ic_md_folder_5,
		R.drawable.ic_md_add_folder_5
	};

	// Short labels shown under the shortcut buttons
	public static final int[] shortcutShortLabels = {
            R.string.shortcut_s_new,
            R.string.shortcut_s_calendar,
            R.string.shortcut_s_tag,
            R.string.shortcut_s_all_entry,
            R.string.shortcut_s_search,
            R.string.shortcut_s_task,
            R.string.shortcut_s_expn,
            R.string.shortcut_s_settings,
            R.string.shortcut_s_text,
            R.string.shortcut_s_tmpl,
            R.string.shortcut_s_camera,
            R.string.shortcut_s_voice,
            R.string.shortcut_s_folder,
            R.string.shortcut_s_new_folder
	};

	// Human-friendly labels displayed on long-press
	public static final int[] shortcutLongLabels = {
		    R.string.shortcut_l_new,
		    R.string.shortcut_l_calendar,
		    R.string.shortcut_l_tag,
		    R.string.shortcut_l_all_entry,
		    R.string.shortcut_l_search,
		    R.string.shortcut_l_task,
		    R.string.shortcut_l_expn,
		    R.string.shortcut_l_settings,
		    R.string.shortcut_l_text,
		    R.string.shortcut_l_tmpl,
		    R.string.shortcut_l_camera,
		    R.string.shortcut_l_voice,
		    R.string.shortcut_l_folder,
		    R.string.shortcut_l_new_folder
	};

	// Runtime state
	public boolean visible;
	/**
	 * Only "L" selects the left layout; any other stored value selects the right one.
	 */
	public String location;
	/**
	 * When true, each button's text view shows its short label; otherwise the text view is set to
	 * GONE.
	 */
	private boolean showNames;
	/**
	 * Read once in the constructor; rebuild parses it again every time it runs.
	 */
	private String order;

	// UI references
	Context context;
	private LayoutInflater inflater;
	/**
	 * The layout that rebuild fills and updateVisibility shows or hides. It is fixed at
	 * construction from location.
	 */
	private LinearLayout area;
	private SharedPreferences prefs;
	/**
	 * A single editor created up front and reused for every toggle.
	 */
	private SharedPreferences.Editor prefsEditor;

    public TopShortcutBar(Context context, LinearLayout left, LinearLayout right) {

        // Base context and shared preference objects
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefsEditor = prefs.edit();

        // Load shortcut configuration
        this.visible = prefs.getBoolean("showhide_shortcut_area1", true);
        this.location = prefs.getString("showhide_shortcut_loca1", "L");
        this.showNames = prefs.getBoolean("showhide_shortcut_name1", true);
        // The default order yields ten buttons, for indexes 0, 13, 1, 12, 2, 3, 4, 5, 6 and 7.
        // Each index must fall within 0..13, the bounds of shortcutIcons.
        this.order = prefs.getString(
                "showhide_shortcut_order1",
                "0~13~1~12~2~3~4~5~6~7"
        );

        // Select target layout area (left or right)
        if (this.location.equals("L")) {
            this.area = left;
        } else {
            this.area = right;
        }

        // Apply visibility rules based on location and shared setting
        if (visible) {
            // Only the chosen layout is shown and the other is hidden. Because area is fixed here,
            // changing location afterwards does not move the buttons.
            if (this.location.equals("L")) {
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
            } else {
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
            }
        } else {
            // If hidden, hide both areas
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }
    }

    // Rebuild shortcut buttons based on preference order
	public void rebuild() {
        // When hidden, rebuild does nothing, so any buttons from an earlier build stay in place.
        if (visible) {
            area.removeAllViews();

            List<Integer> demandedBtns = new ArrayList<Integer>();

            // Parse tilde-delimited order list
            if (order != null && order.length() > 0) {
                String[] parts = order.split("~");
                if (parts != null && parts.length > 0) {
                    for (String s : parts) {
                        try {
                            // Malformed tokens are skipped, so "0~x~3" gives indexes 0 and 3.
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
                // An index outside 0..13 throws ArrayIndexOutOfBoundsException in createButton,
                // which leaves only the buttons added before it.
                View v = createButton(demandedBtns.get(i));
                area.addView(v);
            }
        }
	}

	public void toggleVisibility() {
	    // Flipping the flag before updateVisibility means the view change and the saved value both
	    // use the new state.
	    visible=!visible;
	    updateVisibility();
		prefsEditor.putBoolean("showhide_shortcut_area1", visible);
		// commit writes the change synchronously before returning.
		prefsEditor.commit();
	}

	public void updateVisibility() {
	    // Only the chosen layout is touched; the other one keeps the state set in the constructor.
	    if(visible) {
		    ViewUtils.showView(area);
	    } else {
	        ViewUtils.hideView(area);
	    }
	}

	// dynamic allocation of shortcut-button instance
	public View createButton(int seq) {
	    // Inflated with no parent, from a different layout than the bottom bar's buttons; the
	    // caller attaches the returned view.
	    View newView = inflater.inflate(R.layout.mod_shrtcutbt_button_clear, null);
	    TextView tv = (TextView) newView.findViewById(R.id.tv_text);
        ImageButton ib = (ImageButton) newView.findViewById(R.id.ib_image);
		// Unlike the bottom bar, no background resource is set on the button here.
		ib.setImageResource(shortcutIcons[seq]);


		if(showNames) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(shortcutShortLabels[seq]);
		} else {
	        tv.setVisibility(View.GONE);
		}

	    // Single tap action handler
	    ib.setOnClickListener(new TopShortcutClickListener(this, seq));

	    // Long-press shows descriptive action label
	    ib.setOnLongClickListener(new TopShortcutLongClickListener(this, seq));

        return newView;
	}
}
