/*
 * create looks up view_pager and installs the adapter at once, so the chained setters and setData
 * can run in any order but one. setAspectRatio reads edgeSpacing at the moment it is called, so
 * setEdgeSpacing must come first. The adapter reads the shared data list and listener field
 * directly, and setData refreshes the pager by having every page rebuilt.
 */
package banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talnetor.note.R;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import utils.DensityUtils;

/**
 * Shows themes' images in the pager view_pager of a layout, as wide as the pager and aspect ratio
 * times as high, neighbouring pages peeking in by the edge spacing; a tap on a page calls the
 * listener with its position.
 */
public class BannerHelper<T extends ThemeBean> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final ViewPager pager;
    private final List<T> data = new ArrayList<>();
    private double aspectRatio;
    private int edgeSpacing;
    private OnItemClickListener listener;

    private BannerHelper(View layout) {
        pager = layout.findViewById(R.id.view_pager);
        // Lets pages draw into the side padding that setEdgeSpacing adds, which is how
        // neighbouring pages peek in.
        pager.setClipToPadding(false);
        pager.setAdapter(new ImagePagerAdapter());
    }

    public static <T extends ThemeBean> BannerHelper<T> create(View layout) {
        return new BannerHelper<>(layout);
    }

    public BannerHelper<T> setPageSpacing(int dp) {
        // Gap between adjacent pages, converted from dp to pixels.
        pager.setPageMargin(DensityUtils.dp2px(dp));
        return this;
    }

    public BannerHelper<T> setEdgeSpacing(int dp) {
        edgeSpacing = DensityUtils.dp2px(dp);
        pager.setPadding(edgeSpacing, 0, edgeSpacing, 0);
        return this;
    }

    public BannerHelper<T> setAspectRatio(double ratio) {
        aspectRatio = ratio;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // With no layout params, the height is left unchanged and only the ratio is stored.
        if (params != null) {
            // Height is (screen width − both edge paddings) × ratio. For example, 1080 px wide
            // with 40 px each side and ratio 0.4 gives 1000 × 0.4 = 400 px. This uses the screen
            // width, not the pager's measured width, and is computed only here.
            int width = pager.getResources().getDisplayMetrics().widthPixels - 2 * edgeSpacing;
            params.height = (int) (width * ratio);
            pager.setLayoutParams(params);
        }
        return this;
    }

    public void setData(List<T> list) {
        data.clear();
        // Copies the list, so later changes to the caller's list are not seen. A null list throws
        // from addAll.
        data.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Throws for a position outside the list given to the last setData.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every existing page counts as gone on notifyDataSetChanged. setData therefore
            // rebuilds all pages with the new images and click positions.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(data.get(position).name);
            ImageLoader.getInstance().load(image, data.get(position).image);
            // The position is fixed when the page is made. Returning POSITION_NONE keeps it
            // current across setData.
            image.setOnClickListener(v -> {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
