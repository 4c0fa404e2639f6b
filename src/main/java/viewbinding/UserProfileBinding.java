/*
 * Wraps the user_profile layout in a binding with one field for each required child. inflate
 * builds the layout unattached, adds it to the parent only when asked, and then defers to bind.
 * bind finds each of the eleven children by id in a fixed order and constructs the binding only
 * when all are found; the first miss ends in a NullPointerException naming that id. getRoot hands
 * back the same root view that bind was given.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import viewres.IdRes;
import viewres.LayoutRes;

/**
 * Holds typed references to the views of the user_profile layout (UserActivity); the root must be
 * a LinearLayout. The fields keep the screen's names, and each binds the view whose id the
 * screen's click handler tests: textField3 is text_user_name, textField4 aboutText, textField6
 * text_syn, avatarImage avatarimage, nameText text_help, divider teamBack.
 */
public final class UserProfileBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, so callers reach the root by that method alone.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textField1;

  @NonNull
  public final TextView textField2;

  @NonNull
  public final TextView textField3;

  @NonNull
  public final TextView textField4;

  @NonNull
  public final TextView textField5;

  @NonNull
  public final TextView textField6;

  @NonNull
  public final TextView textField7;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Typed as plain View, so bind checks only that a view with id avatarFrame exists, not its
   * class.
   */
  @NonNull
  public final View avatarFrame;

  @NonNull
  public final TextView nameText;

  /**
   * Typed as plain View, so any view with id teamBack satisfies bind.
   */
  @NonNull
  public final View divider;

  private UserProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView textField1, @NonNull TextView textField2, @NonNull TextView textField3, @NonNull TextView textField4, @NonNull TextView textField5, @NonNull TextView textField6, @NonNull TextView textField7, @NonNull ImageView avatarImage, @NonNull View avatarFrame, @NonNull TextView nameText, @NonNull View divider) {
    this.rootView = rootView;
    this.textField1 = textField1;
    this.textField2 = textField2;
    this.textField3 = textField3;
    this.textField4 = textField4;
    this.textField5 = textField5;
    this.textField6 = textField6;
    this.textField7 = textField7;
    this.avatarImage = avatarImage;
    this.avatarFrame = avatarFrame;
    this.nameText = nameText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent layout params and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout's own root, which bind casts;
    // a non-null parent still supplies layout params.
    View root = inflater.inflate(LayoutRes.user_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Looks up each view in order; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks past the return, leaving id set to the id that was not found,
    // which the code after the block turns into a name.
    missingId: {
      id = IdRes.textField1;
      // The result is assigned to a TextView, so a view with this id that is not a TextView throws
      // ClassCastException here rather than being reported as missing.
      TextView textField1 = ViewBindings.findChildViewById(rootView, id);
      if (textField1 == null) {
        break missingId;
      }

      id = IdRes.textField2;
      TextView textField2 = ViewBindings.findChildViewById(rootView, id);
      if (textField2 == null) {
        break missingId;
      }

      id = IdRes.text_user_name;
      TextView textField3 = ViewBindings.findChildViewById(rootView, id);
      if (textField3 == null) {
        break missingId;
      }

      id = IdRes.aboutText;
      TextView textField4 = ViewBindings.findChildViewById(rootView, id);
      if (textField4 == null) {
        break missingId;
      }

      id = IdRes.textField5;
      TextView textField5 = ViewBindings.findChildViewById(rootView, id);
      if (textField5 == null) {
        break missingId;
      }

      id = IdRes.text_syn;
      TextView textField6 = ViewBindings.findChildViewById(rootView, id);
      if (textField6 == null) {
        break missingId;
      }

      id = IdRes.textField7;
      TextView textField7 = ViewBindings.findChildViewById(rootView, id);
      if (textField7 == null) {
        break missingId;
      }

      id = IdRes.avatarimage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = IdRes.avatarFrame;
      View avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = IdRes.text_help;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = IdRes.teamBack;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if user_profile's root is not a LinearLayout.
      return new UserProfileBinding((LinearLayout) rootView, textField1, textField2, textField3, textField4, textField5, textField6, textField7, avatarImage, avatarFrame, nameText, divider);
    }
    // getResourceName gives the full name, for example package:id/teamBack, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
