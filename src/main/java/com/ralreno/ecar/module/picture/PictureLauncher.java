package com.ralreno.ecar.module.picture;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class PictureLauncher {

    static void launchSinglePicker(Activity activity, boolean isCrop, int cropWidth, int cropHeight) {
        PictureSelectionModel selector = PictureSelector.create(activity).a(PictureMimeType.c());
        selector.b(".JPEG");
        selector.e(false);
        selector.a(false);
        selector.k(false);
        selector.o(false);
        selector.p(true);
        if (isCrop) {
            selector.c(false);
            selector.a(cropWidth, cropHeight);
        } else selector.c(false);
        selector.b(188);
    }

    static void launchMultiPicker(Activity activity, boolean isMultiple, int imageCount, boolean isCrop, int cropWidth, int cropHeight) {
        PictureSelectionModel selector = PictureSelector.create(activity).b(PictureMimeType.c());
        selector.c(3);
        selector.g(false);
        selector.e(false);
        selector.a(false);
        selector.k(false);
        selector.o(false);
        selector.p(true);
        // isMultiple wins over isCrop: crop width and height are passed only for a single pick.
        if (isMultiple) {
            selector.h(2);
            // imageCount is taken as given and is 0 when the starter set no count.
            selector.d(imageCount);
            selector.c(false);
        } else {
            selector.h(1);
            if (isCrop) {
                selector.c(false);
                selector.a(cropWidth, cropHeight);
            } else selector.c(false);
        }
        selector.b(188);
    }

}
