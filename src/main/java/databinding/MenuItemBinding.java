package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talnetor.note.R;

/**
 * Holds typed references to the views of a menu sheet row (item_mini_program_menu).
 */
public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final ImageView iconView;
  public final TextView labelView;

  private MenuItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    iconView = rootView.findViewById(R.id.icon_view);
    labelView = rootView.findViewById(R.id.label_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    return new MenuItemBinding(rootView);
  }
}
