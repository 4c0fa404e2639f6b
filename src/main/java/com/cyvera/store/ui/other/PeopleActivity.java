/*
 * FragmentContainerActivity variant that restyles the toolbar once creation finishes: title
 * colour, back icon and a fixed hex background colour.
 */
package com.cyvera.store.ui.other;

import android.graphics.Color;
import android.os.Bundle;

import res.ColorRes;
import res.DrawableRes;

import resource.ResourceHelper;

public class PeopleActivity extends FragmentContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitleTextColor(ResourceHelper.getColor(ColorRes.titleText));
        toolbar.setNavigationIcon(DrawableRes.navigationBack);
        toolbar.setBackgroundColor(Color.parseColor("#8FAAFF"));
    }
}
