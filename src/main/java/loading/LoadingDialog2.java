package loading;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinner in a small dialog over the screen that holds root; the user cannot dismiss it.
 */
public class LoadingDialog2 {

    private final Dialog dialog;

    public LoadingDialog2(View root) {
        dialog = new Dialog(root.getContext());
        dialog.setContentView(new ProgressBar(root.getContext()));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
