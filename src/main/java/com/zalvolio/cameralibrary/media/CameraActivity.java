/*
 * Full-screen camera screen built around a JCameraView, which returns the capture to its caller as
 * an activity result. onCreate reads the "fun_type" extra to set the view's features and tip, then
 * registers listeners. The capture listeners wrap the saved photo or recorded video in a one-item
 * LocalMedia list under "extra_result_media" and finish with RESULT_OK. A camera error finishes
 * with result code 103. onPause and onResume are passed on to the view, and the back key goes to
 * the view first. The presenter comes from createPresenter2, which the MVP base activity calls.
 */
package com.zalvolio.cameralibrary.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalvolio.cameralibrary.JCameraView;
import com.zalvolio.cameralibrary.R;

import app.files.BitmapSaver;
import app.ui.callback.BitmapCallback;
import app.ui.callback.CameraErrorListener;
import app.ui.callback.ClickListener;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends BaseMvpActivity<CameraFunsContract.CameraFunsPresenter> implements CameraFunsContract.CameraFunsView {
    /**
     * Assigned in onCreate, then used by the back handler, the listeners and the lifecycle
     * callbacks.
     */
    private JCameraView cameraView;

    @Override
    public void onBackPressed() {
        // The view handles back first; only when it returns false does the default back behaviour
        // finish the activity.
        if (!this.cameraView.handleBackPressed()) {
            super.onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera);
        this.cameraView = this.findViewById(R.id.jcameraview);
        // The default is 101 when the extra is missing. 101, 102 and 103 match the FUN_TYPE
        // constants of SelectMediaTypeDialogActivity; any other value leaves features and tip at
        // the view's defaults.
        int type = this.getIntent().getIntExtra("fun_type", 101);
        if (type == 101) {
            this.cameraView.setFeatures(259);
            this.cameraView.setTip("轻触拍照，按住摄像");
        } else if (type == 102) {
            this.cameraView.setFeatures(257);
            this.cameraView.setTip("轻触拍照");
        } else if (type == 103) {
            this.cameraView.setFeatures(258);
            this.cameraView.setTip("按住摄像");
        }

        // Recorded videos go to a "JCamera" folder at the root of external storage.
        this.cameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        this.cameraView.setMediaQuality(1600000);
        // A camera error ends the screen with result code 103 and an empty intent. An audio
        // permission error only shows a toast and keeps the screen open.
        this.cameraView.setErrorLisenter(new CameraErrorListener() {
            @Override
            public void onCameraError() {
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                CameraActivity.this.setResult(103, intent);
                CameraActivity.this.finish();
            }

            @Override
            public void onAudioPermissionError() {
                Toast.makeText(CameraActivity.this, "录音权限ERROR", Toast.LENGTH_SHORT).show();
            }
        });
        this.cameraView.setJCameraLisenter(new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                Log.i("JCameraView", "bitmap = " + bitmap.getWidth());
                // The path returned by saveBitmap becomes the entry's path, and the entry's size
                // is taken from the bitmap itself.
                String url = BitmapSaver.saveBitmap("JCamera", bitmap);
                Intent intent = new Intent();
                ArrayList<LocalMedia> list = new ArrayList();
                LocalMedia media1 = new LocalMedia();
                media1.setPath(url);
                media1.setWidth(bitmap.getWidth());
                media1.setHeight(bitmap.getHeight());
                media1.setMimeType(PictureMimeType.ofImage());
                list.add(media1);
                intent.putExtra("extra_result_media", list);
                // -1 is RESULT_OK; SelectMediaTypeDialogActivity reads this list back in its
                // REQUEST_CODE_CAMERA branch.
                CameraActivity.this.setResult(-1, intent);
                CameraActivity.this.finish();
            }

            @Override
            public void onBitmapCached(String url, Bitmap bitmap) {
                // Unlike onBitmapLoaded, the entry uses the url passed in, and its type is
                // PictureMimeType.ofVideo() rather than ofImage(). The newly saved bitmap's path is only
                // logged.
                Log.i("CJT", "url = " + url + ", Bitmap = " + BitmapSaver.saveBitmap("JCamera", bitmap));
                Intent intent = new Intent();
                ArrayList<LocalMedia> list = new ArrayList();
                LocalMedia media = new LocalMedia();
                media.setPath(url);
                media.setWidth(bitmap.getWidth());
                media.setHeight(bitmap.getHeight());
                media.setMimeType(PictureMimeType.ofVideo());
                list.add(media);
                intent.putExtra("extra_result_media", list);
                CameraActivity.this.setResult(-1, intent);
                CameraActivity.this.finish();
            }
        });
        // Finishes without setResult, so the caller receives RESULT_CANCELED with null data.
        this.cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                CameraActivity.this.finish();
            }
        });
        this.cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                CameraActivity.this.cameraView.handleRightClick();
            }
        });
    }

    protected void onPause() {
        super.onPause();
        // Forwarded after super so the view follows the activity's pause.
        this.cameraView.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Forwarded after super so the view follows the activity's resume.
        this.cameraView.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected ICameraFunsPresentImpl createPresenter2() {
        // The presenter keeps this activity as its Context.
        return new ICameraFunsPresentImpl(this);
    }
}
