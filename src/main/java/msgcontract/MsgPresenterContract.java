/*
 * Presenter calls for loading message pages and counts, plus onDestroy.
 */
package msgcontract;

public interface MsgPresenterContract {

    void loadMsgPage(int type, int page, int limit);

    void loadMsgCount(int type, int page);

    void onDestroy();
}
