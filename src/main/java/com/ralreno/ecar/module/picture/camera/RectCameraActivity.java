/*
 * Full-screen camera that previews on a SurfaceView and shoots a JPEG. It scales the shot to the
 * overlay view's size and cuts out the overlay's rectangle. On confirmation it writes that crop to
 * the public pictures folder and posts a PictureEvent with the file path. The previewing flag
 * gives the shoot button two roles: while previewing it takes a picture, and afterwards it saves
 * and finishes. The cancel button either finishes or goes back to preview. The camera is opened in
 * onCreate and onResume, released in onPause, surfaceDestroyed and onDestroy, and set to null on
 * release, which is how the other methods tell whether one is held.
 */
package com.ralreno.ecar.module.picture.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.push.ClickThrottle;
import app.push.CameraUtil;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.common.CameraTopRectView;
import com.ralreno.ecar.module.picture.PictureEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义裁剪相机
 * <p><b>组件：</b>
 * <ul>
 * <li>layout/activity_common_rect_camera.xml:
 * <ul>
 * <li>CameraTopRectView id/layout_common_camera_top 相机预览上方矩形</li>
 * <li>TextView id/tv_common_camera_cancel 取消按钮</li>
 * <li>TextView id/tv_common_camera_shoot 拍摄按钮/确定按钮</li>
 * <li>SurfaceView id/sv_common_camera SurfaceView预览</li>
 * </ul>
 * </ul>
 */
public class RectCameraActivity extends BaseActivity {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Null whenever no camera is held; openCamera opens a new one only when this is null.
     */
    private Camera camera = null;
    private ImageView switchButton;
    private CameraTopRectView topRectView;
    private TextView cancelButton;
    private TextView shootButton;
    private String tips;
    private boolean isBack;
    private int cropWidth;
    private int cropHeight;
    private int eventTag;
    /**
     * 0 in landscape and 90 in portrait, set by setOrientation. It is passed to
     * setDisplayOrientation and decides whether openCamera sets the photo rotation.
     */
    private int displayRotation;
    /**
     * The cropped result of the last shot, null until a picture is taken; the confirm tap writes
     * it to disk.
     */
    private Bitmap capturedBitmap;
    /**
     * True while the live preview runs; it decides what the shoot and cancel buttons do.
     */
    private boolean previewing = false;

    /**
     * 拍照 Callback
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Null data is ignored, which leaves the state unchanged.
            if (data != null) {
                // data是返回的byte[]照片数据，将其解析成为需要的bitmap
                previewing = false;
                shootButton.setText("确定");
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Scaling to the overlay's pixel size lets the rectangle, given in view pixels,
                // index the bitmap directly. For example, a view of 1080 by 1920 with left 90, top
                // 300, right 990 and bottom 900 gives a crop 900 wide and 600 tall starting at
                // (90, 300).
                Bitmap showBitmap = Bitmap.createScaledBitmap(bm,
                        topRectView.getViewWidth(),
                        topRectView.getViewHeight(),
                        true);
                capturedBitmap = Bitmap.createBitmap(showBitmap,
                        topRectView.getRectLeft(),
                        topRectView.getRectTop(),
                        topRectView.getRectRight() - topRectView.getRectLeft(),
                        topRectView.getRectBottom() - topRectView.getRectTop());
                // Keeps the preview stopped while the user confirms or cancels; cancel restarts
                // it.
                camera.stopPreview();
            }
        }
    };

    /**
     * 初始化View
     */
    private void findViews() {
        surfaceView = findViewById(R.id.sv_common_camera);
        topRectView = findViewById(R.id.layout_common_camera_top);
        shootButton = findViewById(R.id.tv_common_camera_shoot);
        cancelButton = findViewById(R.id.tv_common_camera_cancel);
        switchButton = findViewById(R.id.iv_common_camera_change);
    }

    /**
     * 根据裁剪宽高设置屏幕方向
     */
    private void setOrientation() {
        // 横向处理
        if (cropWidth > cropHeight) {
            // Reached only when the crop is wider than tall. Equal or zero sizes take the portrait
            // branch: 0 by 0 gives portrait with display rotation 90.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            displayRotation = 0;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            displayRotation = 90;
        }
    }

    /**
     * 初始化Intent扩展数据
     */
    private void readIntentExtras() {
        cropWidth = getIntent().getIntExtra("cropWidth", 0);
        cropHeight = getIntent().getIntExtra("cropHeight", 0);
        eventTag = getIntent().getIntExtra("eventTag", 0);
        tips = getIntent().getStringExtra("tips");
        // Defaults to false here, unlike SelectPictureActivity. startRectCamera always writes this
        // extra, so the default applies only to other launches.
        isBack = getIntent().getBooleanExtra("isBack", false);
    }

    /**
     * 初始化SurfaceView并添加Callback
     */
    private void setupSurface() {
        surfaceView.setZOrderOnTop(false);                              // surfaceView不置顶
        surfaceHolder = surfaceView.getHolder();                        // 获取surfaceView对应的surfaceHolder
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);               // 设置surfaceHolder透明
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 设置surfaceHolder类型
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {        // 给surfaceHolder添加一个callback

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {       // surfaceView 创建的时候
                try {
                    // If the camera failed to open, the preview never starts and both buttons stay
                    // unclickable.
                    if (camera == null) return;
                    camera.setPreviewDisplay(RectCameraActivity.this.surfaceHolder);
                    camera.startPreview();
                    previewing = true;
                    shootButton.setText("拍照");
                    shootButton.setClickable(true);
                    cancelButton.setClickable(true);
                    // Posted so the overlay gets its crop size and tips on a later pass of the
                    // main loop, after the current layout work.
                    topRectView.post(() -> topRectView.setCropRect(cropWidth, cropHeight, tips));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {     // surfaceView 销毁的时候
                // When the surface returns, onResume reopens the camera and surfaceCreated
                // restarts the preview.
                if (RectCameraActivity.this.camera != null) {
                    RectCameraActivity.this.camera.stopPreview();           // 停止相机预览
                    RectCameraActivity.this.camera.release();               // 释放相机
                    RectCameraActivity.this.camera = null;
                }
            }
        });
    }

