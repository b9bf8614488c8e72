// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector 2.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Entry point: create(activity or fragment).openGallery(...)...forResult(code), or a preview. */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;
    private int themeStyle;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The camera; in this stand-in a single pick from the gallery stands for the photo taken. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType).isCamera(true).selectionMode(PictureConfig.SINGLE);
    }

    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyle = themeStyleId;
        return this;
    }

    /** Shows medias[position] full screen. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (activity == null || medias == null || position < 0 || position >= medias.size()) return;
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        intent.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /** The picked media a picker's result carries; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result instanceof List) return (List<LocalMedia>) result;
        }
        return new ArrayList<>();
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    Activity getActivity() {
        return activity;
    }
}
