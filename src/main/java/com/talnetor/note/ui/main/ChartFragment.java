/*
 * Chart tab fragment: it builds its view from frag_chart2 through the parent's setContentLayout
 * and returns the parent's rootView. While visible, it sets the status bar to the main gray color
 * with dark icons.
 */
package com.talnetor.note.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.talnetor.note.R;
import com.talnetor.note.core.ui.main.MainFragment;

@Route(path = "/myapp/chart")
public class ChartFragment extends MainFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.frag_chart2);
        return rootView;
    }

    @Override
    protected void applyStatusBar() {
        // Skipped while hidden, so a hidden tab does not override the visible tab's status bar.
        if (!this.isHidden()) {
            BarUtils.setStatusBarColor(requireActivity(), ColorUtils.getColor(R.color.main_gray));
            BarUtils.setStatusBarLightMode(requireActivity(), true);
        }
    }
}
