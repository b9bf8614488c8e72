/*
 * Callback pair for a bitmap that was loaded, or cached under a path.
 */
package app.ui.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapCached(String path, Bitmap bitmap);
}
