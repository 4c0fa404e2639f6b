package presenter;

import contract.Presenter;
import contract.ShareContract;

/**
 * The store home's presenter: holds the screen until it is destroyed.
 */
public class HomePresenter implements Presenter {

    private ShareContract view;

    public HomePresenter(ShareContract view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
