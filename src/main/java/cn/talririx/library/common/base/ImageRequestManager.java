package cn.talririx.library.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager subclass whose overrides hand out ImageRequestBuilder and ImageRequestManager, so
 * chained calls keep these types. Each cast throws ClassCastException unless the superclass result
 * is one of them. a(Class) is where this class creates builders.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Bitmap> c() {
        return (ImageRequestBuilder<Bitmap>) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<File> e() {
        return (ImageRequestBuilder<File>) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<GifDrawable> f() {
        return (ImageRequestBuilder<GifDrawable>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<File> g() {
        return (ImageRequestBuilder<File>) super.g();
    }

    /**
     * synchronized is not inherited by overrides, so it is repeated here to hold this manager's
     * lock across the superclass call.
     */
    @NonNull
    @Override
    public synchronized ImageRequestManager b(@NonNull RequestOptions requestOptions) {
        ImageRequestManager requestManager = (ImageRequestManager) super.b(requestOptions);
        return requestManager;
    }

    // Wraps plain options so the stored defaults are always the generated options type
    @Override
    protected void c(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.c(requestOptions);
        } else {
            // A new wrapper is made on every call, so two plain options objects never share one
            // wrapper.
            super.c(new GlideRequestOptions().a(requestOptions));
        }
    }

    /**
     * For the same model, a(Object) yields a Drawable builder, while this overload yields a File
     * builder.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<File> b(@Nullable Object model) {
        return (ImageRequestBuilder<File>) super.b(model);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> d() {
        return (ImageRequestBuilder<Drawable>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> d(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.d(drawable);
    }

    /**
     * Declared synchronized for the same reason as b(RequestOptions): the modifier does not carry
     * over from the superclass.
     */
    @NonNull
    @Override
    public synchronized ImageRequestManager a(@NonNull RequestOptions requestOptions) {
        ImageRequestManager requestManager = (ImageRequestManager) super.a(requestOptions);
        return requestManager;
    }

    @NonNull
    @Override
    public ImageRequestManager a(RequestListener<Object> requestListener) {
        ImageRequestManager requestManager = (ImageRequestManager) super.a(requestListener);
        return requestManager;
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Constructs rather than casts, so every builder made through this method is an
        // ImageRequestBuilder. This manager is passed as its request manager.
        return new ImageRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable Bitmap bitmap) {
        return (ImageRequestBuilder<Drawable>) super.a(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.a(string);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.a(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.a(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.a(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable URL url) {
        return (ImageRequestBuilder<Drawable>) super.a(url);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable byte[] model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }

    /**
     * Widest model overload. A null argument needs a cast to choose among the overloads, since
     * several accept null.
     */
    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }

}
