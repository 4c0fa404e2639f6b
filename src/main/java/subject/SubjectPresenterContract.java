package subject;

/**
 * What the subject screen asks of its presenter.
 */
public interface SubjectPresenterContract {

    void loadGoods(int subjectId);

    void onDestroy();
}
