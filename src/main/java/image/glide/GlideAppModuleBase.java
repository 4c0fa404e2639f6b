/*
 * Base Glide module whose applyOptions hook does nothing and whose isEnabled always returns true,
 * so subclasses override only what they need.
 */
package image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideAppModuleBase extends GlideComponentBase {

    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // default empty
    }

    public boolean isEnabled() {
        return true;
    }

}
