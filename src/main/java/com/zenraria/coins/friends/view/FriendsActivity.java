/*
 * Shows a swipeable set of share-poster pages for a product and lets the user share a snapshot of
 * them. initData takes the product id from the launching URI's product_id parameter, or from the
 * configured product if that is absent, and creates the presenter. loadData and onReload show a
 * loading dialog and call the presenter, which answers through showFriend or showError. showFriend
 * splits the image list and builds one QrCodeFragment per page, padding both ends so the pager can
 * loop. A share tap saves a capture of the pager to a PNG, and a menu sheet then routes the chosen
 * channel to ShareUtils or to a provider found through the router.
 */
package com.zenraria.coins.friends.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.coins.friends.model.FriendBean;
import com.zenraria.coins.friends.presenter.FriendsPresenter;
import com.zenraria.coins.friends_detail.view.DraleToActivity;
import com.calbedor.MiniProgramMenuSheet;
import com.calbedor.provider.IShareMiniProgressProvider;

import res.ResourceIds;
import res.ResourceLayouts;
import res.ResourceStrings;
import res.ShareChannel;

import router.RouterHelper;

import base.BaseActivity;
import base.PageAdapter;

import app.friends.FriendPresenter;
import app.friends.FriendView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import qrcode.QrCodeFragment;

import resource.ResourceHelper;

import utils.DensityUtils;
import utils.ImageSaver;
import utils.ShareUtils;
import utils.StorageUtils;

import widget.PageTransformer;

/**
 * The ARouter path lets other screens open this activity without referring to the class.
 */
@Route(path = "/coins/friends")
public class FriendsActivity extends BaseActivity implements FriendView, View.OnClickListener, ViewPager.OnPageChangeListener {


    private ViewPager viewPager;
    /**
     * Holds the padded page list the pager shows. With two or more real images, positions 0 and
     * size-1 are copies of the last and first real pages.
     */
    private List<String> images;
    private FriendPresenter presenter;
    private String productId;
    private String shareCode;
    //分享文件PATH
    private final String shareImagePath = StorageUtils.getAppDir() + File.separator + "share_image.png";
    private int currentPosition = 0;//当前 ViewPager 位置

