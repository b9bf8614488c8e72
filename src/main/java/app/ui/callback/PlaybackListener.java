/*
 * Receives playback events: progress, seeking, start, stop, completion and total duration.
 */
package app.ui.callback;

public interface PlaybackListener {

    void onProgress(float progress);

    void onSeek(long when);

    void onStop();

    void onComplete();

    void onStart();

    void onDuration(long millis);
}
