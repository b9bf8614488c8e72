// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector 2.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The result extra: an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_MAX_SELECT = "max_select_num";
    public static final String EXTRA_MIME_TYPE = "mime_type";
    public static final String EXTRA_POSITION = "position";
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
