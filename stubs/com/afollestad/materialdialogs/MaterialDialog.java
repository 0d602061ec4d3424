// Stand-in for the material-dialogs library (com.afollestad), built on the Android framework's android.app.Dialog.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;

public class MaterialDialog extends Dialog {
    final Builder b;
    final Button[] buttons = new Button[3]; // by DialogAction ordinal
    ListView list;

    MaterialDialog(Builder b) {
        super(b.context);
        this.b = b;
        Context c = b.context;
        if (b.title != null) setTitle(b.title);
        setCancelable(b.cancelable);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 24, 48, 24);
        if (b.content != null) {
            TextView t = new TextView(c);
            t.setText(b.content);
            root.addView(t);
        }
        if (b.items != null || b.adapter != null) {
            list = new ListView(c);
            int mode = b.single != null ? AbsListView.CHOICE_MODE_SINGLE : b.multi != null ? AbsListView.CHOICE_MODE_MULTIPLE : 0;
            int row = mode == AbsListView.CHOICE_MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
                    : mode != 0 ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(b.adapter != null ? b.adapter : new ArrayAdapter<>(c, row, b.items));
            list.setChoiceMode(mode);
            if (b.single != null && b.selected >= 0) list.setItemChecked(b.selected, true);
            if (b.multi != null && b.checked != null) for (Integer i : b.checked) list.setItemChecked(i, true);
            list.setOnItemClickListener(this::onItem);
            root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        if (b.customView != null) {
            View v = b.customView;
            if (b.wrapInScroll) {
                ScrollView s = new ScrollView(c);
                s.addView(v);
                v = s;
            }
            root.addView(v);
        }
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(android.view.Gravity.END);
        CharSequence[] texts = {b.positive, b.neutral, b.negative};
        for (int i = 2; i >= 0; i--) {
            Button button = new Button(c);
            button.setText(texts[i]);
            button.setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
            button.setTag(DialogAction.values()[i]);
            button.setOnClickListener(this::onButton);
            buttons[i] = button;
            bar.addView(button);
        }
        root.addView(bar);
        setContentView(root);
    }

    public final View getActionButton(DialogAction which) { return buttons[which.ordinal()]; }

    public final View getCustomView() { return b.customView; }

    CharSequence text(int i) { return b.items != null ? b.items[i] : String.valueOf(list.getAdapter().getItem(i)); }

    void onItem(AdapterView<?> parent, View view, int pos, long id) {
        if (b.single != null) {
            if (b.positive == null && b.single.onSelection(this, view, pos, text(pos))) dismiss();
        } else if (b.list != null) {
            b.list.onSelection(this, view, pos, text(pos));
            dismiss();
        }
    }

    void onButton(View v) {
        DialogAction which = (DialogAction) v.getTag();
        if (which == DialogAction.POSITIVE) {
            int sel = list == null ? -1 : list.getCheckedItemPosition();
            if (b.single != null && sel >= 0) b.single.onSelection(this, null, sel, text(sel));
            if (b.multi != null) {
                ArrayList<Integer> idx = new ArrayList<>();
                ArrayList<CharSequence> txt = new ArrayList<>();
                for (int i = 0; i < list.getCount(); i++)
                    if (list.isItemChecked(i)) { idx.add(i); txt.add(text(i)); }
                b.multi.onSelection(this, idx.toArray(new Integer[0]), txt.toArray(new CharSequence[0]));
            }
        }
        if (b.callback != null) {
            if (which == DialogAction.POSITIVE) b.callback.onPositive(this);
            else if (which == DialogAction.NEGATIVE) b.callback.onNegative(this);
            else b.callback.onNeutral(this);
        }
        // Every button dismisses the dialog, because there is no autoDismiss(false) here as there
        // is in the library's Builder.
        dismiss();
    }

    /**
     * Has no onAny, which the library's ButtonCallback also offers.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {}

        public void onNegative(MaterialDialog dialog) {}

        public void onNeutral(MaterialDialog dialog) {}
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positive, neutral, negative;
        CharSequence[] items;
        ListAdapter adapter;
        View customView;
        boolean wrapInScroll, cancelable = true;
        int selected = -1;
        Integer[] checked;
        ListCallback list;
        ListCallbackSingleChoice single;
        ListCallbackMultiChoice multi;
        ButtonCallback callback;

        public Builder(Context context) { this.context = context; }

        public Builder title(int titleRes) { return title(context.getText(titleRes)); }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder content(int contentRes) { return content(context.getText(contentRes)); }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder items(int itemsRes) { return items(context.getResources().getTextArray(itemsRes)); }

        public Builder items(CharSequence... items) { this.items = items; return this; }

        public Builder itemsCallback(ListCallback callback) { list = callback; return this; }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) { selected = selectedIndex; single = callback; return this; }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) { checked = selectedIndices; multi = callback; return this; }

        public Builder adapter(ListAdapter adapter, ListCallback callback) { this.adapter = adapter; list = callback; return this; }

        public Builder customView(int layoutRes, boolean wrapInScrollView) { return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView); }

        public Builder customView(View view, boolean wrapInScrollView) { customView = view; wrapInScroll = wrapInScrollView; return this; }

        public Builder callback(ButtonCallback callback) { this.callback = callback; return this; }

        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        /**
         * Takes only a resource id; the library's Builder also has positiveText(CharSequence).
         */
        public Builder positiveText(int positiveRes) { positive = context.getText(positiveRes); return this; }

        public Builder neutralText(CharSequence neutralText) { neutral = neutralText; return this; }

        public Builder neutralText(int neutralRes) { return neutralText(context.getText(neutralRes)); }

        public Builder negativeText(CharSequence negativeText) { negative = negativeText; return this; }

        public Builder negativeText(int negativeRes) { return negativeText(context.getText(negativeRes)); }

        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
