/*
 * Renders each TNote in the list as a row, inflating a row only when no view is offered for reuse
 * and caching its child views in a ViewHolder stored in the row's tag. A row shows the icon for
 * the class, a "class【count】" title, the amount coloured by the type sign, the date and a weekday.
 */
package record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnetor.note.core.bean.TNote;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

import java.util.List;

import resource.ResourceHelper;

import base.BaseNoteAdapter;

import icon.CategoryIconResolver;

import utils.DateUtils;

/**
 * 记录列表适配器
 */
public class NoteAdapter extends BaseNoteAdapter<TNote> {

    public NoteAdapter(List list, Context context) {
        super(list, context);
    }

    /**
     * Reuses convertView when present and takes the holder from its tag; otherwise it inflates the
     * row and stores a new holder there. Only a type below 0 gets the expense colour, so type 0 is
     * shown in the income colour. For example, classify "Food" with count "Cash" gives the title
     * "Food【Cash】".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate(LayoutRes.noteItem);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TNote t = list.get(position);
        Drawable drawable = CategoryIconResolver.getIcon(t.getClassify());
        holder.container.setBackground(drawable);
        holder.titleText.setText(t.getClassify() + "【" + t.getCount() + "】");
        holder.amountText.setText(t.getAmount() + "");
        if (t.getType() < 0) {
            holder.amountText.setTextColor(ResourceHelper.getColor(ColorRes.expense));
        } else {
            holder.amountText.setTextColor(ResourceHelper.getColor(ColorRes.income));
        }
        holder.dateText.setText(DateUtils.format(t.getTimeLong(), "yyyy年MM月dd日"));
        holder.weekdayText.setText(DateUtils.format(t.getTimeLong(), "E"));
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        TextView container;
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView weekdayText;

        ViewHolder(View view) {
            container = view.findViewById(IdRes.itemIcon);
            titleText = view.findViewById(IdRes.itemTitle);
            dateText = view.findViewById(IdRes.itemDate);
            amountText = view.findViewById(IdRes.itemAmount);
            weekdayText = view.findViewById(IdRes.itemWeekday);
        }
    }
}
