/*
 * Base class that keeps the presenter passed at construction in a public field.
 */
package app.base;

public class PresenterHolder<P> {
    public P presenter;

    public PresenterHolder(P presenter) {
        this.presenter = presenter;
    }
}
