/*
 * Supplies app-wide Glide settings, found through the @GlideModule annotation, that resize the
 * memory cache and switch off manifest module discovery.
 */
package cn.talririx.library.common.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

/**
 * glide图片缓存模块
 */
@GlideModule
public class XTAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Sizes are given in screens, so the memory cache holds about two full screens of pixels.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(2).setBitmapPoolScreens(3).build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()))
				.setLogLevel(4);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for older module declarations.
        return false;
    }
}
