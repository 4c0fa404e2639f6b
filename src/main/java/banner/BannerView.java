/*
 * with() captures the activity and setRatio stores the height ratio; the default of 1.0 makes a
 * square pager. setData does the rest: it copies the list, searches the content view depth-first
 * for the first ViewPager, sizes it and installs a fresh adapter. setData must run after the
 * screen's content is set. If no pager is found, the data is kept but nothing shows until setData
 * runs again.
 */
package banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenraria.common.banner.BannerBean;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

/**
 * Shows banner images in the screen's ViewPager, the first one in its layout, which needs no id.
 * The pager is as wide as the screen and ratio times as high.
 */
public class BannerView<T extends BannerBean> {

    private final Activity activity;
    private double ratio = 1.0;
    private final List<T> data = new ArrayList<>();

    private BannerView(Activity activity) {
        this.activity = activity;
    }

    public static <T extends BannerBean> BannerView<T> with(Activity activity) {
        return new BannerView<>(activity);
    }

    public BannerView<T> setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * Shows a copy of the list, so later changes to the caller's list need another setData.
     */
    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        ViewPager pager = findPager(activity.findViewById(android.R.id.content));
        if (pager == null) {
            return;
        }
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Height is screen width × ratio. For example, 1080 px and ratio 0.5 give 540 px.
        params.height = (int) (activity.getResources().getDisplayMetrics().widthPixels * ratio);
        pager.setLayoutParams(params);
        // A new adapter on each call, so the pager drops all old pages instead of relying on
        // notifyDataSetChanged.
        pager.setAdapter(new ImagePagerAdapter());
    }

    /**
     * Pre-order search in child order: the view itself, then each child's whole subtree before the
     * next child. The earliest pager in layout order wins.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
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

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the bean's bannerImage. These pages have no click handling.
            ImageLoader.getInstance().load(image, data.get(position).bannerImage);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
