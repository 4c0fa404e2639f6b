/*
 * Stores consent as the string "true" in shared preferences. isAgreed compares exactly against it,
 * so a missing key or any other value reads as not agreed.
 */
package com.zenraria.comtool.utils;

import android.app.Activity;
import android.app.Dialog;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;
import prefs.util.SpUtils;

/**
 * The privacy consent dialog shown on first start. Agreeing is remembered and runs onAgreed;
 * disagreeing closes the activity, so the app is not used without consent.
 */
public class PrivacyHelper {

    private static final String KEY_AGREED = "privacy_agreed";

    private final Activity activity;
    private final Runnable onAgreed;

    public PrivacyHelper(Activity activity, Runnable onAgreed) {
        this.activity = activity;
        this.onAgreed = onAgreed;
    }

    public static boolean isAgreed() {
        return "true".equals(SpUtils.getString(KEY_AGREED, ""));
    }

    public void show() {
        // The positive button refuses and the neutral button accepts; swapping the ButtonInfo
        // callbacks swaps which action runs.
        new DialogBuilder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！在使用前，请您阅读并同意《用户协议》和《隐私政策》。"
                        + "我们会按照其中的说明收集和使用您的信息，用于记账数据的同步和应用功能的提供。")
                .setPositiveButton(new ButtonInfo("不同意", this::disagree))
                .setNeutralButton(new ButtonInfo("同意", this::agree))
                .show();
    }

    private void agree(Dialog dialog, int which) {
        // Saved before onAgreed runs, so a callback that checks isAgreed already sees true.
        SpUtils.putString(KEY_AGREED, "true");
        dialog.dismiss();
        onAgreed.run();
    }

    private void disagree(Dialog dialog, int which) {
        dialog.dismiss();
        // Only the activity given to the constructor is finished, and onAgreed is not run.
        activity.finish();
    }
}
