/*
 * Callback contract reporting start, success, completion and errors of a status change.
 */
package ad.callback;

public interface StatusListener {
    void onStart();

    void onSuccess();

    void onComplete();

    void onError(final Exception exception);
}
