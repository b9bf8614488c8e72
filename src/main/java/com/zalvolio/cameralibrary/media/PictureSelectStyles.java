/*
 * Style resource that SelectMediaTypeDialogActivity passes to every PictureSelector screen it
 * opens.
 */
package com.zalvolio.cameralibrary.media;

import androidx.annotation.StyleRes;

import com.zalvolio.cameralibrary.R;

public interface PictureSelectStyles {
    @StyleRes
    int SELECT_STYLE = R.style.picture_select_white_style;

}
