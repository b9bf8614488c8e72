/*
 * Drives RectCameraActivity with PlainPictureCamera as the Camera shadow, so a shot yields a real
 * 640×480 grey JPEG. setUp grants permissions, reports external storage mounted, registers one
 * back-facing camera and subscribes the test to the default EventBus. The test hands the preview
 * its surface, then shoots, retakes, shoots again and confirms. It decodes the saved file to check
 * the shot was cut to the 300×200 passed to startRectCamera. tap spaces every click past the shoot
 * button's double-tap guard.
 */
package com.ralreno.ecar.module.picture.camera;

import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.PictureEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/** The framed camera: a shot is cut to the frame, can be retaken, and once confirmed is saved and posted with the caller's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlainPictureCamera.class)
public class RectCameraTest {

    /**
     * Events posted during one test, in order.
     */
    final List<PictureEvent> posted = new ArrayList<>();

    @Subscribe
    public void onPicture(PictureEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage reads as mounted for the saving step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera info added at index 0 is the one back-facing camera the activity can find.
        ShadowCamera.addCameraInfo(0, back);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aShotIsCutToTheFrameRetakenThenSavedAndPostedWithTheTag() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Crop 300 by 200 and tag 78, each checked below.
        RectCameraActivity.startRectCamera(caller, true, 300, 200, 78, "身份证正面");
        Activity camera = Robolectric.buildActivity(RectCameraActivity.class, nextStarted()).setup().get();
        // the system hands the screen its preview surface
        SurfaceView preview = camera.findViewById(R.id.sv_common_camera);
        // Every callback registered on the fake holder gets surfaceCreated with the view's holder;
        // idle then runs whatever that queued.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        idle();
        TextView shoot = camera.findViewById(R.id.tv_common_camera_shoot);
        View cancel = camera.findViewById(R.id.tv_common_camera_cancel);

        tap(shoot);
        // After a shot the shoot button reads 确定 (confirm), and cancel turns it back to 拍照 (shoot)
        // without finishing or posting.
        assertEquals("确定", shoot.getText().toString());
        tap(cancel);
        assertEquals("retaking goes back to the preview", "拍照", shoot.getText().toString());
        assertTrue(!camera.isFinishing() && posted.isEmpty());

        // Shoot, then confirm with a second tap on the same button, which saves the picture and
        // finishes.
        tap(shoot);
        tap(shoot);
        assertTrue(camera.isFinishing());
        assertEquals(1, posted.size());
        assertEquals(PictureEvent.EVENT_SHOOT_COMPLETE, posted.get(0).getEvent());
        assertEquals(78, posted.get(0).getEventTag());
        Bitmap saved = BitmapFactory.decodeFile(posted.get(0).getPath());
        // The 640×480 shot comes back as exactly the requested 300×200.
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    /** A tap after the shoot button's half-second guard against double taps (ClickThrottle). */
    static void tap(View view) throws InterruptedException {
        // 510 ms clears a 500 ms window by 10 ms; every tap sleeps for real, the first included,
        // so each one costs wall-clock time.
        Thread.sleep(510);
        view.performClick();
        // idle lets the click's queued work finish before the caller asserts.
        idle();
    }
}
