package com.zenraria.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports every scroll change to one listener, so a screen can fade its
 * toolbar in as the content scrolls.
 */
public class GradationNestedScrollView extends NestedScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(GradationNestedScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private OnScrollViewListener scrollViewListener;

    public GradationNestedScrollView(Context context) {
        super(context);
    }

    public GradationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
