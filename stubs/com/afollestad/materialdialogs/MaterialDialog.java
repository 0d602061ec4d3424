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

/** Renamed members kept as called: h() and g() = getCustomView. Builder and callbacks: see there. */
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

    public final View h() { return b.customView; }

    public final View g() { return b.customView; }

    CharSequence text(int i) { return b.items != null ? b.items[i] : String.valueOf(list.getAdapter().getItem(i)); }

    void onItem(AdapterView<?> parent, View view, int pos, long id) {
        if (b.single != null) {
            if (b.positive == null && b.single.a(this, view, pos, text(pos))) dismiss();
        } else if (b.list != null) {
            b.list.a(this, view, pos, text(pos));
            dismiss();
        }
    }

    void onButton(View v) {
        DialogAction which = (DialogAction) v.getTag();
        if (which == DialogAction.POSITIVE) {
            int sel = list == null ? -1 : list.getCheckedItemPosition();
            if (b.single != null && sel >= 0) b.single.a(this, null, sel, text(sel));
            if (b.multi != null) {
                ArrayList<Integer> idx = new ArrayList<>();
                ArrayList<CharSequence> txt = new ArrayList<>();
                for (int i = 0; i < list.getCount(); i++)
                    if (list.isItemChecked(i)) { idx.add(i); txt.add(text(i)); }
                b.multi.a(this, idx.toArray(new Integer[0]), txt.toArray(new CharSequence[0]));
            }
        }
        if (b.callback != null) {
            if (which == DialogAction.POSITIVE) b.callback.b(this);
            else if (which == DialogAction.NEGATIVE) b.callback.a(this);
            else b.callback.c(this);
        }
        dismiss();
    }

    /** b = onPositive, a = onNegative, c = onNeutral. */
    public abstract static class ButtonCallback {
        public void b(MaterialDialog dialog) {}

        public void a(MaterialDialog dialog) {}

        public void c(MaterialDialog dialog) {}
    }

    /** a = onSelection; callers implement one of the two names. */
    public interface ListCallback {
        default void a(MaterialDialog dialog, View view, int which, CharSequence text) { onSelection(dialog, view, which, text); }

        default void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) { a(dialog, view, which, text); }
    }

    /** a = onSelection; callers implement one of the two names. */
    public interface ListCallbackSingleChoice {
        default boolean a(MaterialDialog dialog, View view, int which, CharSequence text) { return onSelection(dialog, view, which, text); }

        default boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) { return a(dialog, view, which, text); }
    }

    /** a = onSelection. */
    public interface ListCallbackMultiChoice {
        boolean a(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /** Renamed methods: a(int|CharSequence) = title, b(int|CharSequence) = content, c(int) = items(array res),
     *  a(CharSequence[]) = items, a(ListCallback) = itemsCallback, a(int, ListCallbackSingleChoice) =
     *  itemsCallbackSingleChoice, a(Integer[], ListCallbackMultiChoice) = itemsCallbackMultiChoice,
     *  a(ListAdapter, ListCallback) = adapter, a(int|View, boolean) = customView, a(ButtonCallback) = callback,
     *  a(boolean) = cancelable, d(int) = positiveText, d(CharSequence) and e(int) = neutralText,
     *  e(CharSequence) and f(int) = negativeText, d() = build, e() = show. Plain names too where callers use them. */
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

        public Builder a(int titleRes) { return a(context.getText(titleRes)); }

        public Builder a(CharSequence title) { this.title = title; return this; }

        public Builder b(int contentRes) { return b(context.getText(contentRes)); }

        public Builder b(CharSequence content) { this.content = content; return this; }

        public Builder c(int itemsRes) { return a(context.getResources().getTextArray(itemsRes)); }

        public Builder a(CharSequence[] items) { this.items = items; return this; }

        public Builder a(ListCallback callback) { list = callback; return this; }

        public Builder a(int selectedIndex, ListCallbackSingleChoice callback) { selected = selectedIndex; single = callback; return this; }

        public Builder a(Integer[] selectedIndices, ListCallbackMultiChoice callback) { checked = selectedIndices; multi = callback; return this; }

        public Builder a(ListAdapter adapter, ListCallback callback) { this.adapter = adapter; list = callback; return this; }

        public Builder a(int layoutRes, boolean wrapInScrollView) { return a(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView); }

        public Builder a(View view, boolean wrapInScrollView) { customView = view; wrapInScroll = wrapInScrollView; return this; }

        public Builder a(ButtonCallback callback) { this.callback = callback; return this; }

        public Builder a(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder d(int positiveRes) { positive = context.getText(positiveRes); return this; }

        public Builder d(CharSequence neutralText) { neutral = neutralText; return this; }

        public Builder e(int neutralRes) { return d(context.getText(neutralRes)); }

        public Builder e(CharSequence negativeText) { negative = negativeText; return this; }

        public Builder f(int negativeRes) { return e(context.getText(negativeRes)); }

        public Builder title(int titleRes) { return a(titleRes); }

        public Builder content(int contentRes) { return b(contentRes); }

        public Builder items(int itemsRes) { return c(itemsRes); }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) { return a(selectedIndex, callback); }

        public Builder customView(int layoutRes, boolean wrapInScrollView) { return a(layoutRes, wrapInScrollView); }

        public Builder positiveText(int positiveRes) { return d(positiveRes); }

        public Builder negativeText(int negativeRes) { return f(negativeRes); }

        public Builder callback(ButtonCallback callback) { return a(callback); }

        public MaterialDialog build() { return d(); }

        public MaterialDialog show() { return e(); }

        public MaterialDialog d() { return new MaterialDialog(this); }

        public MaterialDialog e() {
            MaterialDialog dialog = d();
            dialog.show();
            return dialog;
        }
    }
}
