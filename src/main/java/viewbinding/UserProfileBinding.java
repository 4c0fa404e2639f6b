package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenraria.common.view.CircleImageView;

import viewres.IdRes;
import viewres.LayoutRes;

/**
 * Holds typed references to the views of the user_profile layout; the root must be a
 * ConstraintLayout.
 */
public final class UserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout headerFl;

  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLastLogin;

  @NonNull
  public final TextView tvLoginTime;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvUser;

  private UserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull FrameLayout headerFl, @NonNull Guideline leftGuide,
      @NonNull LinearLayout mainContent, @NonNull CircleImageView profileIcon,
      @NonNull TextView titleText, @NonNull TextView tvAccount, @NonNull TextView tvEmail,
      @NonNull TextView tvIp, @NonNull TextView tvLastLogin, @NonNull TextView tvLoginTime,
      @NonNull TextView tvMobile, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.headerFl = headerFl;
    this.leftGuide = leftGuide;
    this.mainContent = mainContent;
    this.profileIcon = profileIcon;
    this.titleText = titleText;
    this.tvAccount = tvAccount;
    this.tvEmail = tvEmail;
    this.tvIp = tvIp;
    this.tvLastLogin = tvLastLogin;
    this.tvLoginTime = tvLoginTime;
    this.tvMobile = tvMobile;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left unattached and without parent layout params.
   */
  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the view is added at
    // most once.
    View root = inflater.inflate(LayoutRes.user_profile, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first absent id; lookups follow field order, so the
   * reported id depends on that order.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Looks up each view in order; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks here with id holding the missing view's id.
    missingId: {
      id = IdRes.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = IdRes.header_fl;
      FrameLayout headerFl = ViewBindings.findChildViewById(rootView, id);
      if (headerFl == null) {
        break missingId;
      }

      id = IdRes.left_guide;
      // A Guideline is still a required view here; removing it from the layout makes bind throw.
      Guideline leftGuide = ViewBindings.findChildViewById(rootView, id);
      if (leftGuide == null) {
        break missingId;
      }

      id = IdRes.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = IdRes.profile_icon;
      CircleImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      id = IdRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = IdRes.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = IdRes.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = IdRes.tv_last_login;
      TextView tvLastLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = IdRes.tv_login_time;
      TextView tvLoginTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTime == null) {
        break missingId;
      }

      id = IdRes.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = IdRes.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Throws ClassCastException if user_profile's root is not a ConstraintLayout.
      return new UserProfileBinding((ConstraintLayout) rootView, dividerView, headerFl, leftGuide,
          mainContent, profileIcon, titleText, tvAccount, tvEmail, tvIp, tvLastLogin, tvLoginTime,
          tvMobile, tvUser);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
