/*
 * Adapter that shows theme entries in a five-column grid, each with its name and an image loaded
 * through ImageLoader.
 */
package app.store.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.List;

import base.BaseRecyclerAdapter;
import image.ImageLoader;
import image.ImageOptions;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class ThemeAdapter extends BaseRecyclerAdapter<ThemeBean, BaseViewHolder> {
    public ThemeAdapter(List<ThemeBean> data) {
        super(LayoutRes.itemTheme, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching replaces any layout manager already set on the RecyclerView with a five-column
        // grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
    }

    @Override
    protected void convert(BaseViewHolder holder, ThemeBean item) {
        holder.setText(IdRes.tvThemeName, item.name);
        ImageView ivThemeImage = holder.getView(IdRes.ivThemeImage);
        // The options carry the image URL, a placeholder drawable and the target view; display
        // then loads the image into it.
        ImageOptions options = new ImageOptions.Builder()
                .url(item.image)
                .placeholder(DrawableRes.placeholder)
                .into(ivThemeImage)
                .build();
        ImageLoader.getInstance().display(options);
    }
}