    /**
     * 设置取消按钮的点击监听
     */
    private void setupCancelButton() {
        // Kept disabled until surfaceCreated starts the preview.
        cancelButton.setClickable(false);
        cancelButton.setOnClickListener(v -> {
            // 点击取消按钮
            if (previewing) {
                // 预览状态下直接结束Activity
                RectCameraActivity.this.finish();
            } else {
                // 非预览状态时回到预览状态
                if (camera == null) openCamera();
                // Back from a taken shot: the camera is reopened if it was released, and the
                // preview restarts on the same holder. capturedBitmap stays until the next shot
                // replaces it.
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    previewing = true;
                    shootButton.setText("拍照");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 创建保存裁剪图片的文件
     *
     * @return 创建的图片文件，失败时为null
     */
    private File createOutputFile() {
        // Returns null when storage is not mounted, after showing a toast, or when the folder
        // can't be created, without a toast.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(pictureDir, "xdcx/picture/camera");
            if (dir.exists() || dir.mkdirs()) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                return new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        } else ToastHelper.showToast(this, "没有sd卡");
        return null;
    }

    /**
     * 设置拍照按钮的监听
     */
    private void setupShootButton() {
        // Kept disabled until surfaceCreated; taps that ClickThrottle reports as rapid are
        // ignored.
        shootButton.setClickable(false);
        shootButton.setOnClickListener(v -> {
            // 防抖
            if (ClickThrottle.isRapidClick()) return;
            // The shutter and raw callbacks do nothing. Only pictureCallback, the JPEG callback,
            // stores the crop and turns the button into confirm.
            if (previewing) {
                // 点击一次拍摄键开始拍照
                camera.takePicture(() -> {
                }, (data, camera) -> {
                }, pictureCallback);
            } else {
                // 返回
                // 创建目标文件
                File outFile = createOutputFile();
                // An event goes out only when both a file and a bitmap exist and the image was
                // written. The Activity finishes either way.
                if (outFile != null && capturedBitmap != null) {
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outFile))) {
                        // Quality 100 is the top JPEG setting. Posting after flush means the file
                        // is written out before subscribers hear of it, and try-with-resources
                        // closes the stream either way.
                        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        EventBus.getDefault().post(new PictureEvent(PictureEvent.EVENT_SHOOT_COMPLETE, outFile.getPath(), eventTag));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });

    }

    /**
     * 设置前后摄像头切换的监听
     */
    private void setupSwitchButton() {
        // Starts a new instance with the other lens and the same crop settings instead of
        // reopening the camera in place. This instance's camera is freed by its own onPause and
        // onDestroy.
        switchButton.setOnClickListener(v -> {
            // 切换前后摄像头
            startRectCamera(this, !isBack, cropWidth, cropHeight, eventTag, tips);
            finish();
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come first because setOrientation needs the crop size. Window features must be
        // requested before setContentView.
        readIntentExtras();
        setOrientation();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_common_rect_camera);
        findViews();
        setupSurface();
        setupShootButton();
        setupCancelButton();
        setupSwitchButton();
        // Opened before the surface exists; surfaceCreated later attaches it and starts the
        // preview.
        openCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a camera that onPause did not already free.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Leaving preview state and disabling both buttons stops taps from reaching the
            // released camera until surfaceCreated turns them back on.
            previewing = false;
            shootButton.setClickable(false);
            cancelButton.setClickable(false);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate has already opened the camera, so this only acts after onPause.
        if (camera == null) openCamera();
    }

    /**
     * 初始化相机并设置显示部分
     */
    public void openCamera() {
        //打开相机
        if (null == camera) camera = CameraUtil.openCamera(isBack, this);
        // A null from CameraUtil.openCamera falls to the toast branch. Otherwise the parameters
        // are read, edited and written back together by setParameters.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            //设置照片尺寸
            parameters.setPictureSize(1920, 1080);
            //设置图片格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //竖向拍照时处理
            if (displayRotation == 90)
                //旋转照片角度
                if (isBack) parameters.set("rotation", 90);
                else parameters.set("rotation", 270);
            //对焦模式设置
            if (CameraUtil.chooseFocusMode(parameters) != null)
                parameters.setFocusMode(CameraUtil.chooseFocusMode(parameters));
            // Display orientation turns only the on-screen preview. The rotation parameter above
            // is set only in portrait: 90 for the back lens and 270 for the front.
            camera.setDisplayOrientation(displayRotation);
            camera.setParameters(parameters);
        } else ToastHelper.showToast(this, "相机错误！");
    }

    public static void startRectCamera(Activity activity, boolean isBack, int cropWidth, int cropHeight, int eventTag, String tips) {
        // Writes every extra that readIntentExtras reads, so no default applies on this path.
        Intent intent = new Intent(activity, RectCameraActivity.class);
        intent.putExtra("cropWidth", cropWidth);
        intent.putExtra("cropHeight", cropHeight);
        intent.putExtra("eventTag", eventTag);
        intent.putExtra("tips", tips);
        intent.putExtra("isBack", isBack);
        activity.startActivity(intent);
    }

}
