/*
 * Subclasses Glide's RequestOptions so every builder call returns GlideRequestOptions instead of
 * the base type, and adds static factories that start a fresh instance with a single setting. Each
 * override only calls the superclass and casts the result. The cast holds because Glide returns
 * either this object or a clone of it, and cloning keeps the runtime class. Six preset instances
 * are built lazily on first request, kept in static fields and marked autoClone. Callers who keep
 * chaining on a preset therefore get a modified copy, while the shared preset stays unchanged.
 */
package cn.talririx.library.common.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide请求设置（配置）
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Presets are created on first access and then reused for the life of the process; nothing
     * here ever resets them.
     */
    private static GlideRequestOptions noAnimationOptions;

    private static GlideRequestOptions centerCropOptions;

    private static GlideRequestOptions fitCenterOptions;

    private static GlideRequestOptions noTransformOptions;

    private static GlideRequestOptions noCacheOptions;

    private static GlideRequestOptions skipMemoryOptions;

    /**
     * The null check means the first call builds and locks the preset and later calls return that
     * same instance. A caller that changes it gets a copy because autoClone is set.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoAnimationOptions() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getFitCenterOptions() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    /**
     * Turns off every transformation, including ones Glide would otherwise add from an ImageView's
     * scale type.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoTransformOptions() {
        if (noTransformOptions == null) {
            noTransformOptions = new GlideRequestOptions().dontTransform().autoClone();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoCacheOptions() {
        if (noCacheOptions == null) {
            // Turns off both the disk cache and the memory cache, so each load with this preset
            // goes back to its source.
            noCacheOptions = new GlideRequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).autoClone();
        }
        return noCacheOptions;
    }

    /**
     * Skips only the memory cache; the disk cache strategy stays at its default.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions getSkipMemoryOptions() {
        if (skipMemoryOptions == null) {
            skipMemoryOptions = new GlideRequestOptions().skipMemoryCache(true).autoClone();
        }
        return skipMemoryOptions;
    }

    /**
     * Passes one value as both width and height, so ofInt(200) requests a 200 by 200 image.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofInt(int requestOptions) {
        return new GlideRequestOptions().override(requestOptions);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDrawableRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().placeholder(resourceId);
    }

    /**
     * The value becomes the load timeout in milliseconds.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofIntRange(@IntRange(from = 0) int resourceId) {
        return new GlideRequestOptions().timeout(resourceId);
    }

    /**
     * Quality from 0 to 100, used together with the compress format whenever bitmaps are encoded.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofQuality(@IntRange(from = 0, to = 100) int value) {
        return new GlideRequestOptions().encodeQuality(value);
    }

    /**
     * Sets the drawable resource shown when the load fails.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().error(resourceId);
    }


    /**
     * Freezes this instance. Afterwards a mutator throws, unless autoClone is also on, in which
     * case it returns a changed copy.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }
    /**
     * The optional variants apply the transformation only to resource types that have it
     * registered, and skip other types instead of failing the load.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }



    /**
     * Drawable counterpart of ofRes: the given drawable is shown when the load fails.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().error(drawable);
    }

    /**
     * The fallback is shown when the model being loaded is null, as opposed to the error drawable
     * used when loading fails.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFallbackDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().fallback(drawable);
    }

    /**
     * Returns a deep copy that is neither locked nor autoClone, so it can be changed freely even
     * when it is copied from a preset.
     */
    @Override
    @CheckResult
    public GlideRequestOptions  clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * The flag decides whether the memory cache is skipped: true bypasses it, false uses it.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofBoolean(boolean offset) {
        return new GlideRequestOptions().skipMemoryCache(offset);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean b) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions timeout(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    /**
     * Same as override(flags, flags): the one value is used for both dimensions.
     */
    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions override(int flags) {
        return (GlideRequestOptions) super.override(flags);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions placeholder(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.placeholder(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean b) {
        return (GlideRequestOptions) super.useAnimationPool(b);
    }

    /**
     * Crops the image to a circle centred in the target.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * Prevents hardware bitmaps, which matters when pixels must be read or drawn in software.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * Scales the target size by the factor, so 0.5 with a 400 by 300 target requests a 200 by 150
     * image.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFloat(@FloatRange(from = 0.0, to = 1.0f) float value) {
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofPriority(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    /**
     * Fixes the requested width and height in pixels, whatever the target view's size.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSize(int width, int height) {
        return new GlideRequestOptions().override(width, height);
    }

    /**
     * Adds the key to the load's cache key, so changing the key makes earlier cached results miss.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofOption(@NonNull Key option) {
        return new GlideRequestOptions().signature(option);
    }

    /**
     * Stores a typed option value that decoders and other components read from the request's
     * options.
     */
    @CheckResult
    @NonNull
    public static <T>  GlideRequestOptions ofOptionValue(@NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

    /**
     * Restricts the decoded resource to the given class.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofResourceClass(@NonNull Class<?> resourceClass){
        return new GlideRequestOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDecodeFormat(@NonNull DecodeFormat format){
        return new GlideRequestOptions().format(format);
    }

    /**
     * Chooses the frame to take from a video source, given as a time in microseconds.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofLong(@IntRange(from = 0) long offset) {
        return new GlideRequestOptions().frame(offset);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDownsampleStrategy(@NonNull DownsampleStrategy strategy){
        return new GlideRequestOptions().downsample(strategy);
    }

    /**
     * Sets the format used when Glide encodes bitmaps into its disk cache.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat strategy){
        return new GlideRequestOptions().encodeFormat(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0f) float value) {
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean b) {
        return (GlideRequestOptions) super.skipMemoryCache(b);
    }

    /**
     * With true, a load that misses every cache fails instead of fetching from the source.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions onlyRetrieveFromCache(boolean b) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @Deprecated
    @SuppressWarnings({ "unchecked", "varargs" })
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions signature(@NonNull Key option) {
        return (GlideRequestOptions) super.signature(option);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions frame(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /**
     * Combines the given transformations into one and applies them in the order passed.
     */
    @Override
    @SuppressWarnings("unchecked")
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Copies every setting made on the other options into this one, so values set there replace
     * those set here.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.apply(options);
    }

    /**
     * Locks this instance and turns on copy-on-write, so every later mutator returns a changed
     * clone; the presets above depend on this.
     */
    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions)super.autoClone();
    }
}
