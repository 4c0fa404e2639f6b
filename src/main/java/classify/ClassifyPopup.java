/*
 * Shows category titles as a full-width, scrolling white list in a popup. setItems rebuilds one
 * row per TabItem, setSelectedPosition recolours the rows, and tapping a row reports its index to
 * the listener. Set the items before colouring a selection, because recolouring only walks the
 * rows that already exist.
 */
package classify;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import tabs.TabItem;

/**
 * Drop-down list of the store's categories under its tabs; the selected one is shown in the accent
 * colour, and a tap hands its position to the listener.
 */
public class ClassifyPopup extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final FragmentActivity activity;
    private final LinearLayout list;
    private final List<TextView> rows = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnItemSelectedListener listener;

    public ClassifyPopup(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The list sits inside a ScrollView so that a long category list can scroll within the
        // popup.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With the white background drawable set, these let a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setItems(List<TabItem> items) {
        list.removeAllViews();
        // Both the views and the row cache are cleared, so positions restart at 0 and line up with
        // the new items.
        rows.clear();
        // 12dp converted to pixels; at density 2.0 this is 24px, applied on all four sides of each
        // row.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(activity);
            row.setText(items.get(i).getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // An effectively final copy of the loop index for the lambda, so the fourth row always
            // reports 3.
            final int position = i;
            row.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after setItems still receives the
                // taps.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            });
            rows.add(row);
            list.addView(row);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // A position outside 0 to rows.size()-1, such as -1, leaves every row in the plain colour.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setTextColor(i == position ? 0xFFF4511E : 0xFF333333);
        }
    }
}
