package com.zenraria.aboutus;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;

import base.BaseActivity;
import resource.ResourceHelper;

/**
 * 关于我们: the app's icon, name and version. Opened by its route from the 我的 tab and the user
 * screens.
 */
@Route(path = "/us/about")
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityAbout;
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.aboutTitle));
        TextView version = findViewById(ResourceIds.aboutVersion);
        version.setText("版本 " + AppUtils.getAppVersionName());
    }
}
