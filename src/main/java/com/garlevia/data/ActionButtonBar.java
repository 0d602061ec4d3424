/*
 * Builds a bottom action bar from a layout holding five image views and a counter text view, shows
 * an icon or hides each slot according to an icon id array, and passes button actions on to the
 * hosting activity. Clicks reach onItemAction through dispatcher objects built from this bar, and
 * onItemAction picks the activity method by the activity's runtime class. The position and total
 * fields keep the last values shown in the counter.
 */
package com.garlevia.data;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevia.ListEntry;
import com.garlevia.ListFolder;
import com.garlevia.R;
import com.britenex.garlevia.mod.expn.ListExpnItem;
import com.zensaro.garlevia.mod.task.ListTaskItem;

public class ActionButtonBar {

    /**
     * Slots are matched by index to iconViewIds; -1 marks a slot to hide, so the default shows
     * only the first and last buttons.
     */
    public static final int[] defaultIcons = {R.drawable.ic_md_check_4, -1, -1, -1, R.drawable.ic_md_delete_4};
    private final int[] iconViewIds = {R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04, R.id.iv_05};
    private Activity activity;
    private int[] iconIds;
    private LinearLayout layout;
    private TextView counterView;
    public int position;
    public int total;

    /**
     * iconIds must have at least five entries, one per view id, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public ActionButtonBar(Activity activity, LinearLayout layout, int[] iconIds) {
        this.activity = activity;
        this.iconIds = iconIds;

        this.layout = layout;
        counterView = (TextView) this.layout.findViewById(R.id.tv_01);
        counterView.setOnClickListener(new IdClickDispatcher(this));

        ImageView[] ivs = new ImageView[iconViewIds.length];
        for (int i = 0; i < iconViewIds.length; i++) {
            ivs[i] = (ImageView) this.layout.findViewById(this.iconViewIds[i]);
            // A hidden slot gets no click listener, so it can never raise an action.
            if (this.iconIds[i] == -1) {
                ivs[i].setVisibility(View.GONE);
            } else {
                ivs[i].setImageResource(this.iconIds[i]);
                ivs[i].setOnClickListener(new IdClickDispatcherAlt(this));
            }
        }
    }

    public ActionButtonBar(Activity activity, LinearLayout layout) {
        this(activity, layout, defaultIcons);
    }

    /**
     * Activities of any other class ignore the action without error.
     */
    public void onItemAction(int action) {
        if (activity instanceof ListEntry) {
            ((ListEntry) activity).handleButtonClick(action);
        } else if (activity instanceof ListFolder) {
            ((ListFolder) activity).handleButtonClick(action);
        } else if (activity instanceof ListExpnItem) {
            ((ListExpnItem) activity).onViewClicked(action);
        } else if (activity instanceof ListTaskItem) {
            ((ListTaskItem) activity).onViewClicked(action);
        }
    }

    public void hide() {
        layout.setVisibility(View.GONE);
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the values and then shows them, for example pos 3 and total 10 display as "3 / 10".
     */
    public void updateCounter(int pos, int total) {
        position = pos;
        this.total = total;

        String text = position + " / " + this.total;
        counterView.setText(text);
    }
}
