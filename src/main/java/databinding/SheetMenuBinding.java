/*
 * Builds the menu sheet's view tree itself and keeps its root, with the list of menu entries and
 * the cancel button, each found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talnetor.note.R;

/**
 * Typed references to the views of the menu sheet layout (sheet_menu).
 */
public final class SheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final View cancelButton;

  private SheetMenuBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.menuList = rootView.findViewById(R.id.menuList);
    this.cancelButton = rootView.findViewById(R.id.cancelButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and casts the root, so sheet_menu must have a LinearLayout root or
    // this throws ClassCastException. The two child lookups are not checked.
    return new SheetMenuBinding((LinearLayout) inflater.inflate(R.layout.sheet_menu, null, false));
  }
}
