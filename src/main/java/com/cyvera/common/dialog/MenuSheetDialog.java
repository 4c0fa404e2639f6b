/*
 * Builds its rows only when shown. setMenuItems and setOnMenuItemClickListener just store values,
 * and each show() creates a new vertical list of item rows plus a centred cancel row before
 * showing the sheet. An item row dismisses the sheet first and then passes the tapped item to the
 * listener.
 */
package com.cyvera.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A bottom sheet with one row per menu item (its icon and title) and a cancel row. Tapping an item
 * closes the sheet and hands the item to the click listener.
 */
public class MenuSheetDialog extends BottomSheetDialog {

    /**
     * Holds an icon drawable resource id and a title; both are fixed at construction.
     */
    public static class MenuItem {
        private final int icon;
        private final String title;

        public MenuItem(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        public int icon() {
            return icon;
        }

        public String title() {
            return title;
        }
    }

    /**
     * Starts empty, so showing the sheet without items gives only the cancel row. setMenuItems
     * keeps the caller's list itself rather than a copy.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Its Unit result is ignored; while it is null, taps only close the sheet.
     */
    private Function1<MenuItem, Unit> onMenuItemClickListener;

    public MenuSheetDialog(Context context) {
        super(context);
    }

    public void setMenuItems(List<MenuItem> items) {
        menuItems = items;
    }

    public void setOnMenuItemClickListener(Function1<MenuItem, Unit> listener) {
        onMenuItemClickListener = listener;
    }

    @Override
    public void show() {
        // Rebuilt on every show, so items changed after an earlier show appear the next time.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (MenuItem item : menuItems) {
            TextView row = createRow(item.title());
            // Draws the icon resource at the row's left; an icon of 0 draws none.
            row.setCompoundDrawablesWithIntrinsicBounds(item.icon(), 0, 0, 0);
            row.setOnClickListener(v -> {
                dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.invoke(item);
                }
            });
            list.addView(row);
        }
        // The cancel row only dismisses and never calls the listener.
        TextView cancel = createRow("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> dismiss());
        list.addView(cancel);
        setContentView(list);
        super.show();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        // 16dp in pixels, used both as padding and as the gap between icon and text; at density
        // 3.0 it is 48px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(text);
        return row;
    }
}
