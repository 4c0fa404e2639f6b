package alipaycontract;

/**
 * The bind screen.
 */
public interface EditAliPayView {
    void onBindError(String msg);
    void onBindSuccess(String msg);
}
