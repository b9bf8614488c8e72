/*
 * Chains several transformations into one. transform feeds each step's output into the next and
 * recycles intermediate results along the way. equals, hashCode and the disk cache key are all
 * derived from the held collection of steps.
 */
package com.bumptech.glide.load;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {

  private final Collection<? extends Transformation<T>> c;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one"
          + " Transformation");
    }
    // Arrays.asList gives a fixed-size list backed by the varargs array, not a copy.
    this.c = Arrays.asList(transformations);
  }

  public MultiTransformation(@NonNull Collection<? extends Transformation<T>> transformations) {
    if (transformations.isEmpty()) {
      throw new IllegalArgumentException("MultiTransformation must contain at least one"
          + " Transformation");
    }
    this.c = transformations;
  }

  @Override
  @NonNull
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
                                    int outHeight) {
    Resource<T> previous = resource;

    for (Transformation<T> transformation : c) {
      Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);

      // For steps A then B, after A previous is the caller's input, which is never recycled. After
      // B, A's output is recycled unless B returned that same object.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }

    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return c.equals(other.c);
    }
    return false;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Each step adds its key bytes in iteration order, so the same steps in another order give a
    // different digest.
    for (Transformation<T> transformation : c) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @Override
  public int hashCode() {
    return c.hashCode();
  }

}
