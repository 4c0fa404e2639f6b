/*
 * Binds the views of the payment_form layout into typed fields; the layout's root must be a
 * LinearLayout. inflate creates the layout without attaching it, adds it to the parent by hand
 * when asked, and then hands the root to bind. bind finds each child by id, binds the amount_title
 * child again through ToolbarBinding, and constructs the binding only when every lookup succeeds.
 * Several fields carry names that differ from their ids, so the id each one binds is noted on the
 * field.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import viewres.IdRes;
import viewres.LayoutRes;

public final class PaymentFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the view with id amount_hint_text.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Bound to the view with id amount_label_text.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final RadioButton amountLine1Radio;

  @NonNull
  public final RadioButton amountLine2Radio;

  @NonNull
  public final RadioButton amountLine3Radio;

  @NonNull
  public final RadioButton amountLine4Radio;

  @NonNull
  public final RadioButton amountLine5Radio;

  @NonNull
  public final RadioButton amountLine6Radio;

  @NonNull
  public final RadioButton amountLine7Radio;

  /**
   * Nested binding over the amount_title child; its own children are found by ToolbarBinding.bind.
   */
  @NonNull
  public final ToolbarBinding typeSection;

  /**
   * Bound to the view with id amount_to_hint_text.
   */
  @NonNull
  public final TextView hintText;

  /**
   * Bound to the view with id amount_to_radio.
   */
  @NonNull
  public final RadioGroup groupSecond;

  /**
   * Bound to the view with id amount_type_radio.
   */
  @NonNull
  public final RadioGroup groupFirst;

  private PaymentFormBinding(@NonNull LinearLayout rootView, @NonNull TextView amountHintText,
      @NonNull TextView amountLabelText, @NonNull EditText amountInputEdit,
      @NonNull RadioButton amountLine1Radio, @NonNull RadioButton amountLine2Radio,
      @NonNull RadioButton amountLine3Radio, @NonNull RadioButton amountLine4Radio,
      @NonNull RadioButton amountLine5Radio, @NonNull RadioButton amountLine6Radio,
      @NonNull RadioButton amountLine7Radio, @NonNull ToolbarBinding amountTitle,
      @NonNull TextView amountToHintText, @NonNull RadioGroup amountToRadio,
      @NonNull RadioGroup amountTypeRadio) {
    this.rootView = rootView;
    this.subtitleText = amountHintText;
    this.titleText = amountLabelText;
    this.inputEdit = amountInputEdit;
    this.amountLine1Radio = amountLine1Radio;
    this.amountLine2Radio = amountLine2Radio;
    this.amountLine3Radio = amountLine3Radio;
    this.amountLine4Radio = amountLine4Radio;
    this.amountLine5Radio = amountLine5Radio;
    this.amountLine6Radio = amountLine6Radio;
    this.amountLine7Radio = amountLine7Radio;
    this.typeSection = amountTitle;
    this.hintText = amountToHintText;
    this.groupSecond = amountToRadio;
    this.groupFirst = amountTypeRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent layout params and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout's own root, which bind
    // needs, while a non-null parent still supplies layout params. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutRes.payment_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentFormBinding bind(@NonNull View rootView) {
    // Looks up each view in order; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block past the return, so id still holds the id that was
    // not found when the message below is built.
    missingId: {
      id = IdRes.amount_hint_text;
      TextView amountHintText = ViewBindings.findChildViewById(rootView, id);
      if (amountHintText == null) {
        break missingId;
      }

      id = IdRes.amount_label_text;
      TextView amountLabelText = ViewBindings.findChildViewById(rootView, id);
      if (amountLabelText == null) {
        break missingId;
      }

      id = IdRes.amount_input_edit;
      EditText amountInputEdit = ViewBindings.findChildViewById(rootView, id);
      if (amountInputEdit == null) {
        break missingId;
      }

      id = IdRes.amount_line1_radio;
      RadioButton amountLine1Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine1Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line2_radio;
      RadioButton amountLine2Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine2Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line3_radio;
      RadioButton amountLine3Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine3Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line4_radio;
      RadioButton amountLine4Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine4Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line5_radio;
      RadioButton amountLine5Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine5Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line6_radio;
      RadioButton amountLine6Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine6Radio == null) {
        break missingId;
      }

      id = IdRes.amount_line7_radio;
      RadioButton amountLine7Radio = ViewBindings.findChildViewById(rootView, id);
      if (amountLine7Radio == null) {
        break missingId;
      }

      id = IdRes.amount_title;
      // Found as a plain View because it is bound again by ToolbarBinding.bind, which casts it to
      // LinearLayout and throws its own NullPointerException if a toolbar child is missing.
      View amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
        break missingId;
      }
      ToolbarBinding binding_amountTitle = ToolbarBinding.bind(amountTitle);

      id = IdRes.amount_to_hint_text;
      TextView amountToHintText = ViewBindings.findChildViewById(rootView, id);
      if (amountToHintText == null) {
        break missingId;
      }

      id = IdRes.amount_to_radio;
      RadioGroup amountToRadio = ViewBindings.findChildViewById(rootView, id);
      if (amountToRadio == null) {
        break missingId;
      }

      id = IdRes.amount_type_radio;
      RadioGroup amountTypeRadio = ViewBindings.findChildViewById(rootView, id);
      if (amountTypeRadio == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if payment_form's root is not a LinearLayout.
      return new PaymentFormBinding((LinearLayout) rootView, amountHintText, amountLabelText,
          amountInputEdit, amountLine1Radio, amountLine2Radio, amountLine3Radio, amountLine4Radio,
          amountLine5Radio, amountLine6Radio, amountLine7Radio, binding_amountTitle,
          amountToHintText, amountToRadio, amountTypeRadio);
    }
    // getResourceName turns the int id into its full name, for example package:id/amount_title, so
    // the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
