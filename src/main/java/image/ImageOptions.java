/*
 * Holds image load settings that cannot change once built; they are filled in through Builder and
 * read directly by ImageLoader in the same package. Builder fields left unset keep Java defaults:
 * url and target null, placeholder 0 (none), corner 0 (no rounding).
 */
package image;

import android.widget.ImageView;

/**
 * What ImageLoader loads: an image URL into a view, with an optional placeholder drawable and
 * rounded corners (in dp).
 */
public class ImageOptions {

    /**
     * Package-private, so only classes in image read these fields.
     */
    final String url;
    final int placeholder;
    final ImageView target;
    final int corner;

    private ImageOptions(Builder builder) {
        url = builder.url;
        placeholder = builder.placeholder;
        target = builder.target;
        corner = builder.corner;
    }

    public static class Builder {
        private String url;
        private int placeholder;
        private ImageView target;
        private int corner;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder target(ImageView target) {
            this.target = target;
            return this;
        }

        /**
         * into and radius are aliases of target and corner; into only sets the view and does not
         * start loading.
         */
        public Builder into(ImageView target) {
            return target(target);
        }

        public Builder corner(int corner) {
            this.corner = corner;
            return this;
        }

        public Builder radius(int radius) {
            return corner(radius);
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
