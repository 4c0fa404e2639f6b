package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list that the caller owns: the caller changes the list and calls
 * notifyDataSetChanged. A null list shows nothing.
 */
public abstract class BaseNoteAdapter<T> extends BaseAdapter {

    protected final List<T> list;
    protected final Context context;

    public BaseNoteAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View inflate(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
