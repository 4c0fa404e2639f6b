/*
 * Adapts the user list to a vertical RecyclerView, where each row shows a user's name, time, app
 * with channel, and photo. It supplies the load-more module the activity drives, and sets its own
 * layout manager when attached.
 */
package com.zenraria.manage.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import java.util.List;

import image.ImageLoader;
import res.DrawableRes;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class UserManageAdapter extends BaseQuickAdapter<UserBean, UserManageAdapter.ViewHolder> implements LoadMoreModule {
    public UserManageAdapter(@Nullable List<UserBean> data) {
        super(LayoutIds.itemUser, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        // Provides the module behind getLoadMoreModule, which the activity uses for its paging
        // footer.
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is set here, so the activity only attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder helper, UserBean item) {
        helper.bind(item);
    }


    public class ViewHolder extends BaseViewHolder {
        private ImageView photoView;
        private TextView nameView, timeView, appView;

        /**
         * Views are looked up once per holder and reused by bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.userName);
            timeView = itemView.findViewById(IdRes.userTime);
            appView = itemView.findViewById(IdRes.userApp);
            photoView = itemView.findViewById(IdRes.userPhoto);

        }

        public void bind(UserBean bean) {
            nameView.setText(bean.getName());
            timeView.setText(bean.getTime());
            // getChannel gives "UN" for an empty channel; with the full-width brackets the label
            // reads, for example, "app（UN）".
            appView.setText(bean.getApp() + "（" + bean.getChannel() + "）");
            // The default avatar drawable is passed to the image loader along with the photo
            // value.
            ImageLoader.getInstance().load(photoView, bean.getPhoto(), DrawableRes.ic_def_avatar);
        }


    }
}
