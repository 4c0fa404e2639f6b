/*
 * Generic host screen that builds a fragment from a class name in the intent and shows it in its
 * container. Intent extras control title bar visibility, system-window fitting and the title text.
 * The whole extras bundle becomes the fragment's arguments, so callers put fragment parameters in
 * the same intent.
 */
package com.cyvera.store.ui.other;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;

import base.BaseActivity;

import util.ImageResolver;

import res.IdRes;
import res.LayoutRes;

public class FragmentContainerActivity extends BaseActivity {

    /**
     * Class name from the "fragmentClass" extra; null when the extra is absent.
     */
    private String fragmentClass;
    private boolean backEnabled;
    private boolean showTitle;

    @Override protected int getLayoutId() {
        return LayoutRes.fragmentContainerActivity;
    }

    @Override protected void readIntentExtras() {
        super.readIntentExtras();
        backEnabled = getIntent().getBooleanExtra("isBack", false);
        showTitle = getIntent().getBooleanExtra("isShowTitle", false);
        fragmentClass = getIntent().getStringExtra("fragmentClass");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        boolean fitSystem = getIntent().getBooleanExtra("fitSystem", false);
        if (fitSystem){
            findViewById(IdRes.rootLayout).setFitsSystemWindows(true);
        }
        // Without a title the toolbar is hidden before initTitleBar runs; with one, the "title"
        // extra is set directly.
        if (!showTitle) {
            toolbar.setVisibility(View.GONE);
            initTitleBar();
        } else {
            toolbar.setTitle(getIntent().getStringExtra("title"));
        }
        showContent();

        // If ImageResolver returns null, only a log line is written and the container stays empty.
        Fragment fragment = (Fragment) ImageResolver.createInstance(fragmentClass);
        if (fragment != null) {
            Bundle extras = getIntent().getExtras();
            // The empty Bundle keeps setArguments from getting null when the intent carries no
            // extras.
            if (extras == null) {
                extras = new Bundle();
            }
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().replace(IdRes.fragmentContainer, fragment).commit();
        } else {
            LogUtils.e(fragmentClass + "is no exits");
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * The "title" extra is reapplied on every resume, which overwrites any toolbar title set while
     * the screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitle(getIntent().getStringExtra("title"));
    }
}
