/*
 * Drives CropPictureActivity on a grey 640×480 JPEG written to the app's files directory, with the
 * test subscribed to the default EventBus. The first run waits until the preview holds a drawable
 * and then confirms. It checks for one event tagged 81 whose file decodes to the requested
 * 200×100. The second run, tagged 82, cancels and checks that the event count stays at one.
 */
package com.ralreno.ecar.module.picture.crop;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.PictureEvent;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowEnvironment;

/** The crop page: the part of the picture inside the frame is saved and posted with the caller's tag; cancel leaves without. */
@RunWith(RobolectricTestRunner.class)
public class CropPictureTest {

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage reads as mounted for the saved crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theFramedPartIsSavedAndPostedWithTheTagAndCancelLeavesWithout() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "licence.jpg");
        // A 640×480 source against a 200×100 frame, so the saved size shows the cut was made
        // rather than the file passed on whole.
        Bitmap plain = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            plain.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // Path, then crop width 200 and height 100, then tag 81.
        CropPictureActivity.start(caller, picture.getPath(), 200, 100, 81, "营业执照");
        Activity crop = Robolectric.buildActivity(CropPictureActivity.class, nextStarted()).setup().get();
        ImageView preview = crop.findViewById(R.id.iv_common_crop_picture);
        // Confirm is pressed only once the preview has a drawable; await is given null until then.
        await(() -> preview.getDrawable());
        crop.findViewById(R.id.tv_common_crop_confirm).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(1, posted.size());
        assertEquals(PictureEvent.EVENT_SHOOT_COMPLETE, posted.get(0).getEvent());
        assertEquals(81, posted.get(0).getEventTag());
        // The path on the event decodes to exactly the frame size.
        Bitmap saved = BitmapFactory.decodeFile(posted.get(0).getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());

        CropPictureActivity.start(caller, picture.getPath(), 200, 100, 82, "营业执照");
        Activity again = Robolectric.buildActivity(CropPictureActivity.class, nextStarted()).setup().get();
        // Cancel finishes at once, and posted stays at the one earlier event, so nothing went out
        // for tag 82.
        again.findViewById(R.id.tv_common_crop_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, posted.size());
    }
}
