/*
 * Binds each keyword string into tv_keyword of item_keyword and lays the list out as a four-column
 * grid.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnetor.note.R;

import java.util.List;

import base.BaseRecyclerAdapter;

/**
 * Keywords (search history, hot words) in a grid of four.
 */
public class KeywordAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {

    public KeywordAdapter(@Nullable List<String> data) {
        super(R.layout.item_keyword, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Runs on every attach and replaces whatever layout manager the RecyclerView had. The four
        // columns therefore come from here, not from the layout XML.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_keyword, item);
    }
}
