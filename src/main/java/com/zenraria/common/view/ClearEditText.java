/*
 * Keeps a clear icon in the right compound drawable slot in step with the text. init sizes the
 * icon and attaches a watcher that refreshes the slot after every edit, and onTouchEvent treats a
 * finger lift over that slot as a request to clear.
 */
package com.zenraria.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit text that shows a clear icon at its end while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // If the platform icon can't be loaded, the field works as a plain edit text with no icon
        // and no clear tap.
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // The icon is sized to the text size in pixels, so a 42 px text gets a 42×42 icon;
            // setCompoundDrawables needs these bounds set.
            int size = (int) getTextSize();
            clearIcon.setBounds(0, 0, size, size);
        }
        // Run once here so text present at construction already shows the icon.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = length() > 0 ? clearIcon : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip as wide as the icon, ending at the right padding. Only x is
        // tested, so any height counts.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && clearIcon != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // The empty text fires the watcher, which removes the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