    /**
     * The labels given to the menu items are the same escaped literals that handleShareChoice
     * compares with getAction(), so the two sets of strings must be kept identical.
     */
    private void showShareSheet() {
        List<File> files = new ArrayList<>();
        files.add(new File(shareImagePath));
        MiniProgramMenuSheet sheet = new MiniProgramMenuSheet(this);
        List<MiniProgramMenuSheet.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MiniProgramMenuSheet.MenuItem(ShareChannel.friend, "\u8f6c\u53d1\u7ed9\u670b\u53cb"));
        menuItems.add(new MiniProgramMenuSheet.MenuItem(ShareChannel.moments, "\u5206\u4eab\u5230\u670b\u53cb\u5708"));
        menuItems.add(new MiniProgramMenuSheet.MenuItem(ShareChannel.qq, "QQ"));
        menuItems.add(new MiniProgramMenuSheet.MenuItem(ShareChannel.link, "\u5206\u4eab\u94fe\u63a5"));
        sheet.setMenuItems(menuItems);
        // The one-file list is fixed when the sheet is built; the file itself was written in
        // onClick just before this method ran.
        sheet.setOnMenuSelectListener(menuItem -> handleShareChoice(files, menuItem));
        sheet.show();
    }

    /**
     * Example with images [a,b,c]: the padded list is [c,a,b,c,a] (size 5). Landing on 0 jumps to
     * 3, the real c, and landing on 4 jumps to 1, the real a. The false argument turns off
     * animation so the jump is not seen.
     */
    private void fixLoopPosition() {
        if (currentPosition == 0) {
            // 滑到最左侧多余页，瞬间跳到倒数第二页
            viewPager.setCurrentItem(images.size() - 2, false);
        }
        if (currentPosition == images.size() - 1) {
            // 滑到最右侧多余页，瞬间跳到第二页
            viewPager.setCurrentItem(1, false);
        }
    }

    /**
     * Returns kotlin.Unit so it can serve as the sheet's select listener; the result is null. The
     * ifs are independent, but only one literal can equal a given action.
     */
    private Unit handleShareChoice(List<File> files, MiniProgramMenuSheet.MenuItem menuItem) {
        if ("\u8f6c\u53d1\u7ed9\u670b\u53cb".equals(menuItem.getAction())) {
            ShareUtils.shareToFriend(this, files, shareCode);
        }
        if ("\u5206\u4eab\u5230\u670b\u53cb\u5708".equals(menuItem.getAction())) {
            ShareUtils.shareToMoments(this, files, shareCode);
        }

        if ("QQ".equals(menuItem.getAction())) {

            ShareUtils.shareToQq(this, files, shareCode);
        }
        // The link choice ignores the saved file and share code: it asks the router for an
        // IShareMiniProgressProvider and does nothing if none is found.
        if ("\u5206\u4eab\u94fe\u63a5".equals(menuItem.getAction())) {
            IShareMiniProgressProvider provider = RouterHelper.getInstance().navigation(IShareMiniProgressProvider.class);
            if (provider != null) {
                provider.share();
            }
        }
        return null;
    }

    /**
     * 设置分享图片
     *
     * @param images 图片地址
     */
    private void showImages(List<String> images, String code, String url) {
        // Clearing first makes a reload replace the pages instead of adding them after the earlier
        // list.
        this.images.clear();
        this.images.addAll(images);
        this.shareCode = code;
        // Padding applies only to two or more images. A single image stays one page, and the pager
        // stays at position 0.
        if (this.images.size() > 1) {
            this.images.add(this.images.get(0)); // 尾部增加第一页
            this.images.add(0, this.images.get(this.images.size() - 2)); // 头部增加最后一页 (size-2 因为已经添加了一页)
        }
        // Every fragment gets its own image plus the same code and share_url, so each wrapper page
        // carries the same arguments as the real page it copies.
        List<Fragment> fragments = new ArrayList<>();
        for (int j = 0; j < this.images.size(); j++) {
            Fragment fragment = new QrCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image", this.images.get(j));
            bundle.putString("code", code);
            bundle.putString("share_url", url);
            fragments.add(fragment);
            fragment.setArguments(bundle);
        }
        // A new adapter is set on every load, which replaces any pages shown before.
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        if (this.images.size() > 1) {
            // 设置初始位置为第一张真实页面
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // When there is no URI or product_id is empty, the configured "product" value is used,
        // turned into a string by concatenation.
        Uri uri = getIntent().getData();
        if (uri != null) {
            productId = uri.getQueryParameter("product_id");
        }
        if (TextUtils.isEmpty(productId)) {
            productId = ResourceHelper.getConfig("product") + "";
        }
        presenter = new FriendsPresenter(this);
        // The list is created here once because showImages empties and refills it rather than
        // replacing it.
        images = new ArrayList<>();
    }


    @Override
    public void showFriend(FriendBean bean) {
        loadingDialog.dismiss();
        showContent();
        // share_images arrives as one comma-separated string, so "a.png,b.png" gives two pages.
        // The fixed-size list from Arrays.asList is only copied from in showImages.
        showImages(Arrays.asList(bean.getShare_images().split(",")), bean.getCode(), bean.getShare_url());
    }

    @Override
    public void showError(String msg) {
        loadingDialog.dismiss();
        // Every failure, whether a transport code or a server message, shows the same state view;
        // msg is not displayed.
        showStateView(0);
    }

    /**
     * 接口数据
     */
    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        presenter.loadFriends(productId);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.friends_title));

        viewPager = findViewById(ResourceIds.view_pager);
        // Keeps three pages on each side alive, so the neighbours that the PageTransformer draws
        // beside the current page stay created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new PageTransformer());
    }

    /**
     * 布局
     */
    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activity_friends;
    }

    /**
     * 刷新
     */
    @Override
    protected void onReload() {
        super.onReload();
        loadingDialog.showLoading();
        presenter.loadFriends(productId);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.share_button) {
            // The pager is captured as it looks at the moment of the tap and saved before the
            // sheet opens, so the shared file is the poster the user sees.
            Bitmap bitmap = DensityUtils.captureView(viewPager);
            ImageSaver.save(shareImagePath, bitmap);
            showShareSheet();
        } else if (view.getId() == ResourceIds.detail_button) {
            // Opens the detail screen by its class directly, not through its router path.
            startActivity(new Intent(this, DraleToActivity.class));

        } else if (view.getId() == ResourceIds.download_button) {
            // Hands the download page to whatever app handles VIEW intents.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.example.red");
            intent.setData(content_url);
            startActivity(intent);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The help item is added in code with an empty title and only an icon;
        // onOptionsItemSelected recognises it by this id.
        menu.add(Menu.NONE, ResourceIds.menu_help, 0, "")
                .setIcon(ResourceHelper.getDrawable("icon_help_dark"))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter cancels requests for its model and drops it before this reference is
        // cleared.
        presenter.onDestroy();
        presenter = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ResourceIds.menu_help) {
            RouterHelper.getInstance().build("/us/help/detail")
                    .withString("id", "3").navigation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // fixLoopPosition reads currentPosition when it runs. If another page is selected within
        // the 200 ms, the fix uses the newer position.
        currentPosition = position;
        // 延迟修正无限轮播的边界页
        viewPager.postDelayed(this::fixLoopPosition, 200);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        setClickListener(this, ResourceIds.share_button);
        setClickListener(this, ResourceIds.detail_button);
        setClickListener(this, ResourceIds.download_button);
        // Page changes drive currentPosition and the loop fix; without this listener the wrapper
        // pages at both ends would stay in place.
        viewPager.addOnPageChangeListener(this);
    }

}
