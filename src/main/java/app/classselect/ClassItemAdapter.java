/*
 * Fills one grid with category cells, each showing a name and an icon looked up from that name.
 * The caller picks the cell layout when constructing the adapter, so the same class serves both
 * the compact and the regular grid. Items come in through setItems or addItems, and getView binds
 * them.
 */
package app.classselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetor.note.core.ui.select_class.ClassBean;

import res.IdRes;
import icon.CategoryIconResolver;

import java.util.ArrayList;
import java.util.List;

public class ClassItemAdapter extends BaseAdapter {

    private final List<ClassBean> items = new ArrayList<>();
    private final Context context;
    /**
     * Inflated for each new cell, it must contain the class_name text view and the class_icon
     * image view, or the holder fields are null.
     */
    private final int layoutRes;

    public ClassItemAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * A null list adds nothing, and the grid is refreshed either way.
     */
    public void addItems(List<ClassBean> beans) {
        if (beans != null)
            items.addAll(beans);
        notifyDataSetChanged();
    }

    public void setItems(List<ClassBean> beans) {
        items.clear();
        addItems(beans);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassBean bean = items.get(position);
        ClassItemHolder holder;
        // Views are looked up once per new cell and kept in the tag holder, so recycled cells skip
        // the lookups.
        if (convertView == null) {
            holder = new ClassItemHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            holder.nameView = (TextView) convertView.findViewById(IdRes.class_name);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.class_icon);
            convertView.setTag(holder);
        } else {
            holder = (ClassItemHolder) convertView.getTag();
        }
        holder.nameView.setText(bean.getName());
        // The icon is keyed on the name alone, so two categories with the same name show the same
        // icon.
        holder.iconView.setImageDrawable(CategoryIconResolver.getIcon(bean.getName()));
        return convertView;
    }

    static class ClassItemHolder {
        ImageView iconView;
        TextView nameView;
    }
}
