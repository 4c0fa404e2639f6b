/*
 * Library Glide module base that registers no components by default; subclasses override
 * registerComponents to add their own entries to Glide's registry.
 */
package image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

public abstract class GlideComponentBase extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // default empty
    }

}
