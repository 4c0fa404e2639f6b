/*
 * Wraps one menu sheet row's root together with its icon and label. Both are found once with
 * findViewById and are not checked, so a missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talnetor.note.R;

/**
 * Typed references to the views of a menu sheet row (item_mini_program_menu).
 */
public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelView;

  /**
   * Private; bind is the only way to get one, one binding per row view.
   */
  private MenuItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.iconView = rootView.findViewById(R.id.iconView);
    this.labelView = rootView.findViewById(R.id.labelView);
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
