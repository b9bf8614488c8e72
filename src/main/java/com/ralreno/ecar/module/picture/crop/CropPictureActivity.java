/*
 * Lets the user position an image under a fixed crop frame and saves the framed part as a JPEG.
 * start packs the path, crop size, event tag and tip into the intent. onCreate reads these, looks
 * up the views and posts setCropRect so the frame is sized after layout. Each onResume, half a
 * second later, loads the image with Glide and copies the frame's edges into the ZoomImageView so
 * that dragging keeps the image under the frame. Confirm snapshots the image view, cuts out the
 * frame rectangle, writes it to a timestamped file and posts a PictureEvent on EventBus before
 * finishing.
 */
package com.ralreno.ecar.module.picture.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.common.CameraTopRectView;
import com.ralreno.ecar.module.picture.PictureEvent;
import cn.talririx.library.common.view.ToastHelper;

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
 * 图片裁剪页
 */
public class CropPictureActivity extends BaseActivity {
    private ZoomImageView zoomImageView;
    private CameraTopRectView cameraTopRectView;
    private TextView confirmButton;
    private TextView cancelButton;

    private String picturePath;
    private int cropHeight,cropWidth,eventTag;
    private String tips;

    private void findViews(){
        zoomImageView = findViewById(R.id.iv_common_crop_picture);
        cameraTopRectView = findViewById(R.id.layout_common_crop_top);
        confirmButton = findViewById(R.id.tv_common_crop_confirm);
        cancelButton = findViewById(R.id.tv_common_crop_cancel);
    }
    // 启动裁剪页
    public static void start(Activity context, String path, int cropWidth, int cropHeight, int eventTag, String tips){
        // These extra keys must match the ones read in readIntentExtras.
        Intent intent = new Intent(context, CropPictureActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("cropWidth",cropWidth);
        intent.putExtra("cropHeight",cropHeight);
        intent.putExtra("eventTag",eventTag);
        intent.putExtra("tips",tips);
        context.startActivity(intent);
    }
    /**
     * 根据当前时间创建image文件
     */
    private File createImageFile() {
        // 判断SD卡是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建文件路径文件
            File file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xdcx/picture/crop");
            if (!file.exists()) { // 如果路径不存在
                // If the directory cannot be created, null is returned, and the confirm handler
                // then finishes without saving or posting an event.
                if (!file.mkdirs()) { // 创建文件路径(如果多级目录，使用mkdirs(), 如果只创建一级目录，使用mkdir())
                    return null;
                }
            }
            // 创建文件的名称(日期格式)
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
            String dateTimeStr = dateFormat.format(new Date());
            dateTimeStr = "IMG_" + dateTimeStr + ".jpg";
            // 构建文件
            return new File(file.getPath() + File.separator + dateTimeStr);
        } else {
            // 提示用户sd卡不可用
            ToastHelper.showToast(this, "没有sd卡");
            return null;
        }
    }
    private void readIntentExtras(){
        picturePath = getIntent().getStringExtra("path");
        // Missing extras default to 0, which gives a zero-sized crop frame.
        cropWidth = getIntent().getIntExtra("cropWidth",0);
        cropHeight = getIntent().getIntExtra("cropHeight",0);
        eventTag = getIntent().getIntExtra("eventTag",0);
        tips = getIntent().getStringExtra("tips");
    }
    private void bindCancelClick(){
        cancelButton.setOnClickListener(view -> finish());
    }
    private void bindConfirmClick(){
        confirmButton.setOnClickListener(view -> {
            //截图
            zoomImageView.setDrawingCacheEnabled(true);
            // The cache is copied into a new bitmap before the drawing cache is disabled again.
            Bitmap screenshotBitmap = Bitmap.createBitmap(zoomImageView.getDrawingCache());
            zoomImageView.setDrawingCacheEnabled(false);
            // The snapshot is rescaled to the overlay view's size so that the frame's view
            // coordinates can be used as pixel coordinates.
            Bitmap standardBitmap = Bitmap.createScaledBitmap(screenshotBitmap,cameraTopRectView.getViewWidth(),cameraTopRectView.getViewHeight(),true);//缩放到视图尺寸
            // Example: with frame edges left 140, top 710, right 940 and bottom 1210, this cuts an
            // 800x500 bitmap starting at pixel (140, 710).
            Bitmap rectBitmap = Bitmap.createBitmap(standardBitmap, cameraTopRectView.getRectLeft(),
                    cameraTopRectView.getRectTop(), cameraTopRectView.getRectRight()-cameraTopRectView.getRectLeft(),
                    cameraTopRectView.getRectBottom()-cameraTopRectView.getRectTop());//标准尺寸 裁剪得到指定矩形尺寸的图片
            File file = createImageFile();
            // file is null when external storage is not mounted or the directory could not be
            // made. In that case nothing is written and no event is sent.
            if (file != null && rectBitmap != null) {
                try (BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(file))) {
                    // Quality 100 keeps the JPEG at maximum quality.
                    rectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the write fails, the activity closes without posting the completion
                    // event.
                    finish();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                    return;
                }
                // Reached only when the write above succeeded; carries the file path and the
                // eventTag from the intent.
                EventBus.getDefault().post(new PictureEvent("shoot.complete",file.getPath(),eventTag));
            }

            finish();
        });
    }
    private void loadPreviewImage(){
        // Glide loads the image asynchronously, while the frame edges below are copied
        // immediately.
        com.bumptech.glide.Glide.with(this).load(picturePath).into(zoomImageView);
        // These edges become the limits in ZoomImageView.constrainTranslation, so a drag cannot
        // pull an image edge inside the frame.
        zoomImageView.setRectLeft(cameraTopRectView.getRectLeft());
        zoomImageView.setRectRight(cameraTopRectView.getRectRight());
        zoomImageView.setRectTop(cameraTopRectView.getRectTop());
        zoomImageView.setRectBottom(cameraTopRectView.getRectBottom());
        zoomImageView.invalidate();
    }
    private void initView(){
        // post defers setCropRect until after this view has been laid out, when its width and
        // height are known.
        cameraTopRectView.post(() -> cameraTopRectView.setCropRect(cropWidth,cropHeight,tips));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        readIntentExtras();
        findViews();
        initView();
        bindConfirmClick();
        bindCancelClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay lets the setCropRect posted in onCreate run first, so real frame edges
        // rather than zeros are copied. This runs on every resume and reloads the image each time.
        cameraTopRectView.postDelayed(() -> loadPreviewImage(),500);
    }
}
