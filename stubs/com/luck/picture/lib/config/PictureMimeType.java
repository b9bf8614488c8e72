// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector 2.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.luck.picture.lib.config;

/** The media kinds a LocalMedia carries (getMimeType) and a gallery opens with. */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** ofVideo for video files (by extension), else ofImage. */
    public static int fromPath(String path) {
        String p = path == null ? "" : path.toLowerCase();
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".avi") ? ofVideo() : ofImage();
    }
}
