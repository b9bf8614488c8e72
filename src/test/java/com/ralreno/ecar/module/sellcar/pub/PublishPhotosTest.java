/*
 * Tests the photo grid of the publish form across three activities: the form, a media-type sheet,
 * and either the gallery picker or the camera screen. Each activity result is handed back by hand
 * through Robolectric shadows. The gallery reads nine small JPEGs from a folder set through the
 * picture.selector.dir system property, which the @After method clears again. No sign-in or
 * backend is used, since only picking and removing photos is checked.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.widget.GridView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;
import com.zalvolio.cameralibrary.media.CameraActivity;
import com.zalvolio.cameralibrary.media.SelectMediaTypeDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Photos of the car: picked from the gallery (at most 8) or taken with the camera, removed from the grid. */
@RunWith(RobolectricTestRunner.class)
public class PublishPhotosTest {

    @After
    public void forgetGallery() {
        // The property is global to the JVM; clearing it keeps the test gallery from reaching
        // other tests.
        System.clearProperty("picture.selector.dir");
    }

    @Test
    public void galleryGivesAtMostEightAndTheCameraAddsOneMore() throws Exception {
        // Storage and camera permissions are granted up front so neither screen stops to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        gallery.mkdirs();
        // Nine pictures, one more than the eight the grid takes, so the cap can be seen.
        for (int i = 1; i <= 9; i++) picture(new File(gallery, "car" + i + ".jpg"));
        System.setProperty("picture.selector.dir", gallery.getPath());

        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        GridView grid = form.findViewById(R.id.list_sell_pub_images);
        assertEquals(1, grid.getAdapter().getCount()); // the add tile only

        // add tile -> sheet -> gallery
        List<LocalMedia> picked = pick(form, grid, R.id.gallery);
        // Only eight of the nine come back, in file order from car1.
        assertEquals(8, picked.size());
        assertEquals(new File(gallery, "car1.jpg").getPath(), picked.get(0).getPath());
        assertEquals(8, grid.getAdapter().getCount()); // full: no add tile

        // a photo's cross removes it and the add tile comes back
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.del).performClick();
        idle();
        // The count is still 8 after removing one: seven photos plus the add tile that returns.
        assertEquals(8, grid.getAdapter().getCount());

        // add tile -> sheet -> camera -> take a picture: appended to the seven
        List<LocalMedia> after = pick(form, grid, R.id.camera);
        assertEquals(8, after.size());
        // car1 was removed, so car2 now heads the list, and the camera picture is last at index 7.
        assertEquals(new File(gallery, "car2.jpg").getPath(), after.get(0).getPath());
        assertTrue(new File(after.get(7).getPath()).length() > 0);
        assertEquals(1280, after.get(7).getHeight()); // taken at the quality the camera screen sets
    }

    /** Taps the grid's add tile, then source on the sheet, and hands every answer back to its caller. */
    static List<LocalMedia> pick(Activity form, GridView grid, int source) throws Exception {
        // The add tile is the last grid item, whether or not photos are already present.
        int last = grid.getAdapter().getCount() - 1;
        // Clicks the add tile as a grid item, using its position as the id as well.
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        Intent toSheet = shadowOf(form).getNextStartedActivityForResult().intent;
        // The sheet receives a parcelled copy, as it would from another activity.
        Activity sheet = Robolectric.buildActivity(SelectMediaTypeDialogActivity.class, delivered(toSheet)).setup().get();
        // The sheet shows a dialog; source is either the gallery or the camera button id.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();

        ShadowActivity.IntentForResult toSource = shadowOf(sheet).getNextStartedActivityForResult();
        Activity picker = source == R.id.gallery
                ? Robolectric.buildActivity(PictureSelectorActivity.class, toSource.intent).setup().get()
                : Robolectric.buildActivity(CameraActivity.class, toSource.intent).setup().get();
        // The camera screen's capture button is found by its label text.
        if (source == R.id.camera) withText(picker.getWindow().getDecorView(), "拍照").performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the sheet, which then finishes with its own result for
        // the form.
        shadowOf(sheet).receiveResult(toSource.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(sheet.isFinishing());
        Intent answer = delivered(shadowOf(sheet).getResultIntent());
        // The form receives the sheet's answer for the request it started, then idle() lets it
        // refresh the grid.
        shadowOf(form).receiveResult(toSheet, shadowOf(sheet).getResultCode(), answer);
        idle();
        // PictureSelector reads the picked LocalMedia list back out of the same answer the form
        // received.
        return PictureSelector.obtainMultipleResult(answer);
    }

    /** The intent as another activity receives it: the system hands over a parcelled copy, not the sender's lists. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            // Round trip through a Parcel; setDataPosition(0) rewinds it so the copy is read from
            // the start.
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel is recycled even when reading fails.
            parcel.recycle();
        }
    }

    static void picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A tiny 4×4 bitmap saved as JPEG at quality 90 is enough for the picker to list the
            // file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
