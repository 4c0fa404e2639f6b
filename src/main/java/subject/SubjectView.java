package subject;

import com.cyvera.store.bean.domain.GoodsBean;

import java.util.List;

/**
 * Callbacks the subject presenter drives on its screen.
 */
public interface SubjectView {

    void onGoodsLoaded(List<GoodsBean> list);

    void onError(String msg);
}
