/*
 * Gives typed access to the four views of the main screen layout, checked once when bound. inflate
 * builds the view tree with no parent and hands its root to bind. bind looks up each required id
 * in turn under that root, and either builds the binding from the views it found or stops at the
 * first one missing. getRoot then returns the RelativeLayout that the screen shows.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.talnetor.note.R;

/**
 * Holds typed references to the views of the activity_main layout, whose root must be a
 * RelativeLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to RelativeLayout there; a root of any other type makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addBill;

  @NonNull
  public final TextView bill;

  @NonNull
  public final TextView billTab;

  @NonNull
  public final BottomNavigationBar bottomNavigationBar;

  /**
   * Private, so instances come only from bind, after every one of the four views has been found.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView addBill,
      @NonNull TextView bill, @NonNull TextView billTab,
      @NonNull BottomNavigationBar bottomNavigationBar) {
    this.rootView = rootView;
    this.addBill = addBill;
    this.bill = bill;
    this.billTab = billTab;
    this.bottomNavigationBar = bottomNavigationBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a missing view breaks out with id still holding the id that failed, so the
    // code after the block can name it. Reaching the return means all four views were found.
    missingId: {
      id = R.id.addBill;
      TextView addBill = ViewBindings.findChildViewById(rootView, id);
      if (addBill == null) {
        break missingId;
      }

      id = R.id.bill;
      TextView bill = ViewBindings.findChildViewById(rootView, id);
      if (bill == null) {
        break missingId;
      }

      id = R.id.billTab;
      TextView billTab = ViewBindings.findChildViewById(rootView, id);
      if (billTab == null) {
        break missingId;
      }

      id = R.id.bottomNavigationBar;
      BottomNavigationBar bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, addBill, bill, billTab,
          bottomNavigationBar);
    }
    // Reached only by a break. getResourceName turns the failed numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
