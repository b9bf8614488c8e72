// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector 2.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gallery. This stand-in has no grid to tap: it picks the files of the gallery folder in name
 * order, after the earlier selection, up to the allowed count, and answers at once. The folder is
 * the system property "picture.selector.dir" when set, else the app's external Pictures folder.
 * Nothing to pick answers RESULT_CANCELED, as backing out of the real gallery does.
 */
public class PictureSelectorActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mimeType = intent.getIntExtra(PictureConfig.EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        int max = intent.getIntExtra(PictureConfig.EXTRA_MAX_SELECT, 9);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        Object earlier = intent.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (earlier instanceof List) {
            for (LocalMedia media : (List<LocalMedia>) earlier) {
                if (picked.size() < max) {
                    picked.add(media);
                    paths.add(media.getPath());
                }
            }
        }
        int before = picked.size();
        File[] files = galleryDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (picked.size() >= max) break;
                String path = file.getAbsolutePath();
                if (!file.isFile() || paths.contains(path) || PictureMimeType.fromPath(path) != mimeType) continue;
                LocalMedia media = new LocalMedia(path, mimeType);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                media.setWidth(Math.max(bounds.outWidth, 0));
                media.setHeight(Math.max(bounds.outHeight, 0));
                picked.add(media);
            }
        }
        if (picked.size() == before) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }

    private File galleryDir() {
        String dir = System.getProperty("picture.selector.dir");
        if (dir != null) return new File(dir);
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pictures != null ? pictures : new File(getFilesDir(), "Pictures");
    }
}
