/*
 * Chooser activity that a caller starts for a result to get a list of LocalMedia from the camera
 * or gallery, or to open a media preview. The static start helpers pack the extras that onCreate
 * reads, and the "type" extra picks between a bottom sheet, going straight to the camera or
 * gallery, or an external preview. Camera and gallery requests pass through checkPermissionsThen,
 * which acts at once or asks for the missing permissions and continues in
 * onRequestPermissionsResult. Results from CameraActivity, the PictureSelector gallery and UCrop
 * all arrive in onActivityResult. There a single photo may be square-cropped, and then the list
 * goes back under "extra_result_media" and the activity finishes with a fade.
 */
package com.zalvolio.cameralibrary.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvolio.cameralibrary.R;
import com.yalantis.ucrop.UCrop;

import cn.talririx.library.tool.tool.FileUtils;
import permission.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMediaTypeDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "type" extra read in onCreate. TYPE_SHEET is also the resting value of mode,
     * which the sheet's cancel listener checks.
     */
    public static final int TYPE_SHEET = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    public static final int TYPE_PREVIEW = 3;
    /**
     * Values of the "fun_type" extra, passed to CameraActivity, which maps 101, 102 and 103 to its
     * own feature and tip settings. FUN_TYPE_PHOTO_ONLY also hides the camera tip in the sheet.
     */
    public static final int FUN_TYPE_VIDEO_ONLY = 103;
    public static final int FUN_TYPE_PHOTO_ONLY = 102;
    public static final int FUN_TYPE_PHOTO_AND_VIDEO = 101;
    /**
     * Request codes for the activities started here, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 8001;
    public static final int REQUEST_CODE_CAMERA = 8002;
    public static final int REQUEST_CODE_PREVIEW = 8003;
    /**
     * Permission request codes. openCamera and openGallery also store the camera and gallery codes
     * in mode, so the sheet's cancel listener stops finishing and the crop branch can tell the
     * camera path was taken.
     */
    public static final int REQUEST_PERMISSION_GALLERY = 9002;
    public static final int REQUEST_PERMISSION_CAMERA = 9001;
    public static final int REQUEST_PERMISSION_PREVIEW = 9003;
    /**
     * Upper limit for the gallery picker, read from the "select" extra in sheet and gallery modes.
     */
    private int maxSelect = 1;
    private View cameraButton;
    private TextView galleryText;
    private TextView cancelText;
    private TextView cameraTipText;
    /**
     * Starts as one of the TYPE_ values and is replaced by REQUEST_PERMISSION_CAMERA or
     * REQUEST_PERMISSION_GALLERY once a source is opened.
     */
    private int mode;
    private BottomSheetDialog sheetDialog;
    private View rootView;
    /**
     * When true, a single photo from camera or gallery goes through startCrop for a 1:1 crop
     * before it is returned.
     */
    private boolean squareCrop;
    //Fun type
    private int funType = FUN_TYPE_PHOTO_AND_VIDEO;
    //预览参数
    private int previewIndex = 0;
    /**
     * Media the caller already holds, from the "img_data" extra. The camera and camera-crop paths
     * append new items to it, and it is handed to the gallery picker's selectionMedia.
     */
    private List<LocalMedia> selectedMedia;

    public SelectMediaTypeDialogActivity() {
        this.mode = TYPE_SHEET;
        this.squareCrop = false;
    }

    /**
     * Returns a file URI when something exists at the path, otherwise null.
     */
    public static Uri fileToUri(String path){
        File file = new File(path);
        Uri target=null;
        if(file.exists()){
            target=Uri.fromFile(file);
        }
        return target;
    }

    /**
     * Opens sheet mode for the given activity; the caller gets the list in its onActivityResult
     * under requestCode.
     */
    public static void startSelectorForResult(Activity activity, int requestCode, int funType, boolean sq_crop, int new_select, ArrayList<LocalMedia> results){
        Intent intent = buildSelectIntent(activity,funType,sq_crop,new_select,results);
        startActivityWithRequest(activity,requestCode,intent);
    }


    private static void startActivityWithRequest(Activity activity, int request, Intent intent){
        activity.startActivityForResult(intent, request);
    }

    /**
     * Packs the extras that onCreate reads in sheet mode: "sq_crop", "type", "fun_type", "select"
     * for maxSelect and "img_data" for selectedMedia.
     */
    private static Intent buildSelectIntent(Activity activity, int funType, boolean sq_crop, int new_select, ArrayList<LocalMedia> results) {
        Intent intent = new Intent(activity,SelectMediaTypeDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("sq_crop",sq_crop);
        //类型 根据类型 进入不同的选择模式
        bundle.putInt("type",TYPE_SHEET);
        //fun type
        bundle.putInt("fun_type",funType);
        bundle.putInt("select",new_select);
        bundle.putParcelableArrayList("img_data",results);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the same sheet-mode intent as startSelectorForResult but starts it from the fragment,
     * so the result goes to the fragment's onActivityResult.
     */
    public static void startSelectorFromView(Activity activity, BaseNavHostMvpFragment fragment, int requestCode, int funType, boolean sq_crop, int new_select, ArrayList<LocalMedia> results){
        Intent intent = buildSelectIntent(activity,funType,sq_crop,new_select,results);
        startViewActivityWithRequest(fragment,requestCode,intent);
    }

    /**
     * Skips the sheet: onCreate sees TYPE_GALLERY, checks storage permissions and opens the
     * picker. "fun_type" is packed, but gallery mode does not read it.
     */
    public static void startGalleryForResult(Activity activity, int requestCode, int funType, boolean sq_crop, int new_select, ArrayList<LocalMedia> results){
        Intent intent = new Intent(activity,SelectMediaTypeDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("sq_crop",sq_crop);
        //类型 根据类型 进入不同的选择模式
        bundle.putInt("type",TYPE_GALLERY);
        bundle.putInt("select",new_select);
        //fun type
        bundle.putInt("fun_type",funType);
        bundle.putParcelableArrayList("img_data",results);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    private static void startViewActivityWithRequest(BaseNavHostMvpFragment fragment, int request, Intent intent){
        fragment.startActivityForResult(intent,request);
    }


    /**
     * 拍摄
     */
    public static void startCameraForResult(Activity activity, int requestCode, int funType, boolean sq_crop, int new_select, ArrayList<LocalMedia> results) {
        // "select" is not packed here, and camera mode in onCreate reads only "fun_type",
        // "img_data" and "sq_crop".
        Intent intent = new Intent(activity,SelectMediaTypeDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("sq_crop",sq_crop);
        //类型 根据类型 进入不同的选择模式
        bundle.putInt("type",TYPE_CAMERA);
        //fun type
        bundle.putInt("fun_type",funType);
        bundle.putParcelableArrayList("img_data",results);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 预览
     */
    public static void previewMedia(Activity activity,int requestCode,int previewIndex,ArrayList<LocalMedia> results){
        // Opens PictureSelector's preview straight from the caller, without starting this activity
        // or checking permissions.
        PictureSelector.create(activity).themeStyle(PictureSelectStyles.SELECT_STYLE).openExternalPreview(previewIndex, results);
    }

    /**
     * Maps the EXIF orientation tag to degrees; for example ORIENTATION_ROTATE_90 gives 90. An
     * unreadable file, a missing tag (read as -1) or any other orientation, such as normal or
     * mirrored, gives 0.
     */
    public static int getExifRotation(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Handles returns from the gallery picker, CameraActivity and UCrop. Whenever a result is set,
     * resultCode is passed on unchanged, and each branch ends this activity.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT) {
            // Widths and heights are corrected for EXIF rotation before the crop decision.
            List<LocalMedia> selected = this.correctMediaSize(PictureSelector.obtainMultipleResult(data));

            // Cropping happens only for exactly one item of type PictureMimeType.ofImage() with square
            // crop on. Anything else goes back to the caller as delivered.
            if (selected==null || selected.size()!=1 || selected.get(0).getMimeType()!= PictureMimeType.ofImage() || !squareCrop){
                // With null data no result is set, so the caller gets RESULT_CANCELED.
                if (data != null) {
                    this.setResult(resultCode, data);
                }

                this.finishWithAnimation();
            }else {
                // The crop source is a MediaStore content URI when the file name is found there,
                // otherwise a file URI. The crop comes back under UCrop.REQUEST_CROP.
                startCrop(getMediaUri(this,selected.get(0).getPath()));
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // CameraActivity puts its single capture under "extra_result_media", the same key this
            // branch writes back. The same type and squareCrop test as the gallery branch decides
            // whether to crop.
            List<LocalMedia> selected = this.correctMediaSize(PictureSelector.obtainMultipleResult(data));

            if (selected==null || selected.size()!=1 || selected.get(0).getMimeType()!= PictureMimeType.ofImage() || !squareCrop){

                if (data != null) {
                    // Media the caller already held stay ahead of the new capture; for example,
                    // two held photos plus one shot give a list of three, which replaces the extra
                    // in data.
                    if (this.selectedMedia != null) {
                        this.selectedMedia.addAll(selected);
                        data.putExtra("extra_result_media", (Serializable) this.selectedMedia);
                    } else {
                        data.putExtra("extra_result_media", (Serializable) selected);
                    }
                    this.setResult(resultCode, data);
                }

                this.finishWithAnimation();
            }else {
                startCrop(getMediaUri(this,selected.get(0).getPath()));
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Null data or a null output URI still finishes, with no result set.
            if(data!=null){
                Uri cropped = UCrop.getOutput(data);
                if (cropped != null) {
                    // The cropped file's path is worked out from the URI; width and height are not
                    // set on this entry.
                    String path = FileUtils.getPathFromUri(this, cropped);
                    ArrayList<LocalMedia> list = new ArrayList<>();
                    LocalMedia media1 = new LocalMedia();
                    media1.setMimeType(PictureMimeType.ofImage());
                    media1.setPath(path);
                    list.add(media1);

                    Intent intent = new Intent();
                    // mode equals REQUEST_PERMISSION_CAMERA only after openCamera, so only camera
                    // crops are appended to the held media, while gallery crops return just the
                    // cropped image.
                    if (this.mode == REQUEST_PERMISSION_CAMERA && this.selectedMedia != null) {
                        this.selectedMedia.addAll(list);
                        intent.putExtra("extra_result_media", (Serializable) this.selectedMedia);
                    } else {
                        intent.putExtra("extra_result_media", list);
                    }
                    this.setResult(resultCode, intent);
                }
            }
            this.finishWithAnimation();
        }
    }

    /**
     * Only the first entry's type is checked, but every entry is processed. Entries whose EXIF
     * rotation is 90 or 270 have their width and height exchanged. Null or empty input is
     * returned unchanged.
     */
    private List correctMediaSize(List<LocalMedia> media){
        if (media!=null && media.size()>0){
            if (media.get(0).getMimeType()==PictureMimeType.ofImage()){
                for (int i=0;i<media.size();i++){
                    LocalMedia tmp = media.get(i);
                    // For example, a 4000×3000 entry tagged 90 becomes 3000×4000, while one tagged
                    // 180 keeps its size.
                    if (getExifRotation(tmp.getPath())==90 || getExifRotation(tmp.getPath())==270){
                        int temp = tmp.getWidth();
                        tmp.setWidth(tmp.getHeight());
                        tmp.setHeight(temp);
                        media.set(i,tmp);
                    }
                }
            }
        }
        return media;
    }

    private void openGalleryPicker() {
        // Image-only picker capped at maxSelect with at least one item. The picker's own crop and
        // compression are off because cropping is done by startCrop, and the answer returns as
        // REQUEST_CODE_SELECT.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(PictureSelectStyles.SELECT_STYLE).maxSelectNum(this.maxSelect).minSelectNum(1).imageSpanCount(3).selectionMode(2).previewImage(true).previewVideo(false).enablePreviewAudio(false).isCamera(false).isZoomAnim(true).sizeMultiplier(0.5F).enableCrop(false).compress(false).hideBottomControls(true).freeStyleCropEnabled(true).circleDimmedLayer(true).selectionMedia(this.selectedMedia).previewEggs(true).cropCompressQuality(50).minimumCompressSize(50).synOrMax(true).rotateEnabled(true).scaleEnabled(true).isGif(true).forResult(REQUEST_CODE_SELECT);
    }

    private void finishWithAnimation() {
        // Finishes first, then sets the fade pair that the closing transition uses.
        this.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void openCamera() {
        // a non-zero mode keeps the sheet's cancel listener from finishing the activity
        this.mode = REQUEST_PERMISSION_CAMERA;
        //打开相机
        Intent intent = new Intent(this,CameraActivity.class);
        intent.putExtra("fun_type",funType);
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
        // The sheet is cancelled only after mode changes; the other way round, its cancel listener
        // would finish this activity before the camera result arrives. In direct camera mode there
        // is no sheet.
        if (this.sheetDialog != null) {
            this.sheetDialog.cancel();
        }

    }

    private void openGallery() {
        // Same order as openCamera: mode is set before the sheet is cancelled, so the activity
        // stays alive for the picker result.
        this.mode = REQUEST_PERMISSION_GALLERY;
        this.openGalleryPicker();
        if (this.sheetDialog != null) {
            this.sheetDialog.cancel();
        }

    }

    private void showSelectSheet() {
        // Reuses an existing dialog but inflates a fresh layout and rebinds the three clickable
        // views on every call.
        if (this.sheetDialog == null) {
            this.sheetDialog = new BottomSheetDialog(this);
        }

        this.sheetDialog.setCancelable(true);
        this.sheetDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.media_select_sheet, (ViewGroup)null);
        this.cameraButton = view.findViewById(R.id.camera);
        this.galleryText = (TextView)view.findViewById(R.id.gallery);
        this.cancelText = (TextView)view.findViewById(R.id.cancel);
        this.cameraTipText = view.findViewById(R.id.camera_tip);
        // The tip beside the camera button is hidden when only photos are allowed.
        if (this.funType == FUN_TYPE_PHOTO_ONLY){
            this.cameraTipText.setVisibility(View.GONE);
        }else {
            this.cameraTipText.setVisibility(View.VISIBLE);
        }
        this.cameraButton.setOnClickListener(this);
        this.galleryText.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.sheetDialog.setContentView(view);

        // Clears the sheet container's background so only the layout's own background shows. Any
        // failure here, such as a parent that is not a ViewGroup, is only logged.
        try {
            ((ViewGroup)view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Back, an outside touch or the cancel button finish the activity only while mode is still
        // TYPE_SHEET, that is, before any source was chosen.
        this.sheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                if (SelectMediaTypeDialogActivity.this.mode == TYPE_SHEET) {
                    SelectMediaTypeDialogActivity.this.finish();
                }

            }
        });
        this.sheetDialog.show();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The camera button asks for storage and camera permissions, and the gallery button for
        // storage alone. Cancel goes through the sheet's cancel listener, which finishes this
        // activity.
        if (id == R.id.camera) {
            this.checkPermissionsThen(REQUEST_PERMISSION_CAMERA, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA");
        } else if (id == R.id.gallery) {
            this.checkPermissionsThen(REQUEST_PERMISSION_GALLERY, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        } else if (id == R.id.cancel && this.sheetDialog != null) {
            this.sheetDialog.cancel();
        }

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras packed by the static start helpers and branches on "type".
        this.setContentView(R.layout.activity_media_select);
        //根据类型 进入不同的选择模式
        if (this.getIntent().getExtras() != null){
            Bundle bundle = this.getIntent().getExtras();
            this.squareCrop = bundle.getBoolean("sq_crop");
            this.mode = bundle.getInt("type",TYPE_SHEET);

            if (this.mode == TYPE_SHEET){
                this.maxSelect = bundle.getInt("select",1);
                this.funType = bundle.getInt("fun_type",FUN_TYPE_PHOTO_AND_VIDEO);
                this.selectedMedia = bundle.getParcelableArrayList("img_data");
                //弹出选择框
                this.showSelectSheet();
            }else if (this.mode == TYPE_CAMERA){
                this.funType = bundle.getInt("fun_type",FUN_TYPE_PHOTO_AND_VIDEO);
                this.selectedMedia = bundle.getParcelableArrayList("img_data");
                this.squareCrop = bundle.getBoolean("sq_crop");
                // Direct camera mode also needs RECORD_AUDIO, which the sheet's camera button does
                // not request.
                checkPermissionsThen(REQUEST_PERMISSION_CAMERA,
                        "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA","android.permission.RECORD_AUDIO");
            }else if (this.mode == TYPE_GALLERY){
                this.maxSelect = bundle.getInt("select",1);
                this.selectedMedia = bundle.getParcelableArrayList("img_data");
                this.squareCrop = bundle.getBoolean("sq_crop");
                this.checkPermissionsThen(REQUEST_PERMISSION_GALLERY,
                        "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE");
            }else if (this.mode == TYPE_PREVIEW){
                //预览
                previewIndex = bundle.getInt("pre_index",previewIndex);
                this.selectedMedia = bundle.getParcelableArrayList("img_data");
                PictureSelector.create(this).themeStyle(PictureSelectStyles.SELECT_STYLE).openExternalPreview(previewIndex, selectedMedia);
                finish();
            }



        }
        // Also reached when no extras were passed: mode then stays TYPE_SHEET from the constructor
        // and the sheet shows with default settings.
        if (this.mode == TYPE_SHEET){
            //弹出选择框
            this.showSelectSheet();
        }

    }

    /**
     * Resumes the action that checkPermissionsThen put off, using the same request code. If any
     * permission is refused, nothing happens here and the activity stays open.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_GALLERY) {
            if (this.allGranted(grantResults)) {
                this.openGallery();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (this.allGranted(grantResults)) {
                this.openCamera();
            }
        }else if (requestCode == REQUEST_PERMISSION_PREVIEW){
            if (this.allGranted(grantResults)) {
                PictureSelector.create(this).themeStyle(PictureSelectStyles.SELECT_STYLE).openExternalPreview(previewIndex, selectedMedia);
                finish();
            }
        }

    }

    /**
     * Checks every permission and acts at once if all are held. Otherwise it asks only for the
     * denied ones; for example, with camera held but storage missing it asks for the two storage
     * permissions alone, and the answer continues in onRequestPermissionsResult.
     */
    private void checkPermissionsThen(int requestCode,String... permissions) {
        boolean granted = true;

        for(int i = 0; i < permissions.length; ++i) {
            granted = granted && PermissionUtils.isGranted(this, permissions[i]);
        }

        if (granted) {
            switch(requestCode) {
                case REQUEST_PERMISSION_CAMERA:
                    this.openCamera();
                    break;
                case REQUEST_PERMISSION_GALLERY:
                    this.openGallery();
                    break;
                case REQUEST_PERMISSION_PREVIEW:
                    PictureSelector.create(this).themeStyle(PictureSelectStyles.SELECT_STYLE).openExternalPreview(previewIndex, selectedMedia);
                    finish();
                default:
            }
        } else {
            String[] denied = PermissionUtils.getDeniedPermissions(this, permissions);
            PermissionUtils.requestPermissions(this, denied, requestCode);
        }

    }

    private boolean allGranted(int[] grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the crop to a "<millis>crop.jpg" file in a pictemp folder on external storage, at a
     * 1:1 aspect ratio, at most 400×400 pixels and quality 100. UCrop reports back to
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        File foot = new File(Environment.getExternalStorageDirectory()+"/pictemp/");
        if(!foot.exists()) {
            foot.mkdirs();
        }

        File out = new File(foot, System.currentTimeMillis() + "crop.jpg");
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        UCrop.of(uri, Uri.fromFile(out))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(400, 400)
                .start(this);
    }




    /**
     * Looks up an image in MediaStore by display name, the text after the last "/"; for example
     * "/sdcard/DCIM/a.jpg" gives "a.jpg". The first matching row's content URI is returned,
     * otherwise a file URI for the path.
     */
    public static Uri getMediaUri(Context context, String path) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection=MediaStore.Images.Media.DISPLAY_NAME +"= ?";
        String fileName=path.substring(path.lastIndexOf("/") +1);
        String selectionArgs[]=new String[]{fileName};

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        Uri resUri = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            resUri = ContentUris.withAppendedId(uri, id);
        }
        cursor.close();

        if(resUri == null){
            resUri=Uri.fromFile(new File(path));
        }

        return resUri;
    }
}
