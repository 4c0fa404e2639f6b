package alipaycontract;

/**
 * Binds the Alipay account that withdrawals go to.
 */
public interface EditAliPayContract {
    void bindAliPay(String name, String account);
}
