/*
 * Adds one ProgressBar, centred, to the given FrameLayout on show and removes it on hide. The same
 * spinner is reused between calls.
 */
package com.cyvera.loading;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the middle of a FrameLayout, shown while its page loads.
 */
public class LoadingView {

    private final FrameLayout parent;
    private final ProgressBar spinner;

    public LoadingView(FrameLayout parent) {
        this.parent = parent;
        this.spinner = new ProgressBar(parent.getContext());
    }

    public void show() {
        // A spinner that is already attached is not added again, since adding a view that has a
        // parent throws.
        if (spinner.getParent() == null) {
            parent.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hide() {
        // Safe to call when the spinner is not attached, because removeView then finds nothing to
        // remove.
        parent.removeView(spinner);
    }
}
