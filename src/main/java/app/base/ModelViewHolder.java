/*
 * Generic base that keeps the view given at construction and a model for subclasses to assign.
 */
package app.base;

public class ModelViewHolder<M, V> {

    protected M model;
    protected V view;

    public ModelViewHolder(V view) {
        this.view = view;
    }
}
