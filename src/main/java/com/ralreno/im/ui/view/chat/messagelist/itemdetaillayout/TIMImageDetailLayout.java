/*
 * Shows a list of chat image messages as a swipeable, zoomable full-screen pager, with a save
 * button and a button that fetches the full-size image. setImages must run first: it stores the
 * message list and activity, installs a fresh PhotoPagerAdapter, chooses the starting page and
 * wires both buttons, and until then those fields are null. Each page loads its image with Glide
 * and stores a Bitmap for its position in bitmapCache. saveImage reads that map on a background
 * thread, so a page can only be saved once its bitmap has arrived. The original-image button
 * appears only for received images with no local path, and a finished download rebuilds every page
 * so it shows the local file.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemdetaillayout;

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

import cn.talririx.library.tool.tool.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.InvalidTypeException;
import com.ralreno.im.model.nim.NIMDownloader;
import com.ralreno.im.model.nim.message.contentgetter.NIMImageGetter;
import com.ralreno.im.model.nim.observer.NIMDownloadObserver;
import com.ralreno.im.ui.view.DebouncedClickListener;
import cn.talririx.library.common.view.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMImageDetailLayout extends RelativeLayout {

    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private Activity activity;
    private FrameLayout saveButton;
    private FrameLayout originalButton;

    /**
     * Read by instantiateItem at the moment a page is built, so pages created before
     * setOnItemClickListener is called keep no click listener.
     */
    private View.OnClickListener clickListener;
    /**
     * Page shown: initPosition when it is in range, then the page last reported by onPageSelected.
     * Save and download both act on this index.
     */
    private int currentPosition;
    /**
     * Held by reference: the pager's page count and every index lookup read this same list.
     */
    List<IMMessage> messages;
    /**
     * Maps page position to a decoded Bitmap. Entries for own messages are written on the thread
     * that builds the page, entries for received messages from Glide callbacks, and the save
     * thread reads them, hence the synchronized wrapper. destroyItem removes no entries, so a
     * bitmap stays cached after its page is discarded.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<>());

    public TIMImageDetailLayout(Context context) {
        super(context);
        initView(context);
    }

    public TIMImageDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TIMImageDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each call replaces the adapter, so all pages are rebuilt from the new list.
     */
    public void setImages(Activity activity, List<IMMessage> messages, int initPosition) {
        this.messages = messages;
        this.activity = activity;
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // An out-of-range start, such as -1, leaves the pager on page 0 and currentPosition
        // unchanged. currentPosition is set here directly because the page-change listener is only
        // attached afterwards.
        if (initPosition >= 0 && initPosition < messages.size()) {
            viewPager.setCurrentItem(initPosition);
            currentPosition = initPosition;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index used by save and download in step with swipes, then re-checks
                // whether the new page needs the original-image button.
                currentPosition = position;
                updateOriginalButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener was attached after setCurrentItem, so the starting page never reached
        // onPageSelected, and its button state is computed here instead.
        updateOriginalButton();
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {

                saveImage(this);
            }
        });
    }

    /**
     * Expects currentPosition to be a valid index into messages. The button shows only when the
     * image has no local path and was not sent by this user. If NIMImageGetter rejects the message
     * type, the exception is printed and the button keeps its previous state.
     */
    private void updateOriginalButton() {
        try {
            NIMImageGetter getter = new NIMImageGetter(messages.get(currentPosition));
            if (getter.getPath() == null && !getter.isSelfMessage()) {
                originalButton.setVisibility(View.VISIBLE);
                // A new debounced listener is installed every time the button is shown.
                originalButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        downloadOriginal(this);
                    }
                });
            } else {
                originalButton.setVisibility(View.GONE);
            }
        } catch (InvalidTypeException e) {
            e.printStackTrace();
        }
    }

    private void downloadOriginal(DebouncedClickListener listener) {
        try {
            // The download is tied to the message that is current when the button is tapped.
            // Failure and cancel do nothing, so the button stays visible and the user can tap it
            // again.
            NIMDownloader.downloadImage(messages.get(currentPosition), new NIMDownloadObserver.OnStatusChanged() {
                @Override
                public void onFailed() {
                }

                @Override
                public void onDownloaded() {
                    // Sets pendingRefreshCount, so every page the pager holds is rebuilt and now
                    // loads from the downloaded local path. updateOriginalButton then hides the
                    // button, because that path is no longer null.
                    adapter.notifyDataSetChanged();
                    updateOriginalButton();
                }

                @Override
                public void onCanceled() {
                }
            });
        } catch (InvalidTypeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread, which reads currentPosition when it runs rather than when the button
     * was tapped.
     */
    private void saveImage(DebouncedClickListener listener) {
        new Thread(() -> {
            try {
                NIMImageGetter getter = new NIMImageGetter(messages.get(currentPosition));
                File appDir = new File(Environment.getExternalStorageDirectory(), "image");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // The file name is the current millisecond count, a dot, and the extension
                // reported by the getter, so two saves in the same millisecond would share a name.
                String fileName = System.currentTimeMillis() + "." + getter.getExtension();
                File file = new File(appDir, fileName);
                Bitmap bitmap = bitmapCache.get(currentPosition);
                // When the page's bitmap is not cached yet, because Glide has not delivered it or
                // decodeFile returned null, the thread ends without writing a file or showing a
                // toast.
                if (bitmap == null) {
                    return;
                }
                // Writes JPEG at quality 100. try-with-resources closes the stream, and a write
                // failure ends the thread before anything is inserted into MediaStore or any toast
                // is shown.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // A failure here is only printed: the scan broadcasts and the success toast
                    // below still run.
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Two scan broadcasts follow: this one names the directory, the later one names
                // the saved file itself.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir)));
                ToastHelper.showToast(getContext(), "图片保存成功");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(file.getPath()));
                intent.setData(uri);
                activity.sendBroadcast(intent);
            } catch (InvalidTypeException e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Call this before setImages so that every page gets the listener.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The inflated layout must contain the pager and both button ids, since the other methods use
     * these fields without null checks.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_tim_image_detail, this);
        viewPager = findViewById(R.id.vp_message_detail_image);
        saveButton = findViewById(R.id.layout_message_detail_save);
        originalButton = findViewById(R.id.layout_message_detail_original);
    }

    /**
     * Reads the outer messages, activity, clickListener and bitmapCache fields. Each page object
     * is the PhotoView itself.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * The number of getItemPosition answers still owed POSITION_NONE after a refresh. With 5
         * messages, notifyDataSetChanged sets it to 5, so each page the pager currently holds (at
         * most 5) answers POSITION_NONE and is rebuilt.
         */
        private int pendingRefreshCount = 0;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each answer uses up one forced rebuild. Once the count reaches zero, the default
            // PagerAdapter answer applies and pages are kept.
            if (pendingRefreshCount > 0) {
                pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(activity);
            if (clickListener != null) {
                photoView.setOnClickListener(clickListener);
            }
            IMMessage currentMessage = messages.get(position);
            try {
                NIMImageGetter getter = new NIMImageGetter(currentMessage);
                if (getter.isSelfMessage()) {
                    Glide.with(((Activity) activity)).load(getter.getPath()).listener((RequestListener) null).into(photoView);
                    Bitmap originalBitmap = BitmapFactory.decodeFile(getter.getPath());
                    bitmapCache.put(position, originalBitmap);
                } else {
                    String bgUrl = StringUtils.isEmpty(getter.getPath()) ? getter.getThumbUrl() : getter.getPath();
                    // decodeFile yields a bitmap only when bgUrl names a readable local image. For
                    // a remote thumbnail URL it returns null, and the view keeps its default size.
                    Bitmap bitmap = BitmapFactory.decodeFile(bgUrl);
                    if (bitmap != null) {
                        // Posted so it runs after addView below has given the view layout params.
                        // The height keeps the aspect ratio at full screen width: screen 1080 and
                        // bitmap 540x800 give scale 2.0 and height 1600.
                        photoView.post(() -> {
                            int screenWith = activity.getWindowManager().getDefaultDisplay().getWidth();
                            float scale = (float) screenWith / bitmap.getWidth();
                            int layoutHeight = (int) (scale * bitmap.getHeight());
                            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                            layoutParams.height = layoutHeight;
                            layoutParams.width = screenWith;
                            photoView.setLayoutParams(layoutParams);
                        });
                    }
                    // The GIF request shows the animation in the view, while the separate asBitmap
                    // request supplies a still Bitmap for the cache.
                    if (isGif(bgUrl)) {
                        Glide.with(((Activity) activity)).asGif().load(bgUrl).listener((RequestListener) null).into(photoView);
                        Glide.with(((Activity) activity)).asBitmap().load(bgUrl).listener((RequestListener) null).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                bitmapCache.put(position, resource);
                            }
                        });
                    } else {
                        Glide.with(((Activity) activity)).load(bgUrl).listener((RequestListener) null).into(photoView);
                        Glide.with(((Activity) activity)).asBitmap().load(bgUrl).listener((RequestListener) null).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                bitmapCache.put(position, resource);
                            }
                        });
                    }
                }
            } catch (InvalidTypeException e) {
                e.printStackTrace();
            }
            container.addView(photoView);
            return photoView;
        }

        /**
         * Must set the count before calling super, because super triggers the getItemPosition
         * calls that consume it.
         */
        @Override
        public void notifyDataSetChanged() {
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Matches only the all-lowercase or all-uppercase suffix, so a path ending in ".Gif" takes
         * the non-GIF branch.
         */
        private boolean isGif(String url) {
            return url.endsWith(".gif") || url.endsWith(".GIF");
        }
    }
}
