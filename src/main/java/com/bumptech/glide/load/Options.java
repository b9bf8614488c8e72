/*
 * Maps options to chosen values and serves as a cache key. Lookups fall back to each option's
 * default, and updateDiskCacheKey passes every stored pair to that option's updater. The merge
 * method copies another instance's entries over this one's, and setters return this for chaining.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import collection.IndexedMap;

public final class Options implements Key {
  private final IndexedMap<Option<?>, Object> values = new com.bumptech.glide.util.b_2();

  public void a(@NonNull Options other) {
    values.putAll(other.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{"
        + "values=" + values
        + '}';
  }

  @NonNull
  public <T> Options a(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  @Nullable
  public <T> T a(@NonNull Option<T> option) {
    return values.containsKey(option) ? (T) values.get(option) : option.a();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      a(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  /**
   * The unchecked cast relies on put storing only a T alongside each Option<T>.
   */
  private static <T> void a(@NonNull Option<T> option,
      @NonNull Object value, @NonNull MessageDigest messageDigest) {
    option.a((T) value, messageDigest);
  }
}
