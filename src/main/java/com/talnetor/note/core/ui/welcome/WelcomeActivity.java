/*
 * Shows a swipeable welcome carousel of three remote images with a row of dot indicators beneath
 * it. initView builds one ImageView and one dot per URL, hands the images to a BannerAdapter on
 * the ViewPager, and stores the user code under "note_a". As pages change, onPageSelected moves
 * the highlighted dot. Tapping the last image opens the main screen and closes this one.
 */
package com.talnetor.note.core.ui.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;

import router.RouterHelper;

import base.BaseActivity;

import image.ImageLoader;

import utils.DensityUtils;
import utils.UserInfoUtils;

import adapter.BannerAdapter;

import prefs.util.SpUtils;

import res.R;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    LinearLayout dotLayout;

    /**
     * Index of the highlighted dot; it starts at 0 to match addDot, which selects dot 0 when it is
     * created.
     */
    private int currentIndex = 0;
    private final String[] imageUrls = new String[]{"https://cdn.example/2/splash/w11.png",
            "https://cdn.example/2/splash/w12.png",
            "https://cdn.example/2/splash/w13.png",
    };

    /**
     * Sized from imageUrls so each URL gets one page, and the dot row ends up with the same count.
     */
    private final ImageView[] imageViews = new ImageView[imageUrls.length];

    /**
     * Adds a 10dp round dot with 5dp on each side; only the first dot starts selected, in step
     * with currentIndex.
     */
    private void addDot(int i) {
        View view = new View(this);
        view.setBackgroundResource(i == 0 ? R.drawable.oval_select : R.drawable.oval_normal);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(10), DensityUtils.dp2px(10));
        params.setMargins(DensityUtils.dp2px(5), 0, DensityUtils.dp2px(5), 0);
        view.setLayoutParams(params);
        dotLayout.addView(view);
    }

    private void trackLaunch() {
        SpUtils.putString("note_a", UserInfoUtils.getCode());
    }

    /**
     * Takes the View so it can serve directly as the click listener; finish drops the welcome
     * screen so Back does not return to it.
     */
    private void openMain(View v) {
        RouterHelper.getInstance().build("/myapp/main").navigation();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initStatusBar() {
        BarUtils.transparentStatusBar(this);
    }

    @Override
    protected void initView() {

        titleBar.setVisibility(View.GONE);

        setupFullScreen();
        setupImmersiveBar();

        viewPager = (ViewPager) findViewById(R.id.vp);
        dotLayout = (LinearLayout) findViewById(R.id.dots_ll);

        // Each pass creates a page, starts its image load and adds the matching dot, so dot i
        // belongs to page i and onPageSelected can index both by the same position.
        for (int i = 0; i < imageUrls.length; i++) {
            imageViews[i] = new ImageView(this);
            imageViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageLoader.getInstance().load(imageViews[i], imageUrls[i]);

            addDot(i);
        }

        // Only the last page leads on to the main screen
        imageViews[imageViews.length - 1].setOnClickListener(this::openMain);

        viewPager.setAdapter(new BannerAdapter(imageViews));

        trackLaunch();
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullScreen();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

        dotLayout.getChildAt(currentIndex)
                .setBackgroundResource(R.drawable.oval_normal);

        dotLayout.getChildAt(i)
                .setBackgroundResource(R.drawable.oval_select);

        currentIndex = i;

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
