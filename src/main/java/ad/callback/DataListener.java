/*
 * Callback contract reporting start, success, completion and errors of an operation.
 */
package ad.callback;

public interface DataListener {
    void onStart();

    void onSuccess();

    void onComplete();

    void onError(final Exception exception);
}
