/*
 * Two fixed integer constants, named for splash and banner images, assigned in a static
 * initializer.
 */
package ad.manager;

public final class DrawableIds {
    public static final int splashDrawable;
    public static final int bannerDrawable;

    static {
        splashDrawable = 2131165447;
        bannerDrawable = 2131165449;
    }
}
