/*
 * Describes a named option with an optional default value and an updater callback that writes a
 * value into a cache-key digest. Identity rests on the key string alone: equals and hashCode
 * ignore both the default and the updater. The key's bytes are computed on first use and then
 * reused for every digest update.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.k_2;

import java.security.MessageDigest;

public final class Option<T> {
  /**
   * Shared no-op updater used when none is supplied, so such options add nothing to a digest.
   */
  private static final b_2<Object> e = new b_2<Object>() {
    @Override
    public void a(@NonNull byte[] keyBytes, @NonNull Object value,
        @NonNull MessageDigest messageDigest) {
    }
  };

  private final T a;
  private final b_2<T> b;
  private final String key;
  /**
   * Cached key bytes. volatile makes a written array visible to other threads, and concurrent
   * first calls only recompute the same bytes.
   */
  private volatile byte[] d;

  @NonNull
  public static <T> Option<T> a(@NonNull String key) {
    return new Option(key, null, Option.b());
  }

  @NonNull
  private static <T> b_2<T> b() {
    // One instance serves every T; its body never reads its arguments.
    return (b_2<T>) e;
  }


  private Option(@NonNull String key, @Nullable T value, @NonNull b_2<T> updater) {
    this.key = k_2.a(key);
    this.a = value;
    this.b = k_2.a(updater);
  }

  @NonNull
  private byte[] c() {
    if (d == null) {
      d = key.getBytes(Key.b);
    }
    return d;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
        + "key='" + key + '\''
        + '}';
  }

  @NonNull
  public static <T> Option<T> a(@NonNull String key, @NonNull T value) {
    return new Option<>(key, value, Option.<T>b());
  }

  @NonNull
  public static <T> Option<T> a(@NonNull String key, @NonNull b_2<T> updater) {
    return new Option<>(key, null, updater);
  }

  @NonNull
  public static <T> Option<T> a(@NonNull String key, @Nullable T value,
      @NonNull b_2<T> updater) {
    return new Option<>(key, value, updater);
  }


  @Nullable
  public T a() {
    return a;
  }


  /**
   * Hands the cached key bytes, the value and the digest to this option's updater.
   */
  public void a(@NonNull T value, @NonNull MessageDigest digest) {
    b.a(c(), value, digest);
  }

  public interface b_2<T> {


    void a(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
