/*
 * Configures the PictureSelector library and opens it, either directly in its camera or in its
 * gallery grid. Both methods apply the same display settings: no click sound, no rotation, scaling
 * on. Both finish with request code 188, which SelectPictureActivity.onActivityResult matches to
 * collect the chosen paths. They differ only in the source they open and in how selection and
 * cropping are set.
 */
package com.ralreno.ecar.module.picture;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class PictureLauncher {

    static void launchSinglePicker(Activity activity, boolean isCrop, int cropWidth, int cropHeight) {
        PictureSelectionModel selector = PictureSelector.create(activity).openCamera(PictureMimeType.ofImage());
        selector.imageFormat(".JPEG");
        selector.hideBottomControls(false);
        selector.showCropFrame(false);
        selector.openClickSound(false);
        selector.rotateEnabled(false);
        selector.scaleEnabled(true);
        // With isCrop the caller's crop size is passed on; otherwise no crop size is set.
        if (isCrop) {
            selector.enablePreviewAudio(false);
            selector.cropWH(cropWidth, cropHeight);
        } else selector.enablePreviewAudio(false);
        selector.forResult(188);
    }

    static void launchMultiPicker(Activity activity, boolean isMultiple, int imageCount, boolean isCrop, int cropWidth, int cropHeight) {
        PictureSelectionModel selector = PictureSelector.create(activity).openGallery(PictureMimeType.ofImage());
        // Three thumbnails per row, with the camera tile turned off, so this path only picks
        // existing images.
        selector.imageSpanCount(3);
        selector.isCamera(false);
        selector.hideBottomControls(false);
        selector.showCropFrame(false);
        selector.openClickSound(false);
        selector.rotateEnabled(false);
        selector.scaleEnabled(true);
        // The multiple branch caps selection at imageCount and never calls cropWH, so isCrop only
        // matters in the single branch.
        if (isMultiple) {
            selector.selectionMode(2);
            selector.maxSelectNum(imageCount);
            selector.enablePreviewAudio(false);
        } else {
            selector.selectionMode(1);
            if (isCrop) {
                selector.enablePreviewAudio(false);
                selector.cropWH(cropWidth, cropHeight);
            } else selector.enablePreviewAudio(false);
        }
        selector.forResult(188);
    }

}
