/*
 * Plain screen that only inflates the shop info layout; it has no logic or data loading of its
 * own.
 */
package com.cyvera.store.ui.shop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import res.LayoutRes;

public class ShopInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.shopInfoActivity);
    }
}
