/*
 * Callback contract reporting start, success, completion, errors and retry attempts.
 */
package ad.callback;

public interface RetryListener {
    void onStart();

    void onSuccess();

    void onComplete();

    void onError(final Exception exception);

    void onRetry();
}
