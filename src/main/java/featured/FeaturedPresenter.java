/*
 * Loads the featured banner and is released with its screen.
 */
package featured;

public interface FeaturedPresenter {
    void loadBanner();

    void onDestroy();
}
