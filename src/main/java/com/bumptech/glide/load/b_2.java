/*
 * Detects an image's type or orientation by asking each header parser in list order and returning
 * the first definite answer. The stream variants make the stream markable, wrapping it in a pooled
 * buffered stream if needed, and mark it. They rewind after every parser so each one reads from
 * the same starting point. UNKNOWN or -1 means the input was null or no parser recognised the
 * data.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

public final class b_2 {
  /**
   * Read limit used when marking a stream for header parsing.
   */
  private static final int a = 5 * 1024 * 1024;

  private b_2() {
  }

  @NonNull
  public static ImageHeaderParser.ImageType a(
      @NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // An empty parser list skips the loop and yields UNKNOWN.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = parser.getType(buffer);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  @NonNull
  public static ImageHeaderParser.ImageType b(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // A stream without mark support is wrapped so that mark and reset work; a markable stream is
    // used as is.
    final InputStream bufferedStream = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    // Mark the stream so each parser can start from the beginning.
    bufferedStream.mark(a);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // The finally block rewinds even when a parser returns a match or throws, so the stream
      // always ends back at the mark.
      try {
        ImageHeaderParser.ImageType type = parser.getType(bufferedStream);
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        // Reset the stream before passing it on.
        bufferedStream.reset();
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public static int a(
      @NonNull List<ImageHeaderParser> parsers,
      @Nullable final InputStream is,
      @NonNull final ByteArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      // -1 doubles as the "no orientation found" value, both for a null stream and for a parser
      // with no answer.
      return -1;
    }
    // Uses the same wrap, mark and rewind scheme as type detection above.
    final InputStream bufferedStream = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);
    bufferedStream.mark(a);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      try {
        int orientation = parser.getOrientation(bufferedStream, byteArrayPool);
        if (orientation != -1) {
          return orientation;
        }
      } finally {
        bufferedStream.reset();
      }
    }
    return -1;
  }
}
