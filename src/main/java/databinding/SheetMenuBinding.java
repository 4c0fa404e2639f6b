package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talnetor.note.R;

/**
 * Holds typed references to the views of the menu sheet (sheet_menu): its list, laid out as a
 * column, and the cancel button.
 */
public final class SheetMenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final RecyclerView menuList;
  public final View cancelButton;

  private SheetMenuBinding(@NonNull View rootView) {
    this.rootView = rootView;
    menuList = rootView.findViewById(R.id.menu_list);
    menuList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    cancelButton = rootView.findViewById(R.id.cancel_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return new SheetMenuBinding(inflater.inflate(R.layout.sheet_menu, null, false));
  }
}
