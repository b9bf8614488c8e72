// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector 2.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.luck.picture.lib;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's options, set in a chain and ended by forResult. The stand-in gallery
 * (PictureSelectorActivity) acts on the media type, the selection mode and count and the earlier
 * selection; the display, crop and compress options are kept in the options bundle unused.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final Bundle options = new Bundle();
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private ArrayList<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) { return option("theme", themeStyleId); }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { return option("minSelectNum", minSelectNum); }
    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return option("imageSpanCount", imageSpanCount); }
    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) { this.selectionMode = selectionMode; return this; }
    public PictureSelectionModel previewImage(boolean enable) { return flag("previewImage", enable); }
    public PictureSelectionModel previewVideo(boolean enable) { return flag("previewVideo", enable); }
    public PictureSelectionModel enablePreviewAudio(boolean enable) { return flag("enablePreviewAudio", enable); }
    public PictureSelectionModel isCamera(boolean enable) { return flag("isCamera", enable); }
    public PictureSelectionModel isZoomAnim(boolean enable) { return flag("isZoomAnim", enable); }
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { options.putFloat("sizeMultiplier", sizeMultiplier); return this; }
    public PictureSelectionModel enableCrop(boolean enable) { return flag("enableCrop", enable); }
    /**
     * Only recorded: no compressed copy is made, so a picked LocalMedia has no compress path,
     * while the library compresses picked images and fills that path.
     */
    public PictureSelectionModel compress(boolean enable) { return flag("compress", enable); }
    public PictureSelectionModel hideBottomControls(boolean hide) { return flag("hideBottomControls", hide); }
    public PictureSelectionModel isGif(boolean enable) { return flag("isGif", enable); }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return flag("freeStyleCropEnabled", enable); }
    public PictureSelectionModel circleDimmedLayer(boolean enable) { return flag("circleDimmedLayer", enable); }
    public PictureSelectionModel showCropFrame(boolean show) { return flag("showCropFrame", show); }
    public PictureSelectionModel showCropGrid(boolean show) { return flag("showCropGrid", show); }
    public PictureSelectionModel previewEggs(boolean enable) { return flag("previewEggs", enable); }
    public PictureSelectionModel synOrMax(boolean synOrMax) { return flag("synOrMax", synOrMax); }
    public PictureSelectionModel rotateEnabled(boolean enable) { return flag("rotateEnabled", enable); }
    public PictureSelectionModel scaleEnabled(boolean enable) { return flag("scaleEnabled", enable); }
    public PictureSelectionModel cropCompressQuality(int quality) { return option("cropCompressQuality", quality); }
    public PictureSelectionModel minimumCompressSize(int sizeKb) { return option("minimumCompressSize", sizeKb); }
    public PictureSelectionModel withAspectRatio(int x, int y) { option("aspectRatioX", x); return option("aspectRatioY", y); }
    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) { option("cropWidth", cropWidth); return option("cropHeight", cropHeight); }
    public PictureSelectionModel openClickSound(boolean enable) { return flag("openClickSound", enable); }
    public PictureSelectionModel imageFormat(String suffixType) { options.putString("imageFormat", suffixType); return this; }

    /** The media already picked; the gallery starts from them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? new ArrayList<>() : new ArrayList<>(selectionMedia);
        return this;
    }

    /** Opens the gallery; its pick comes back to onActivityResult(requestCode, RESULT_OK, data). */
    public void forResult(int requestCode) {
        if (selector.getActivity() == null) return;
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtras(options);
        intent.putExtra(PictureConfig.EXTRA_MIME_TYPE, mimeType);
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT, selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum);
        intent.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, selectionMedia);
        selector.startForResult(intent, requestCode);
    }

    private PictureSelectionModel flag(String key, boolean value) {
        options.putBoolean(key, value);
        return this;
    }

    private PictureSelectionModel option(String key, int value) {
        options.putInt(key, value);
        return this;
    }
}
