/*
 * Drives the picture sheet SelectPictureActivity with Robolectric and collects what it posts on
 * the default EventBus in posted. The gallery test writes three small JPEGs and points the picker
 * at them through the picture.selector.dir system property. It then runs the picture selector
 * library's activity from the sheet's request, hands its result back to the sheet by hand, and
 * checks the single selection event. The second test checks that shooting starts
 * RectCameraActivity with the caller's tag and crop width, and that cancelling the sheet posts
 * nothing.
 */
package com.ralreno.ecar.module.picture;

import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.luck.picture.lib.PictureSelectorActivity;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.camera.RectCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The ecar picture picker sheet: the gallery's pictures come back by the bus, tagged; shooting opens the framed camera. */
@RunWith(RobolectricTestRunner.class)
public class SelectPictureTest {

    /**
     * Every PictureEvent posted while this instance is registered, in posting order; JUnit makes a
     * fresh instance, and so a fresh list, for each test.
     */
    final List<PictureEvent> posted = new ArrayList<>();

    @Subscribe
    public void onPicture(PictureEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registration must come before any action that posts; tearDown undoes it so the default
        // bus holds no earlier test's instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clearing the property keeps this test's gallery directory out of later tests.
        System.clearProperty("picture.selector.dir");
    }

    @Test
    public void galleryPicturesComeBackWithTheCallersTag() throws Exception {
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licences");
        gallery.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(gallery, name))) {
                // Each file holds a decodable 4×4 JPEG rather than empty bytes.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        System.setProperty("picture.selector.dir", gallery.getPath());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 77 is the tag expected back on the event; the sheet is then built from the intent this
        // call started.
        SelectPictureActivity.startMultiple(caller, true, 77, 2, "营业执照");
        Activity sheet = Robolectric.buildActivity(SelectPictureActivity.class, nextStarted()).setup().get();
        // The sheet offers its choices in a dialog; this taps the gallery choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_select_picture).performClick();

        // Robolectric routes no results between activities, so the picker is built from the
        // sheet's request, and its result code and data are handed back to the sheet.
        ShadowActivity.IntentForResult toGallery = shadowOf(sheet).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toGallery.intent).setup().get();
        shadowOf(sheet).receiveResult(toGallery.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // After the result the sheet finishes and posts exactly one event; three files exist, yet
        // the expected list is a.jpg then b.jpg, as full paths.
        assertTrue(sheet.isFinishing());
        assertEquals(1, posted.size());
        assertEquals(PictureEvent.EVENT_PICTURE_SELECTED, posted.get(0).getEvent());
        assertEquals(77, posted.get(0).getEventTag());
        assertEquals(Arrays.asList(new File(gallery, "a.jpg").getPath(), new File(gallery, "b.jpg").getPath()),
                posted.get(0).getPictures());
    }

    @Test
    public void shootingOpensTheFramedCameraWithTheSameTag() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 78 is the tag and 300 by 200 the crop size; the tag and the width must both reach the
        // camera's intent.
        SelectPictureActivity.startSingleCrop(caller, true, 78, 300, 200, "身份证正面");
        Activity sheet = Robolectric.buildActivity(SelectPictureActivity.class, nextStarted()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_shoot_picture).performClick();

        Intent toCamera = nextStarted();
        assertEquals(RectCameraActivity.class.getName(), toCamera.getComponent().getClassName());
        assertEquals(78, toCamera.getIntExtra("eventTag", 0));
        assertEquals(300, toCamera.getIntExtra("cropWidth", 0));
        // The sheet finishes as soon as it hands over to the camera, without posting.
        assertTrue(sheet.isFinishing());

        // cancelling the sheet instead leaves without an answer
        SelectPictureActivity.startSingle(caller, true, 79, "身份证反面");
        Activity again = Robolectric.buildActivity(SelectPictureActivity.class, nextStarted()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_cancel).performClick();
        // idle() lets queued work run first, so a late post would still show in posted.
        idle();
        assertTrue(again.isFinishing());
        assertTrue(posted.isEmpty());
    }
}
