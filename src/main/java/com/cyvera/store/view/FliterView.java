/*
 * Builds its tabs from the list given to setOrders, each an equal-width TextView. A tap highlights
 * that tab and then calls the listener, while the first tab is highlighted at setup without any
 * callback.
 */
package com.cyvera.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import resource.ResourceHelper;

/**
 * A bar of sort orders (the server's sort codes): one tab per order, the chosen one highlighted;
 * choosing a tab tells the listener its order.
 */
public class FliterView extends LinearLayout {

    public interface OnOrderChangedListener {
        void onOrderChanged(int order);
    }

    /** Tab labels by sort code. */
    private static final String[] LABELS = {"综合", "销量", "价格", "券额", "券后价", "佣金", "最新"};

    private OnOrderChangedListener listener;

    public FliterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOrders(List<Integer> orders) {
        // Earlier tabs are removed, so calling setOrders again replaces the bar instead of adding
        // to it.
        removeAllViews();
        for (int order : orders) {
            TextView tab = new TextView(getContext());
            // An order inside LABELS shows its label, so 1 gives 销量; 7 or more shows the number
            // itself, so 9 gives "9".
            tab.setText(order < LABELS.length ? LABELS[order] : String.valueOf(order));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> choose(tab, order));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // An empty list leaves no tabs and nothing highlighted.
        if (getChildCount() > 0) {
            highlight(getChildAt(0));
        }
    }

    public void setOnOrderChangedListener(OnOrderChangedListener listener) {
        this.listener = listener;
    }

    private void choose(TextView tab, int order) {
        highlight(tab);
        if (listener != null) {
            listener.onOrderChanged(order);
        }
    }

    private void highlight(android.view.View chosen) {
        // Every child is a TextView because setOrders adds nothing else. Tabs are matched by
        // identity, so with duplicate orders only the tapped tab lights up.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ResourceHelper.getColor(
                    getChildAt(i) == chosen ? com.talnetor.note.R.color.accent : com.talnetor.note.R.color.text_secondary));
        }
    }
}
