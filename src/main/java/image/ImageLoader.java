/*
 * Every entry point ends in load(ImageOptions). It starts a Glide request bound to the target view
 * and sets the placeholder as both loading and error image when it is non-zero. It then turns
 * corner from dp into pixels for rounding. The other methods are aliases, or they build options
 * from a view, a URL and a placeholder.
 */
package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads images from URLs into views with Glide. A placeholder of 0 means none; a null URL shows the
 * placeholder.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageOptions options) {
        RequestBuilder<Drawable> request = Glide.with(options.target).load(options.url);
        if (options.placeholder != 0) {
            request = request.placeholder(options.placeholder).error(options.placeholder);
        }
        // A corner of 0 or less means no rounding transform at all.
        if (options.corner > 0) {
            float density = options.target.getResources().getDisplayMetrics().density;
            // At density 2.0 a corner of 6 becomes 12 px; at density 0.75 a corner of 1 truncates
            // to 0, and max keeps it at 1.
            request = request.transform(new RoundedCorners(Math.max(1, (int) (options.corner * density))));
        }
        request.into(options.target);
    }

    /**
     * display, loadImage and loadWithPlaceholder only forward to load.
     */
    public void display(ImageOptions options) {
        load(options);
    }

    public void load(ImageView view, String url) {
        load(new ImageOptions.Builder().url(url).target(view).build());
    }

    public void load(ImageView view, String url, int placeholder) {
        load(new ImageOptions.Builder().url(url).placeholder(placeholder).target(view).build());
    }

    public void loadWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public void display(ImageView view, String url) {
        load(view, url);
    }
}
