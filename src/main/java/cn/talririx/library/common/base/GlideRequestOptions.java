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
     * Each override here only narrows the return type by casting what the superclass returns, so
     * chained calls keep the GlideRequestOptions type. A new override must do the same, or chains
     * drop back to the superclass type. The six fields below hold shared instances that are built
     * lazily.
     */
    private static GlideRequestOptions noAnimationOptions;

    private static GlideRequestOptions centerCropOptions;

    private static GlideRequestOptions fitCenterOptions;

    private static GlideRequestOptions noTransformOptions;

    private static GlideRequestOptions noCacheOptions;

    private static GlideRequestOptions skipMemoryOptions;

    /**
     * Built on first call, and the same object is returned afterwards. Any change one caller makes
     * through it is therefore seen by every caller, so call clone() before chaining further. The
     * same holds for the five getters below.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoAnimationOptions() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions().b().a();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getCenterCropOptions() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().c().a();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getFitCenterOptions() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().d().a();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoTransformOptions() {
        if (noTransformOptions == null) {
            noTransformOptions = new GlideRequestOptions().h().a();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getNoCacheOptions() {
        if (noCacheOptions == null) {
            noCacheOptions = new GlideRequestOptions().f().a();
        }
        return noCacheOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions getSkipMemoryOptions() {
        if (skipMemoryOptions == null) {
            skipMemoryOptions = new GlideRequestOptions().g().a();
        }
        return skipMemoryOptions;
    }

    /**
     * Every of* factory starts from a new instance, so unlike the getters above, nothing is
     * shared.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofInt(int requestOptions) {
        return new GlideRequestOptions().d(requestOptions);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDrawableRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().e(resourceId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofIntRange(@IntRange(from = 0) int resourceId) {
        return new GlideRequestOptions().f(resourceId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofQuality(@IntRange(from = 0, to = 100) int value) {
        // value must lie from 0 to 100, as the annotation states.
        return new GlideRequestOptions().a(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().b(resourceId);
    }


    /**
     * M through Q only cast the superclass result.
     */
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions M() {
        return (GlideRequestOptions) super.M();
    }
    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }



    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().a(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFallbackDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().c(drawable);
    }

    /**
     * Covariant return: callers get a GlideRequestOptions copy without casting.
     */
    @Override
    @CheckResult
    public GlideRequestOptions  clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofBoolean(boolean offset) {
        return new GlideRequestOptions().b(offset);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions d(boolean b) {
        return (GlideRequestOptions) super.d(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f(@IntRange(from = 0) int value) {
        return (GlideRequestOptions) super.f(value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().b(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions d(int flags) {
        return (GlideRequestOptions) super.d(flags);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions e(@DrawableRes int placeholderId) {
        return (GlideRequestOptions) super.e(placeholderId);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c(boolean b) {
        return (GlideRequestOptions) super.c(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    /**
     * Example: a 400×300 target with 0.5 loads at 200×150. Glide rejects values outside 0 to 1.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofFloat(@FloatRange(from = 0.0, to = 1.0f) float value) {
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.c(resourceId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public  GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofPriority(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    /**
     * Loads at width×height pixels instead of the target's measured size.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofSize(int width, int height) {
        return new GlideRequestOptions().override(width, height);
    }

    /**
     * option becomes the signature key, which Glide mixes into its cache keys.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions ofOption(@NonNull Key option) {
        return new GlideRequestOptions().signature(option);
    }

    @CheckResult
    @NonNull
    public static <T>  GlideRequestOptions ofOptionValue(@NonNull Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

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
     * offset is in microseconds: 1000000 picks the video frame at 1 s.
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

    @CheckResult
    @NonNull
    public static GlideRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat strategy){
        return new GlideRequestOptions().encodeFormat(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.b(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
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
    public GlideRequestOptions b(boolean b) {
        return (GlideRequestOptions) super.b(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(boolean b) {
        return (GlideRequestOptions) super.a(b);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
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
    public GlideRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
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
    public final GlideRequestOptions b(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.b(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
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
    public GlideRequestOptions a(@IntRange(from = 0, to = 100) int value) {
        return (GlideRequestOptions) super.a(value);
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

    @Override
    @SuppressWarnings("unchecked")
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions a(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    /**
     * Merges options into this instance. The cast keeps chaining typed.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions)super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions a() {
        return (GlideRequestOptions)super.a();
    }
}
