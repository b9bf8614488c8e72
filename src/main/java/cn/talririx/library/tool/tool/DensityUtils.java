package cn.talririx.library.tool.tool;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DensityUtils {

    /**
     * Rounded to the nearest pixel with the context's display density.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Shows the pictures (URLs or file paths) full screen, starting at position; isVideo marks
     * them as videos.
     */
    public static void previewImages(Activity activity, List<String> urls, int position, boolean isVideo) {
        if (urls == null) return;
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : urls) {
            medias.add(new LocalMedia(url, isVideo ? PictureMimeType.ofVideo() : PictureMimeType.ofImage()));
        }
        PictureSelector.create(activity).openExternalPreview(position, medias);
    }
}
