package load;

import androidx.annotation.NonNull;

/**
 * Gives back a stream-like data object positioned at its start, so it can be read again.
 */
public interface Rewinder<T> {

    interface Factory<T> {
        @NonNull
        Rewinder<T> build(@NonNull T data);

        @NonNull
        Class<T> getDataClass();
    }

    @NonNull
    T rewind();

    void close();
}
