/*
 * Host Activity with an empty layout that shows a bottom sheet offering camera, gallery or cancel,
 * then routes the choice. The camera goes to RectCameraActivity and the gallery goes through
 * PictureLauncher. The static start methods pack the options into Intent extras, and onCreate
 * reads them before building the sheet. Both choices first check the storage and camera
 * permissions. If any permission is denied, pickMode records which choice to resume once
 * PermissionRequestTask reports a grant. Gallery results return through onActivityResult and leave
 * as one PictureEvent. RectCameraActivity posts its own event, so this Activity finishes as soon
 * as it starts the camera.
 */
package com.ralreno.ecar.module.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permission.PermissionUtils;

import cn.talririx.library.common.base.BaseActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.PictureSelector;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.camera.RectCameraActivity;

import permission.PermissionCallback;
import permission.PermissionRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开相机或图库的入口Activity
 */
public class SelectPictureActivity extends BaseActivity implements PermissionCallback {

    /**
     * Created in showPickerDialog, which onCreate calls, so onDestroy can dismiss it without a
     * null check.
     */
    private BottomSheetDialog pickerDialog;
    /**
     * Set just before a permission request: 0 resumes the camera and 1 resumes the gallery in
     * onPermissionGranted.
     */
    private int pickMode = 0;
    private boolean isMultiple;
    private boolean isCrop;
    /**
     * Only forwarded to RectCameraActivity to pick the lens.
     */
    private boolean isBack;
    /**
     * Upper limit on the gallery selection, used only in multiple mode; 0 when the extra is
     * absent.
     */
    private int imageCount;
    private int cropWidth;
    private int cropHeight;
    private int eventTag;
    private String tips;
    /**
     * Kept in a field so onRequestPermissionsResult can hand the system's answer back to the task
     * that asked.
     */
    private PermissionRequestTask permissionRequester;
    public static final int PERMISSIONS_REQUEST_CODE = 10210;

    /**
     * 构造 单张图片 + 裁剪 Intent，打开选择图片 Activity
     *
     * @param activity  启动Activity
     * @param isBack    使用后置相机
     * @param eventTag  事件标识
     * @param cropWidth 裁剪宽度
     * @param cropHeight 裁剪高度
     */
    public static void startSingleCrop(Activity activity, boolean isBack, int eventTag, int cropWidth, int cropHeight, String tips) {
        // Each start method writes the keys that readIntentExtras reads; any key left out falls
        // back to that method's defaults.
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("isBack", isBack);
        intent.putExtra("isMultiple", false);
        intent.putExtra("isCrop", true);
        intent.putExtra("cropWidth", cropWidth);
        intent.putExtra("cropHeight", cropHeight);
        intent.putExtra("eventTag", eventTag);
        intent.putExtra("tips", tips);
        activity.startActivity(intent);
    }

    /**
     * 构造 单张图片 Intent，打开选择图片 Activity
     *
     * @param activity  启动Activity
     * @param isBack    使用后置相机
     * @param eventTag  事件标识
     */
    public static void startSingle(Activity activity, boolean isBack, int eventTag,String tips) {
        // No crop size is written, so both sizes read as 0. RectCameraActivity then picks
        // portrait, because 0 > 0 is false.
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("isBack", isBack);
        intent.putExtra("isMultiple", false);
        intent.putExtra("isCrop", false);
        intent.putExtra("eventTag", eventTag);
        intent.putExtra("tips", tips);
        activity.startActivity(intent);
    }

