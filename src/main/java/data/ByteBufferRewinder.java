/*
 * Lets a ByteBuffer be read again from the start by resetting its position; the Factory builds one
 * rewinder for each buffer it is given.
 */
package data;

import androidx.annotation.NonNull;

import load.Rewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements Rewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public static class Factory implements Rewinder.Factory<ByteBuffer> {

        @Override
        @NonNull
        public Rewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    @NonNull
    public ByteBuffer rewind() {
        // Only the position changes; the limit and contents stay as they are, and the same buffer
        // object is returned.
        buffer.position(0);
        return buffer;
    }

    @Override
    public void close() {
        // Do nothing.
    }
}
