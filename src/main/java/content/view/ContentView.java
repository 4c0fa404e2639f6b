package content.view;

/**
 * The view that ContentPresenter presents; it asks nothing of its own.
 */
public interface ContentView {
}
