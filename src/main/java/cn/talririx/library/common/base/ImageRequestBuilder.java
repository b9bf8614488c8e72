package cn.talririx.library.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Subclass of Glide's RequestBuilder whose overrides only narrow the return type, so a chain of
 * calls stays typed as ImageRequestBuilder. Each override casts the superclass result, and the
 * cast throws ClassCastException unless that result is an ImageRequestBuilder. Many overloads
 * share a name, so a bare null argument is ambiguous and will not compile. Cast it to the intended
 * parameter type.
 */
public class ImageRequestBuilder<TranscodeType> extends  RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as ImageRequestManager, can create
     * builders. This form takes an existing builder of any transcode type as its source.
     */
    ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * ImageRequestManager.a(Class) calls this and passes itself as the request manager.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> N() {
        return (ImageRequestBuilder<TranscodeType>) super.N();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> O() {
        return (ImageRequestBuilder<TranscodeType>) super.O();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> P() {
        return (ImageRequestBuilder<TranscodeType>) super.P();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> Q() {
        return (ImageRequestBuilder<TranscodeType>) super.Q();
    }

    /**
     * Built with the constructor rather than cast from super, so the result is an
     * ImageRequestBuilder<File> whatever the superclass would return. This builder is passed as
     * the source, and RequestBuilder.N0 is then applied through a.
     */
    @CheckResult
    @NonNull
    @Override
    protected ImageRequestBuilder<File> R() {
        return new ImageRequestBuilder<File>(File.class, this).a(RequestBuilder.N0);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> g() {
        return (ImageRequestBuilder<TranscodeType>) super.g();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> h() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> e(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.e(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> f(@IntRange(from = 0) int value) {
        return (ImageRequestBuilder<TranscodeType>) super.f(value);
    }

    /**
     * The covariant return lets a copy keep the subtype without a cast at the call site.
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> e() {
        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> f() {
        return (ImageRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> c(boolean onlyFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.c(onlyFromCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> c(@Nullable Drawable errorDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.c(errorDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> d(boolean isAutoCloneEnabled) {
        return (ImageRequestBuilder<TranscodeType>) super.d(isAutoCloneEnabled);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> c(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.c(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> d(int threshold) {
        return (ImageRequestBuilder<TranscodeType>) super.d(threshold);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> c() {
        return (ImageRequestBuilder<TranscodeType>) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> d(@Nullable Drawable placeholderDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.d(placeholderDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@Nullable Drawable errorDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.b(errorDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean isAutoCloneEnabled) {
        return (ImageRequestBuilder<TranscodeType>) super.b(isAutoCloneEnabled);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b() {
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.b(transformation);
    }

    @Deprecated
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.b(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> b(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.b(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.b(thumbnailRequest);
    }

    /**
     * b(0.5f) lands here. An int argument picks b(int) instead, so a whole-number multiplier needs
     * an f suffix, as in b(2f).
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> b(float thumbSizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.b(thumbSizeMultiplier);
    }

    /**
     * The 0 to 1 range is a lint check only. Values outside it reach the superclass unchanged.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.a(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Drawable errorDrawable) {
        return (ImageRequestBuilder<TranscodeType>) super.a(errorDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Resources.Theme theme) {
        return (ImageRequestBuilder<TranscodeType>) super.a(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (ImageRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Key signature) {
        return (ImageRequestBuilder<TranscodeType>) super.a(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> decodeClass) {
        return (ImageRequestBuilder<TranscodeType>) super.a(decodeClass);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Bitmap.CompressFormat compressFormat) {
        return (ImageRequestBuilder<TranscodeType>) super.a(compressFormat);
    }

    /**
     * With an int argument, overload resolution picks this overload over a(long), a(float) and
     * a(Integer), because an exact primitive match beats widening and boxing. So a(80) lands here,
     * and a drawable ID must be passed as an Integer to reach a(Integer).
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@IntRange(from = 0, to = 100) int quality) {
        return (ImageRequestBuilder<TranscodeType>) super.a(quality);
    }

    /**
     * A long argument such as a(1_000_000L) lands here. An int reaches this only if cast to long,
     * since a(int) is chosen first.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@IntRange(from = 0) long frameTimeMicros) {
        return (ImageRequestBuilder<TranscodeType>) super.a(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.a(format);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnailRequest);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final ImageRequestBuilder<TranscodeType> a(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (ImageRequestBuilder<TranscodeType>) super.a(thumbnailRequests);
    }

    /**
     * The most general model overload. An argument whose static type matches a narrower overload,
     * such as String, Uri or File, resolves there instead.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<TranscodeType>) super.a(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.a(string);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.a(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.a(file);
    }

    /**
     * Takes a boxed Integer, so a null ID compiles. A plain int argument resolves to a(int)
     * instead.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable URL url) {
        return (ImageRequestBuilder<TranscodeType>) super.a(url);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable byte[] model) {
        return (ImageRequestBuilder<TranscodeType>) super.a(model);
    }
}
