/*
 * List adapter that shows each string in a TextView and reuses row views through a ViewHolder
 * stored in the view's tag.
 */
package ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import noteres.IdRes;
import noteres.LayoutRes;

import base.BaseNoteAdapter;

import java.util.List;

public class TypefaceListAdapter extends BaseNoteAdapter<String> {
    public TypefaceListAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so it is only inflated and
        // tagged the first time.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = inflate(LayoutRes.typefaceItem);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.titleView.setText(list.get(position));
        // Strings containing 月 are drawn in the normal style and all others in bold.
        viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(list.get(position).contains("月") ? Typeface.NORMAL : Typeface.BOLD));

        return view;
    }

    class ViewHolder {
        TextView titleView;

        public ViewHolder(View view) {
            titleView = view.findViewById(IdRes.itemText);
        }
    }
}
