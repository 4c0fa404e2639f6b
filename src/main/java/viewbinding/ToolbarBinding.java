/*
 * Binds the toolbar's buttons and titles inside a view that must itself be a LinearLayout. Only
 * bind creates instances; PaymentFormBinding passes it the amount_title child of its own layout.
 * Lookups run in a fixed order, and the first missing id ends in a NullPointerException naming
 * that id.
 */
package viewbinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import viewres.IdRes;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  /**
   * Bound to the view with id right_btn1.
   */
  @NonNull
  public final ImageButton toolbarDelete;

  @NonNull
  public final ImageButton rightBtn2;

  /**
   * The root view itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleBtn;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backBtn,
      @NonNull ImageButton rightBtn1, @NonNull ImageButton rightBtn2,
      @NonNull LinearLayout rootLl, @NonNull TextView tvTitle, @NonNull TextView tvTitleBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.toolbarDelete = rightBtn1;
    this.rightBtn2 = rightBtn2;
    this.rootLl = rootLl;
    this.tvTitle = tvTitle;
    this.tvTitleBtn = tvTitleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Looks up each view in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = IdRes.back_btn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = IdRes.right_btn1;
      ImageButton rightBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn1 == null) {
        break missingId;
      }

      id = IdRes.right_btn2;
      ImageButton rightBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn2 == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, even when tv_title or tv_title_btn is missing as well.
      LinearLayout rootLl = (LinearLayout) rootView;

      id = IdRes.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = IdRes.tv_title_btn;
      TextView tvTitleBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBtn == null) {
        break missingId;
      }

      return new ToolbarBinding((LinearLayout) rootView, backBtn, rightBtn1, rightBtn2, rootLl,
          tvTitle, tvTitleBtn);
    }
    // Reached only through a break, with id set to the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
