package subject;

import com.zenraria.common.network.HttpCallBack;

/**
 * Requests behind the subject presenter.
 */
public interface SubjectModelContract {

    void loadSubjectGoods(int subjectId, HttpCallBack callBack);
}
