/*
 * The coin records screen, which receives either one page of records or an error message.
 */
package detailcontract;

import com.zenraria.coins.glod_detail.model.GlodDetailBean;

import java.util.List;

/**
 * The coin records screen.
 */
public interface GlodDetailView {
    void showList(List<GlodDetailBean> list);
    void showError(String msg);
}
