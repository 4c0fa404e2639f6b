/*
 * Gives typed access to the seven views of the mini-program screen, checked once when bound. bind
 * looks up each id in a fixed order and fails at the first one that is absent. The views it found
 * are then cast by position into the constructor, so the binding holds the back, close and menu
 * buttons, the capsule and content containers, the progress bar and the title.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnetor.note.R;

/**
 * Holds typed references to the views of the mini-program layouts (activity_mini_program and its
 * transparent-status-bar variant, which share their ids).
 */
public final class ActivityMiniProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout capsuleContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind, once all seven views exist.
   */
  private ActivityMiniProgramBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull LinearLayout capsuleContainer, @NonNull ImageView closeButton,
      @NonNull FrameLayout contentContainer, @NonNull ImageView menuButton,
      @NonNull ProgressBar progressBar, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.capsuleContainer = capsuleContainer;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.menuButton = menuButton;
    this.progressBar = progressBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView.
   */
  @NonNull
  public static ActivityMiniProgramBinding bind(@NonNull View rootView) {
    // The order here is a contract with the constructor call below: views[0] must come from
    // backButton's id and views[6] from titleView's. Adding or moving an id means changing both
    // places.
    int[] ids = {R.id.backButton, R.id.capsuleContainer, R.id.closeButton, R.id.contentContainer,
        R.id.menuButton, R.id.progressBar, R.id.titleView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Stops at the first missing id and names it with getResourceName; views found before it are
      // dropped.
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast matches the type at the same index in ids. A view of another type under one of
    // these ids throws ClassCastException here, as does a root that is not a LinearLayout.
    return new ActivityMiniProgramBinding((LinearLayout) rootView, (ImageView) views[0],
        (LinearLayout) views[1], (ImageView) views[2], (FrameLayout) views[3],
        (ImageView) views[4], (ProgressBar) views[5], (TextView) views[6]);
  }
}
