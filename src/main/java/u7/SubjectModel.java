package u7;

import com.zenraria.common.network.HttpCallBack;

import api.ApiPaths;
import app.base.PresenterHolder;
import http.HttpRequest;
import subject.SubjectModelContract;
import subject.SubjectPresenterContract;

/**
 * Asks the server for the goods of one subject (theme type 2); requests are tagged with this
 * model, so the presenter can cancel them.
 */
public class SubjectModel extends PresenterHolder<SubjectPresenterContract> implements SubjectModelContract {

    public SubjectModel(SubjectPresenterContract presenter) {
        super(presenter);
    }

    @Override
    public void loadSubjectGoods(int subjectId, HttpCallBack callBack) {
        HttpRequest.create(ApiPaths.SUBJECT_GOODS).param("id", String.valueOf(subjectId)).tag(this).enqueue(callBack);
    }
}
