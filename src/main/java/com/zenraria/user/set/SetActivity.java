/*
 * Settings screen reached through the /user/set route. It shows the cache directory size, clears
 * the cache on tap, opens the service and privacy agreements in PactActivity, and stores a push
 * on/off flag through SPUtils. cacheSizeView must be assigned in initView before initListeners
 * attaches its click handler.
 */
package com.zenraria.user.set;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.FileUtils;
import com.zenraria.comtool.utils.PactActivity;
import com.zenraria.user.R;

import base.BaseActivity;

import resource.ResourceHelper;

import util.DecimalFormatter;
import utils.ImageSaver;
import utils.StorageUtils;

@Route(path = "/user/set")
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView cacheSizeView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(R.string.settings));
        initTitleBar();
        cacheSizeView = findViewById(R.id.setting_tv_clear);
        updateCacheText();
    }

    // 显示缓存目录大小（MB）
    private void updateCacheText() {
        // Multiplying by 1.0 forces floating-point division, so the size, treated as bytes,
        // becomes megabytes with two decimals. For example, 1,572,864 gives 1.50 and shows as
        // (1.50M), and a size under 1 MB is not truncated to 0.
        String format = DecimalFormatter.format(ImageSaver.getSize(StorageUtils.getCacheDir()) * 1.0 / 1024.0 / 1024.0, "0.00");
        cacheSizeView.setText(ResourceHelper.getString(R.string.clear_cache) + "(" + format + "M)");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_tv_clear) {
            // Deletes the directory's contents, then recomputes so the label shows the new size.
            FileUtils.deleteAllInDir(StorageUtils.getCacheDir());
            updateCacheText();

        }
        if (id == R.id.setting_tv_user_service_pact) {
            Intent intent = new Intent(this, PactActivity.class);
            // These extras tell PactActivity which agreement to load and what title to show.
            intent.putExtra("pactName", "serviceAgreement");
            intent.putExtra("title", "服务协议");
            startActivity(intent);
        }
        if (id == R.id.setting_tv_user_privacy_pact) {
            Intent intent = new Intent(this, PactActivity.class);
            intent.putExtra("pactName", "privacy");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }
    }

    @Override
    protected void initListeners() {
        cacheSizeView.setOnClickListener(this);
        setClickListener(this, R.id.setting_tv_user_service_pact);
        setClickListener(this, R.id.setting_tv_user_privacy_pact);

        SwitchCompat pushSwitch = findViewById(R.id.push_switch);
        // A missing key reads as false, so the switch starts off. The switch is set before its
        // listener is attached, so restoring the state does not write it back.
        boolean switching = SPUtils.getInstance().getBoolean("push_switch");
        pushSwitch.setChecked(switching);

        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> savePushSwitch(buttonView, isChecked));
    }

    /**
     * Only stores the new state under the same key that is read at startup. The button argument is
     * not used.
     */
    private static void savePushSwitch(CompoundButton pushSwitch, boolean isChecked) {
        SPUtils.getInstance().put("push_switch", isChecked);
    }
}
