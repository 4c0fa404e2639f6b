package contract;

/**
 * A screen's presenter: released with the screen.
 */
public interface Presenter {
    void onDestroy();
}
