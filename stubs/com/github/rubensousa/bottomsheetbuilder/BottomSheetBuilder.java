// Stand-in for com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder (the
// BottomSheetBuilder library, not served): builds a list of the visible items of a menu on
// material's BottomSheetDialog. A sub-menu shows as a section: its title, then its items. A tap
// tells the listener and closes the sheet.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

public class BottomSheetBuilder {
    public static final int MODE_LIST = 0;

    private final Context context;
    private final int theme;
    private Menu menu;
    private int itemTextColor = Color.DKGRAY;
    private BottomSheetItemClickListener listener;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * Only the list mode exists.
     */
    public BottomSheetBuilder setMode(int mode) {
        // The argument is ignored, so grid or sheet modes still give this list, unlike the
        // library, which lays items out by the chosen mode.
        return this;
    }

    public BottomSheetBuilder setMenu(Menu menu) {
        this.menu = menu;
        return this;
    }

    public BottomSheetBuilder setItemTextColor(int color) {
        itemTextColor = color;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addItems(list, menu, dialog);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        return dialog;
    }

    private void addItems(LinearLayout list, Menu menu, BottomSheetMenuDialog dialog) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (item.hasSubMenu()) {
                TextView title = newText(item.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                list.addView(title);
                addItems(list, item.getSubMenu(), dialog);
            } else {
                list.addView(newRow(item, dialog));
            }
        }
    }

    private LinearLayout newRow(MenuItem item, BottomSheetMenuDialog dialog) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        TextView title = newText(item.getTitle());
        title.setTextColor(itemTextColor);
        row.addView(title);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBottomSheetItemClick(item);
            }
            dialog.dismiss();
        });
        return row;
    }

    private TextView newText(CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
