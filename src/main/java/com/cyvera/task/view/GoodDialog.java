package com.cyvera.task.view;

import android.app.Activity;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

/**
 * Tells the user of coins just earned, with one button to close it.
 */
public class GoodDialog {

    private final Activity activity;

    public GoodDialog(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogBuilder(activity)
                .setMessage(message)
                .setPositiveButton(new ButtonInfo("好的", (dialog, which) -> dialog.dismiss()))
                .show();
    }
}
