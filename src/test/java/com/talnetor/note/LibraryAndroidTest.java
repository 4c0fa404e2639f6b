/*
 * Tests, under Robolectric, the library parts that need an Android runtime: the ObjectPools pools,
 * a Glide module found through manifest meta-data, the StringUtils parameter store, resource ids
 * and an API URL. The pool test checks that a released object comes back on the next acquire, that
 * a list is emptied for reuse, that a second release throws, and that a Poolable item's
 * ReleaseGuard is marked released and then reset. The Glide test edits the shadow package info
 * before Glide is built, and tears Glide down before and after so the instance is built fresh with
 * this module and not left behind.
 */
package com.talnetor.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.model.UnitModelLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ApiUrls;
import app.pool.ObjectPools;
import app.pool.ReleaseGuard;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.StringIds;
import app.strings.StringUtils;
import image.glide.GlideAppModuleBase;
import image.glide.LegacyGlideModule;
import notedb.NoteRepository;

/** The library pieces that need Android: pools, Glide modules, params, resource ids. */
@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidTest {
    /**
     * Each instance owns its own guard; the pool test reads it through getStateHolder to see
     * whether the item currently counts as released.
     */
    static class Item implements ObjectPools.Poolable {
        private final ReleaseGuard guard = ReleaseGuard.create();

        @NonNull
        @Override
        public ReleaseGuard getStateHolder() {
            return guard;
        }
    }

    @Test
    public void poolsHandOutResetAndGuardTheirObjects() {
        // With capacity 1 the pool holds at most one list, so once the acquired list is back in
        // the pool a second, fresh list is refused with false rather than an exception.
        Pools.Pool<List<String>> lists = ObjectPools.createListPool(1);
        List<String> list = lists.acquire();
        list.add("a");
        assertTrue(lists.release(list));
        assertSame(list, lists.acquire());
        // The list had "a" added before it was released, yet comes back empty, so the pool clears
        // lists between release and acquire.
        assertTrue(list.isEmpty());
        assertTrue(lists.release(list));
        assertFalse(lists.release(new ArrayList<>()));
        // The list is already sitting in the pool, so handing it back again throws instead of
        // storing it twice.
        assertThrows(IllegalStateException.class, () -> lists.release(list));

        // Item::new is the factory for new items and 2 is the capacity.
        Pools.Pool<Item> items = ObjectPools.create(2, Item::new);
        Item item = items.acquire();
        item.getStateHolder().checkNotReleased();
        items.release(item);
        // After release the guard reports the item as released, so any use of a pooled item after
        // handing it back fails this check.
        assertThrows(IllegalStateException.class, () -> item.getStateHolder().checkNotReleased());
        // The next acquire returns the same instance, and its guard is reset so the check passes
        // again.
        assertSame(item, items.acquire());
        item.getStateHolder().checkNotReleased();
        // A capacity of zero is rejected.
        assertThrows(IllegalArgumentException.class, () -> ObjectPools.create(0, Item::new));
    }

    /**
     * An empty model type, registered only so the test can count Glide's loaders for it.
     */
    static class Marker {
    }

    /** A module on the bases, found by Glide through the manifest's meta-data. */
    public static class NoteGlideModule extends GlideAppModuleBase implements LegacyGlideModule {
        /**
         * Static so the test can compare Glide's bitmap pool against this exact instance; the
         * argument is the pool's maximum size in bytes.
         */
        static final LruBitmapPool POOL = new LruBitmapPool(1024);

        @Override
        public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
            // Glide calls this while building its instance, so the pool set here is what
            // glide.getBitmapPool() returns afterwards.
            builder.setBitmapPool(POOL);
        }

        @Override
        public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
            // UnitModelLoader hands the model through unchanged as its data, giving Marker exactly
            // one loader.
            registry.append(Marker.class, Marker.class, UnitModelLoader.Factory.<Marker>getInstance());
        }
    }

    @Test
    public void aGlideModuleOnTheBasesAppliesOptionsAndRegistersComponents() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow package manager hands out this same mutable info, so meta-data written into
        // it is what Glide reads from the manifest.
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // An application with no meta-data in its manifest has a null bundle here.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // Glide's manifest parsing takes each meta-data key whose value is "GlideModule" as a
        // module class name.
        info.metaData.putString(NoteGlideModule.class.getName(), "GlideModule");
        // Drops any Glide built by an earlier test, so the next get builds a new one and parses
        // the meta-data just added.
        Glide.tearDown();
        Glide glide = Glide.get(context);
        assertSame(NoteGlideModule.POOL, glide.getBitmapPool());
        assertEquals(1, glide.getRegistry().getModelLoaders(new Marker()).size());
        Glide.tearDown();
    }

    @Test
    public void paramsAreKeptAndIdsGiveTheirValues() {
        // Starting from an emptied repository means no value for "d" is left from an earlier test,
        // so the first lookup is null.
        NoteRepository.reset();
        assertNull(StringUtils.getParam("d"));
        assertTrue(StringUtils.putParam("d", "device-1"));
        // A second put on the same key also returns true, and the later value is the one kept.
        assertTrue(StringUtils.putParam("d", "device-2"));
        assertEquals("device-2", StringUtils.getParam("d"));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0xFFE53935, context.getColor(ColorIds.colorRed));
        assertEquals(0xFFFFFFFF, context.getColor(ColorIds.colorWhite));
        // Only the ordering of the two dimensions is checked, not their values.
        assertTrue(context.getResources().getDimension(DimenIds.dimenMedium)
                > context.getResources().getDimension(DimenIds.dimenSmall));
        assertEquals("记账", context.getString(StringIds.stringTitle));
        assertEquals("https://oss.shop.example/home/index.html", ApiUrls.getIndexUrl());
    }
}
