/*
 * Keeps a single static Dialog. show() dismisses any current dialog, builds a centred spinner with
 * an optional message below it, and stores the new dialog so that dismiss() can close it later.
 * showLoading and dismissLoading only forward to these two.
 */
package com.cyvera.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide progress dialog: a spinner with an optional message. Showing it again replaces the
 * one on screen.
 */
public class LoadingDialog {

    /**
     * Shared by every caller and holds the activity of the last shown dialog until dismissed.
     */
    private static Dialog dialog;

    public static void show(String message, boolean cancelable, Activity activity) {
        dismiss();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        // A null or empty message shows the spinner alone.
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(activity);
            text.setText(message);
            content.addView(text);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showLoading(String message, boolean cancelable, Activity activity) {
        show(message, cancelable, activity);
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is already hidden, so a second dismiss does nothing.
            dialog = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }
}
