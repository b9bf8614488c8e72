package app.push;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Opening the back or front camera and picking a focus mode for still pictures.
 */
public class CameraUtil {

    /**
     * Opens the first camera facing the asked way; null when there is none or it can't be opened.
     */
    public static Camera openCamera(boolean isBack, Context context) {
        int facing = isBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Continuous picture focus when supported, else auto focus, else null.
     */
    public static String chooseFocusMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) return null;
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) return Camera.Parameters.FOCUS_MODE_AUTO;
        return null;
    }
}
