package helpcontract;

/**
 * What the help list asks of its presenter.
 */
public interface ShareContract {

    void loadHelpList(String id);

    void onDestroy();
}
