/*
 * Full-screen swipeable viewer for a list of local image paths. setImageList binds the paths to a
 * ViewPager, where each page is a zoomable PhotoView loaded by Glide. A second Glide request
 * decodes the same path into a Bitmap, which is stored in bitmapCache under the page index. Page
 * changes update currentPosition. The save button then takes the cached bitmap for that index on a
 * background thread, writes it as a JPEG into an "image" folder on external storage, inserts it
 * into MediaStore and broadcasts media-scan intents. setImageList must run before the pager can
 * show anything, because the adapter reads imagePaths and activity.
 */
package com.ralreno.im.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import cn.talririx.library.common.view.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonImageDetailLayout extends RelativeLayout {

    /**
     * Index of the page on screen. setImageList and the page listener write it, and the save
     * thread reads it to pick the bitmap from bitmapCache.
     */
    private int currentPosition;
    /**
     * Applied to each PhotoView when the page is instantiated, so it reaches only pages created
     * after setOnSaveClickListener is called.
     */
    private View.OnClickListener clickListener;
    private FrameLayout saveButtonLayout;
    private ViewPager viewPager;
    /**
     * Null until setImageList runs; the adapter reads it for both the page count and each page's
     * path.
     */
    List<String> imagePaths;
    /**
     * Synchronized because Glide callbacks fill it while the save thread reads it; a page
     * instantiated again overwrites its earlier entry for the same position.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Context for each PhotoView, Glide's request owner and the source of the screen width; set by
     * setImageList.
     */
    private Activity activity;

    public CommonImageDetailLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommonImageDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonImageDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     *    @设置传入的图片列表
     *    @参数  images 表示图片本地地址列表
     *    @参数  position 表示当前要显示的图片下标位置
     *    @返回值 void
     */
    public void setImageList(Activity mActivity, List<String> images, int position, boolean isShowSaveButton) {
        imagePaths = images;
        activity = mActivity;
        // Each call builds a new adapter, so calling again with another list rebuilds every page.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);
        // With -1 the pager stays on whatever item the new adapter starts on, and currentPosition
        // keeps its previous value (0 on first use).
        if (position != -1) {
            viewPager.setCurrentItem(position);
            currentPosition = position;
        }
        // setOnPageChangeListener replaces any earlier listener, so repeated setImageList calls do
        // not stack listeners.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Re-set on every setImageList call, replacing the previous save handler.
        saveButtonLayout.setOnClickListener(view -> {
            // Compression and disk writes run off the main thread; each tap starts a new thread.
            new Thread(() -> {

                // If Glide has not yet delivered the bitmap for this page, the tap does nothing
                // and shows no toast.
                Bitmap bitmap = bitmapCache.get(currentPosition);
                if (bitmap == null) {
                    return;
                }

                // mkdirs is not checked; if the folder cannot be created, the write below fails
                // with FileNotFoundException.
                File appDir = new File(Environment.getExternalStorageDirectory(), "image");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File targetFile = new File(appDir, fileName);
                // Quality 100 is the highest JPEG quality; try-with-resources closes the stream a
                // second time after the explicit close.
                try (FileOutputStream fos = new FileOutputStream(targetFile)) {

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                // insertImage adds a media-store entry titled fileName; if it fails, the error is
                // only logged and the scan broadcasts still run.
                try {
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), targetFile.getAbsolutePath(), fileName, null);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // 最后通知图库更新
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir)));
                //通知相册更新
                scanFileToGallery(targetFile.getPath());
            }).start();
        });

    }


    /**
     *    @设置图片点击监听事件
     *    @返回值 void
     */
    public void setOnSaveClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Creates one PhotoView per page and uses the view itself as the page key, which
     * isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its bitmapCache entry stays, so a save can still find it.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Requires setImageList to have set imagePaths first.
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(activity);

            String path = imagePaths.get(position);
            // The full decode is used only to read the image size; it returns null when the path
            // cannot be decoded as a file, and the view then keeps its default layout params.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                // Posted so layout params exist after addView below; the height keeps the aspect
                // ratio at screen width, e.g. a 1080 px screen and a 540×800 bitmap give scale 2.0
                // and height 1600.
                photoView.post(() -> {
                    int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                    float scale = (float) screenWidth / bitmap.getWidth();
                    ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                    layoutParams.height = (int) (scale * (float) bitmap.getHeight());
                    layoutParams.width = screenWidth;
                    photoView.setLayoutParams(layoutParams);
                });
            }
            // GIFs are shown animated, while the asBitmap request decodes a still frame for
            // saving.
            if (isGif(path)) {
                Glide.with(activity).asGif().load(path).listener((com.bumptech.glide.request.RequestListener) null).into(photoView);
                Glide.with(activity).asBitmap().load(path).listener((com.bumptech.glide.request.RequestListener) null).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        bitmapCache.put(position, resource);
                    }
                });
            } else {
                // Non-GIF paths use one request for display and a separate asBitmap request to
                // fill the cache.
                Glide.with(activity).load(path).listener((com.bumptech.glide.request.RequestListener) null).into(photoView);
                Glide.with(activity).asBitmap().load(path).listener((com.bumptech.glide.request.RequestListener) null).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        bitmapCache.put(position, resource);
                    }
                });
            }
            if (clickListener != null) {
                photoView.setOnClickListener(clickListener);
            }
            // The view must be added to the container before it is returned as the page key.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private boolean isGif(String path) {
        // Matches only an all-lowercase or all-uppercase extension; a mixed-case ".Gif" goes down
        // the non-GIF path.
        return path.endsWith(".gif") || path.endsWith(".GIF");
    }

    private void initView(Context context) {
        // Inflates into this view; viewPager and saveButtonLayout must both be found, because
        // setImageList uses both.
        inflate(context, com.ralreno.im.R.layout.layout_common_image_detail, this);
        viewPager = findViewById(com.ralreno.im.R.id.vp_message_detail_image);
        saveButtonLayout = findViewById(com.ralreno.im.R.id.layout_message_detail_save);
    }


    /**
     * Shows a toast, then broadcasts a scan for the single file through activity, so setImageList
     * must already have set it.
     */
    private void scanFileToGallery(String path) {
            ToastHelper.showToast(getContext(), "图片保存成功");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            activity.sendBroadcast(intent);

    }
}
