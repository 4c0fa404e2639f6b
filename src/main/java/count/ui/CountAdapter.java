/*
 * Renders each count record as a list row for an Android list view. getView reuses a recycled row
 * when one is passed in and otherwise inflates a new one, caching its child views in a ViewHolder
 * stored as the row's tag. It then picks a background and icon from the record's type, overrides
 * the background for a negative amount, and fills in the title and the formatted amount. The list
 * is held by the base adapter, so callers that change it must notify the adapter.
 */
package count.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnetor.note.core.bean.TCount;

import base.BaseNoteAdapter;

import java.util.List;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import util.DecimalFormatter;

/**
 * Adapter over the TCount list passed to the constructor; the fragment keeps a reference to the
 * same list and edits it in place.
 */
public class CountAdapter extends BaseNoteAdapter<TCount> {
    public CountAdapter(List<TCount> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as a tag, so the child views are found
        // only once per inflated row.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflate(LayoutRes.countItem);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        TCount countItem = list.get(position);
        // The switch only sets rows of type 0 to 4; it runs before the negative-amount check so
        // that check can replace the background chosen here.
        switch (countItem.getType()) {
            case 0:
                viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.firstTypeBackground);
                viewHolder.iconView.setImageResource(DrawableRes.firstTypeIcon);
                break;
            case 1:
                viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.secondTypeBackground);
                viewHolder.iconView.setImageResource(DrawableRes.secondTypeIcon);
                break;
            case 2:
                viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.thirdTypeBackground);
                viewHolder.iconView.setImageResource(DrawableRes.thirdTypeIcon);
                break;
            case 3:
                viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.fourthTypeBackground);
                viewHolder.iconView.setImageResource(DrawableRes.fourthTypeIcon);
                break;
            case 4:
                viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.fifthTypeBackground);
                viewHolder.iconView.setImageResource(DrawableRes.fifthTypeIcon);
                break;
        }
        // a negative amount replaces the type background
        if (list.get(position).getAmount() < 0) {
            viewHolder.backgroundLayout.setBackgroundResource(DrawableRes.negativeBackground);
        }
        // The title comes from getCount(), and the amount is formatted with the "0.##" pattern,
        // the same pattern the fragment uses for its totals.
        viewHolder.titleView.setText(countItem.getCount());
        viewHolder.amountView.setText(DecimalFormatter.format(countItem.getAmount(), "0.##"));

        return convertView;
    }

    /**
     * Caches the four child views of a row so rebinding a recycled row needs no further lookups.
     */
    static class ViewHolder {
        TextView titleView;
        TextView amountView;
        LinearLayout backgroundLayout;
        ImageView iconView;

        public ViewHolder(View view) {
            this.titleView = view.findViewById(IdRes.itemCountName);
            this.amountView = view.findViewById(IdRes.itemCountAmount);
            this.backgroundLayout = view.findViewById(IdRes.itemCountBackground);
            this.iconView = view.findViewById(IdRes.itemCountIcon);
        }
    }
}
