package com.cyvera.store.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import router.RouterHelper;

/**
 * Hosts the store home (route "/store/main") as a screen of its own; the intent's extras, such as
 * isBack, become the fragment's arguments.
 */
public class StoreMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) RouterHelper.getInstance().build("/store/main")
                    .with(getIntent().getExtras()).navigation(this);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
