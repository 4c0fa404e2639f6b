/*
 * Pager adapter that hands out the caller's own view objects: the page count is the array's
 * length, and each page is the view at that index.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a ViewPager made of the given views, one page each, in order.
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Kept by reference, not copied. A replaced element shows only when the pager next
     * instantiates that page.
     */
    private final View[] views;

    public BannerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the view itself, so pages are matched by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
