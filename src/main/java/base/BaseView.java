package base;

/**
 * Marks a screen (an activity or a fragment) built through the base classes' init hooks.
 */
public interface BaseView {
}
