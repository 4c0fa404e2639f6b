/*
 * Holds the gold screen's balance, total, rate, fee, reward and other-income text fields, and its
 * detail, income and withdraw buttons, each looked up once from the given root. Unlike the checked
 * bindings, bind never fails: the constructor stores whatever findViewById returns.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talnetor.note.R;

/**
 * Holds typed references to the views of the gold screen's layout (activity_gold, from its root).
 */
public final class GlodBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  public final TextView coinsBalanceText;
  public final TextView coinsTotalText;
  public final TextView withdrawTotalText;
  public final TextView amountText;
  public final TextView kText;
  public final TextView feeCoinsText;
  public final TextView feeMoneyText;
  public final TextView rewardCoinsText;
  public final TextView rewardMoneyText;
  public final TextView otherCoinsText;
  public final TextView otherMoneyText;
  public final TextView k2Text;
  public final View detailButton;
  public final View incomeButton;
  public final View withdrawButton;

  /**
   * Private, so instances come only from bind. findViewById searches the root and its whole
   * subtree.
   */
  private GlodBinding(@NonNull View rootView) {
    this.rootView = rootView;
    coinsBalanceText = rootView.findViewById(R.id.coins_balance_text);
    coinsTotalText = rootView.findViewById(R.id.coins_total_text);
    withdrawTotalText = rootView.findViewById(R.id.withdraw_total_text);
    amountText = rootView.findViewById(R.id.amount_text);
    kText = rootView.findViewById(R.id.k_text);
    feeCoinsText = rootView.findViewById(R.id.fee_coins_text);
    feeMoneyText = rootView.findViewById(R.id.fee_money_text);
    rewardCoinsText = rootView.findViewById(R.id.reward_coins_text);
    rewardMoneyText = rootView.findViewById(R.id.reward_money_text);
    otherCoinsText = rootView.findViewById(R.id.other_coins_text);
    otherMoneyText = rootView.findViewById(R.id.other_money_text);
    k2Text = rootView.findViewById(R.id.k2_text);
    detailButton = rootView.findViewById(R.id.detail_button);
    incomeButton = rootView.findViewById(R.id.income_button);
    withdrawButton = rootView.findViewById(R.id.withdraw_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GlodBinding bind(@NonNull View rootView) {
    return new GlodBinding(rootView);
  }
}
