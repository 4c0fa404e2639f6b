/*
 * Store web page screen with a fixed toolbar title and one toolbar icon that forwards to the
 * page's own menu button; all other web setup comes from StoreWebActivity.
 */
package com.cyvera.store.ui.home.find;

import android.view.Menu;
import android.view.MenuItem;

import com.cyvera.store.ui.other.webview.StoreWebActivity;

import res.DrawableRes;
import res.IdRes;

public class MomActivity extends StoreWebActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has an empty title, so it is shown by its icon alone.
        menu.add(0, IdRes.momMenuItem, 0, "")
                .setIcon(DrawableRes.momMenuIcon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The icon opens the page's menu, as the capsule's menu button does.
        if (item.getItemId() == IdRes.momMenuItem) {
            getBinding().menuButton.performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignores the title passed in, so the toolbar keeps this fixed string whatever the page or
     * caller sets.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("辣妈优选");
    }
}
