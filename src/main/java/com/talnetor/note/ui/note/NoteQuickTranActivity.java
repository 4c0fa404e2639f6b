/*
 * Translucent variant of the quick-note screen: it keeps the parent's behavior but uses its own
 * layout, a transparent status bar and a hidden toolbar. Tapping the space view closes it.
 */
package com.talnetor.note.ui.note;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.talnetor.note.R;
import com.talnetor.note.core.ui.note.NoteQuickActivity;

public class NoteQuickTranActivity extends NoteQuickActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_note_translucent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        BarUtils.transparentStatusBar(this);

        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // super runs first so the parent's listeners stay bound; this only adds the close-on-tap
        // for the space view.
        bindClick(this::onSpaceClick, R.id.space);
    }

    private void onSpaceClick(View v) {
        finish();
    }

}
