package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talnetor.note.R;

/**
 * Holds typed references to the views of the main_fragment layout (the mine tab), whose root must
 * be a FrameLayout.
 */
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView messageCountText;

  @NonNull
  public final View messageView;

  @NonNull
  public final RecyclerView recyclerView;

  private MainFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView messageCountText,
      @NonNull View messageView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.messageCountText = messageCountText;
    this.messageView = messageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent.
   */
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.main_fragment, null, false));
  }

  /**
   * Throws NullPointerException naming the first required id not found under rootView.
   */
  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageCountText;
      TextView messageCountText = ViewBindings.findChildViewById(rootView, id);
      if (messageCountText == null) {
        break missingId;
      }

      id = R.id.messageView;
      View messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new MainFragmentBinding((FrameLayout) rootView, messageCountText, messageView,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
