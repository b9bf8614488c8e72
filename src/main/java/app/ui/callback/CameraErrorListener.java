package app.ui.callback;

/**
 * Told when the camera can't be opened or audio can't be recorded.
 */
public interface CameraErrorListener {

    void onCameraError();

    void onAudioPermissionError();
}
