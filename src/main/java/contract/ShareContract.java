package contract;

/**
 * The store home as its presenter sees it.
 */
public interface ShareContract {
}
