/*
 * Lists category groups, each row showing an optional title over a grid of that group's
 * categories, and closes the hosting activity with the tapped category as its result. Callers load
 * groups through setClasses or addClasses, and getView then builds a ClassItemAdapter for each
 * row, picks its cell layout and column count, and wires the click handler. The context must be an
 * Activity, because a tap casts it to one and finishes it.
 */
package app.classselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnetor.note.core.ui.select_class.ClassBean;
import com.talnetor.note.core.view.MyGridView;

import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class ClassGroupAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: the elements of a passed list are added here, so the passed list
     * object itself is not kept.
     */
    private final List<ClassBean> classes = new ArrayList<>();
    private final Context context;

    public ClassGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list adds nothing, but the view is still refreshed.
     */
    public void addClasses(List<ClassBean> beans) {
        if (beans != null)
            classes.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents, and a null list leaves the adapter empty.
     */
    public void setClasses(List<ClassBean> beans) {
        classes.clear();
        addClasses(beans);
    }

    @Override
    public int getCount() {
        return classes.size();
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
        // This position is also captured by the click listener below, which reads the group from
        // the list again at tap time.
        final ClassBean bean = classes.get(position);
        ClassGroupHolder holder;
        // A recycled row reuses the views found on its first inflation, which are kept in the tag
        // holder.
        if (convertView == null) {
            holder = new ClassGroupHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.class_group_item, null);
            holder.nameView = (TextView) convertView.findViewById(IdRes.group_name);
            holder.gridView = (MyGridView) convertView.findViewById(IdRes.group_grid);
            convertView.setTag(holder);
        } else {
            holder = (ClassGroupHolder) convertView.getTag();
        }
        String name = bean.getName();
        // Untitled groups hide the title view rather than leave a blank gap.
        holder.nameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        holder.nameView.setText(name);
        // A new item adapter is built on every bind, even for a recycled row, so the grid never
        // keeps another group's items.
        ClassItemAdapter itemAdapter;
        // Larger "recent" and "my classes" groups use a compact five-column grid
        if (("最近使用".equals(bean.getName()) || "我的分类".equals(bean.getName())) && bean.getData().size() > 4) {
            // For example, one of the two named groups with 5 entries gets the compact cell and
            // five columns, while with 4 entries it falls to the else branch; getData must not be
            // null here.
            itemAdapter = new ClassItemAdapter(context, LayoutRes.class_item_compact);
            holder.gridView.setNumColumns(5);
        } else {
            itemAdapter = new ClassItemAdapter(context, LayoutRes.class_item);
            holder.gridView.setNumColumns(4);
        }
        holder.gridView.setAdapter(itemAdapter);
        itemAdapter.setItems(bean.getData());
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The tapped category is taken from the stored list, using the row position
                // captured at bind time and the grid's item position.
                ClassBean classBean = classes.get(position).getData().get(itemPosition);
                Activity activity = (Activity) context;
                // The choice is put on the activity's own launch intent under key data1 and
                // returned as the result, and finish then closes the picker.
                Intent data = activity.getIntent();
                data.putExtra("data1", classBean);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        return convertView;
    }

    static class ClassGroupHolder {
        TextView nameView;
        MyGridView gridView;
    }
}
