/*
 * Builds and shows a custom dialog from settings collected through chained setters that each
 * return the builder. show() inflates Layouts.dialog and picks one content view: a view passed to
 * setCustomView, else a ListView when items were set, else a TextView with the message. It then
 * fills in the title, wires the three optional buttons and applies the background and cancelable
 * flag. Finally it shows the dialog and installs the inflated root as the window content. Setters
 * must run before show(), because show() reads the fields only once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resource.ResourceHelper;

import res.Colors;
import res.Ids;
import res.Layouts;

import utils.DensityUtils;

/**
 * 对话框构建器
 *
 */
public class DialogBuilder {
    /**
     * Replaced on every show(). The button handlers read it at click time and pass it to their
     * listeners.
     */
    private Dialog dialog;
    private View contentView;
    private final Context context;

    private String title;
    private String message;
    private Object[] items;
    private AdapterView.OnItemClickListener itemClickListener;
    private ButtonInfo positiveButton;
    private ButtonInfo negativeButton;
    private ButtonInfo neutralButton;
    /**
     * False by default, and show() passes it to setCancelable unchanged.
     */
    private boolean cancelable;
    private Drawable background;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public interface OnButtonClickListener {
        void onClick(Dialog dialog, int which);
    }

    /**
     * A view from setCustomView always wins. Otherwise a list is built whenever setItems supplied
     * an array, even an empty one, and message text only when items is null.
     */
    private void ensureContentView() {
        if (contentView != null) {
            return;
        }

        if (items != null) {
            createListView();
        } else {
            createMessageView();
        }
    }

    private void createMessageView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(15), DensityUtils.dp2px(20), DensityUtils.dp2px(15));
        view.setText(message);
        view.setLineSpacing(0, 1.2f);
        contentView = view;
    }

    private void createListView() {
        ListView view = new ListView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, items));
        // Click positions index into items in the given order. A null listener makes row clicks do
        // nothing.
        view.setOnItemClickListener(itemClickListener);
        view.setDivider(new ColorDrawable(ResourceHelper.getColor(Colors.divider)));
        // Half of dp2px(1), rounded down by integer division: 3 gives a 1-pixel divider, while 1
        // gives 0 and no visible divider.
        view.setDividerHeight(DensityUtils.dp2px(1) / 2);
        contentView = view;
    }

    /**
     * All three buttons report which as 0, so a listener shared by several buttons cannot tell
     * them apart through which. The dialog is not dismissed here, so the listener must dismiss it
     * if needed.
     */
    private void onPositiveClick(View v) {
        if (positiveButton.listener == null) {
            return;
        }

        positiveButton.listener.onClick(dialog, 0);
    }

    private void onNegativeClick(View v) {
        if (negativeButton.listener == null) {
            return;
        }

        negativeButton.listener.onClick(dialog, 0);
    }

    private void onNeutralClick(View v) {
        if (neutralButton.listener == null) {
            return;
        }

        neutralButton.listener.onClick(dialog, 0);
    }

    /**
     * Call once per builder. contentView is kept after the first call, and adding a view that
     * already has a parent throws IllegalStateException.
     */
    public Dialog show() {
        this.dialog = new Dialog(context);

        View root = LinearLayout.inflate(context, Layouts.dialog, null);

        ensureContentView();

        RelativeLayout content = root.findViewById(Ids.dialogContent);
        TextView titleView = root.findViewById(Ids.dialogTitle);
        TextView positiveView = root.findViewById(Ids.dialogPositive);
        TextView negativeView = root.findViewById(Ids.dialogNegative);
        TextView neutralView = root.findViewById(Ids.dialogNeutral);

        content.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null or empty title removes the title view from the layout.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        // A button view is made visible and wired only when its ButtonInfo was set. Unset buttons
        // keep the visibility the layout gives them.
        if (positiveButton != null) {
            positiveView.setVisibility(View.VISIBLE);
            positiveView.setText(positiveButton.text);
            positiveView.setOnClickListener(v -> onPositiveClick(v));
        }

        if (negativeButton != null) {
            negativeView.setVisibility(View.VISIBLE);
            negativeView.setText(negativeButton.text);
            negativeView.setOnClickListener(v -> onNegativeClick(v));
        }

        if (neutralButton != null) {
            neutralView.setVisibility(View.VISIBLE);
            neutralView.setText(neutralButton.text);
            neutralView.setOnClickListener(v -> onNeutralClick(v));
        }

        if (background != null) {
            LinearLayout viewgroup = root.findViewById(Ids.dialogRoot);
            viewgroup.setBackground(background);
        }

        // The root is installed on the window after show(), replacing the Dialog's own content.
        // The decor view then gets the dialogWindow color.
        dialog.setCancelable(cancelable);
        dialog.show();

        dialog.getWindow().setContentView(root);
        dialog.getWindow().getDecorView().setBackgroundColor(ResourceHelper.getColor(Colors.dialogWindow));

        return dialog;
    }

    public DialogBuilder setCustomView(View view) {
        this.contentView = view;
        return this;
    }

    public DialogBuilder setItems(Object[] items, AdapterView.OnItemClickListener listener) {
        this.items = items;
        this.itemClickListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(ButtonInfo positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setNeutralButton(ButtonInfo neutralButton) {
        this.neutralButton = neutralButton;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
