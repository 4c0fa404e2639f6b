/*
 * Callback contract reporting start, success, completion and errors of a request.
 */
package ad.callback;

public interface RequestListener {
    void onStart();

    void onSuccess();

    void onComplete();

    void onError(final Exception exception);
}