    /**
     * 构造 裁剪 多张图片的 Intent，打开选择图片 Activity
     *
     * @param activity   启动Activity
     * @param isBack     使用后置相机
     * @param eventTag   事件标识
     * @param cropWidth  裁剪宽度
     * @param cropHeight 裁剪高度
     * @param imageCount 选择图片的数量
     * @param tips 提示文字
     */
    public static void startMultipleCrop(Activity activity, boolean isBack, int eventTag, int cropWidth, int cropHeight, int imageCount, String tips) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("isBack", isBack);
        intent.putExtra("isMultiple", true);
        intent.putExtra("imageCount", imageCount);
        intent.putExtra("isCrop", true);
        intent.putExtra("cropWidth", cropWidth);
        intent.putExtra("cropHeight", cropHeight);
        intent.putExtra("eventTag", eventTag);
        intent.putExtra("tips", tips);
        activity.startActivity(intent);
    }

    /**
     * 构造 多张图片 的 Intent，打开选择图片 Activity
     *
     * @param activity   启动Activity
     * @param isBack     使用后置相机
     * @param eventTag   事件标识
     * @param imageCount 选择图片的数量
     */
    public static void startMultiple(Activity activity, boolean isBack, int eventTag, int imageCount,String tips) {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        intent.putExtra("isBack", isBack);
        intent.putExtra("isMultiple", true);
        intent.putExtra("imageCount", imageCount);
        intent.putExtra("isCrop", false);
        intent.putExtra("eventTag", eventTag);
        intent.putExtra("tips", tips);
        activity.startActivity(intent);
    }


    /**
     * 快速构造图片选择器Dialog
     */
    private void showPickerDialog() {
        // Built once per Activity instance.
        if (pickerDialog == null) {
            pickerDialog = new BottomSheetDialog(this);
        } else {
            pickerDialog.cancel();
        }
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        // Any cancel, whether by back press, outside tap or the Cancel text, finishes the
        // Activity, which has nothing else to show.
        pickerDialog.setOnCancelListener(dialog -> finish());
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_picture_select, null);
        TextView tvShoot = dialogView.findViewById(R.id.tv_common_shoot_picture);
        TextView tvSelect = dialogView.findViewById(R.id.tv_common_select_picture);
        TextView tvCancel = dialogView.findViewById(R.id.tv_common_cancel);
        tvShoot.setOnClickListener(view -> takePhoto());
        tvSelect.setOnClickListener(view -> selectFromGallery());
        tvCancel.setOnClickListener(view -> pickerDialog.cancel());
        pickerDialog.setContentView(dialogView);
        // Only after setContentView does the view have a parent inside the sheet. A failure such
        // as a null parent is only logged, so the sheet still shows.
        try {
            ViewGroup parent = (ViewGroup) dialogView.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickerDialog.show();
    }

    /**
     * 解析 Intent Extra 数据
     */
    private void readIntentExtras() {
        // Absent extras read as false, 0 or null, except isBack, which defaults to true.
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        imageCount = getIntent().getIntExtra("imageCount", 0);
        cropWidth = getIntent().getIntExtra("cropWidth", 0);
        cropHeight = getIntent().getIntExtra("cropHeight", 0);
        eventTag = getIntent().getIntExtra("eventTag", 0);
        tips = getIntent().getStringExtra("tips");
        isBack = getIntent().getBooleanExtra("isBack", true);
    }

    /**
     * 打开自定义相机 Activity
     */
    private void openCameraActivity() {
        RectCameraActivity.startRectCamera(this, isBack, cropWidth, cropHeight, eventTag,tips);
        // Finishes right away, because the camera screen posts its own event and nothing comes
        // back here.
        finish();
    }

    /**
     * 构造 PictureSelector 打开图库选择图片
     */
    private void openGalleryPicker() {
        // This Activity stays open, since the library returns its result to onActivityResult.
        PictureLauncher.launchMultiPicker(this, isMultiple, imageCount, isCrop, cropWidth, cropHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // Extras must be read before the sheet, because its click handlers use them.
        readIntentExtras();
        showPickerDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the sheet so it does not outlive this Activity's window.
        pickerDialog.dismiss();
    }

    /**
     * 发起请求系统权限的请求
     */
    private void requestPermissions() {
        // A new task for each request; the field keeps the latest so the result callback reaches
        // it.
        permissionRequester = new PermissionRequestTask(this, this);
        permissionRequester.request();
    }

    @Override
    public int getPermissionsRequestCode() {
        return PERMISSIONS_REQUEST_CODE;
    }

    @Override public String[] getPermissions() {
        // Used for the denied check in takePhoto and selectFromGallery; one denied entry is enough
        // to start a request.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    @Override public void onPermissionGranted() {
        // pickMode holds one value, so at most one of the two branches runs.
        if (pickMode == 0) {
            openCameraActivity();
        }
        if (pickMode == 1) {
            openGalleryPicker();
        }
    }

    @Override public void onPermissionDenied() {
    }

    /**
     * 处理 图片选择器dialog 选择拍照
     * <p> 请求权限
     */
    private void takePhoto() {
        // A null result counts as nothing denied and opens the camera directly.
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this, getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            pickMode = 0;
            requestPermissions();
        } else openCameraActivity();
    }

    /**
     * 处理 图片选择器dialog 选择图库
     */
    private void selectFromGallery() {
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this, getPermissions());
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            pickMode = 1;
            requestPermissions();
        } else openGalleryPicker();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer reaches the task only when CAMERA is among the returned permissions, which is
        // the case for this Activity's own request, since getPermissions lists it.
        for (String permission : permissions) if (permission.equals(Manifest.permission.CAMERA)) permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK posts nothing and does not finish.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择器 返回
                case 188:
                    // Each LocalMedia is reduced to its path in the library's order. The whole
                    // list then goes out as one event carrying the caller's eventTag.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> pictures = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        pictures.add(selectList.get(i).getPath());
                    }
                    EventBus.getDefault().post(new PictureEvent(PictureEvent.EVENT_PICTURE_SELECTED, pictures, eventTag));
                    finish();
                    break;
            }
        }
    }

}
