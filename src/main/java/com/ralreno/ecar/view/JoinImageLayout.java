/*
 * Lets the user pick a picture for one slot and spins a progress indicator once a cropped or shot
 * picture comes back. configure must run first, because it stores the activity and output
 * settings, sets the placeholder drawable, wires the click and registers for EventBus events. A
 * click opens the picture picker, which replies through PictureEvent messages tagged with
 * imageView's hash code. A selected picture is sent on to the crop screen, and a crop or shoot
 * result locks the click area and starts the progress display. The attach and detach callbacks
 * keep the EventBus registration and the timer in step with the window.
 */
package com.ralreno.ecar.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.picture.PictureEvent;
import com.ralreno.ecar.module.picture.SelectPictureActivity;
import com.ralreno.ecar.module.picture.crop.CropPictureActivity;
import cn.talririx.library.common.view.ProgressDialogHelper;

import java.util.List;

import app.account.UserFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <P>描述:选择图片并上传的控件
 */

public class JoinImageLayout extends LinearLayout {

    private OnPathListener listener;

    public interface OnPathListener{
        void onPathReady(String path);
    }

    public JoinImageLayout(Context context) {
        super(context);
        initViews();
    }

    public JoinImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JoinImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * These are found in the inflated layout. imageView's hash code also serves as the tag that
     * ties outgoing picture requests to the events handled below.
     */
    ImageView imageView;
    ImageView progressView;
    FrameLayout clickLayout;

    private void initViews() {
        // Inflating with this as the root attaches the children of layout_join_image directly
        // under this LinearLayout, so the lookups below search that subtree.
        View root = LinearLayout.inflate(getContext(), R.layout.layout_join_image, this);
        imageView = root.findViewById(R.id.iv_join_layout_image);
        progressView = root.findViewById(R.id.iv_join_image_progress);
        clickLayout = root.findViewById(R.id.layout_join_image);
    }

    /**
     * These stay null or zero until configure runs, so a click before then passes a null activity
     * to the picker.
     */
    private Activity activity;
    private int outputWidth, outputHeight;
    private String folder;
    private boolean multiple;

    public void configure(Activity activity, int placeDrawable, boolean multiple,
                          int width, int height, String label, final String folder,
                          OnPathListener pathListener){
        this.activity = activity;
        this.listener = pathListener;
        outputWidth = width;
        outputHeight = height;
        this.folder = folder;
        this.multiple = multiple;
        imageView.setImageResource(placeDrawable);
        clickLayout.setOnClickListener(clickListener);
        // The guard stops repeated configure calls from registering twice, which EventBus rejects
        // with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // multiple, the size and the folder are passed through unchanged, and the hash code
            // comes back as the event tag.
            SelectPictureActivity.startSingleCrop(activity,
                    multiple,
                    imageView.hashCode(),
                    outputWidth, outputHeight, folder);
        }
    };

    // 旋转进度图标
    private CountDownTimer rotateTimer = new CountDownTimer(10 * 60 * 1000, 25) {
        @Override
        public void onTick(long l) {
            // Each 25 ms tick adds 5 degrees. That is 40 ticks a second, or 200 degrees per
            // second, and the 10-minute countdown allows 24000 ticks before the timer stops on its
            // own.
            progressView.setRotation(progressView.getRotation() + 5f);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Runs on the main thread because it touches views. Events whose tag is not this view's
     * imageView hash code are ignored, so several instances on one screen each react only to their
     * own requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(PictureEvent event){
        String eventTag = event.getEvent();
        switch (eventTag) {
            case "picture.selected":
                if (event.getEventTag() == imageView.hashCode()) {
                    List<String> pictures = event.getPictures();
                    // Only the first path is used, even if the picker returned more. An empty or
                    // null list, or a blank path, ends the event with no action.
                    if (pictures != null && pictures.size() >= 1) {
                        String picturePath = pictures.get(0);
                        if (UserFormatUtils.isNotBlank(picturePath)) {
                            // The crop screen gets the same size, tag and folder, so its result
                            // returns here as a "picture.crop" event.
                            CropPictureActivity.start(activity, picturePath, outputWidth, outputHeight
                                    , imageView.hashCode(), folder);
                        }
                    }
                }
                break;
            case "picture.crop":
            case "shoot.complete":
                if (event.getEventTag() == imageView.hashCode()) {
                    String picturePath = event.getPath();
                    if (UserFormatUtils.isNotBlank(picturePath)) {
                        rotateTimer.start();
                        progressView.setVisibility(VISIBLE);
                        clickLayout.setClickable(false);
                        ProgressDialogHelper.getInstance().showProgress(activity, "上传中...");
                    }
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only after configure has supplied an activity, so a view that is
        // re-attached after a detach keeps receiving its events.
        if (activity != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A visible progressView means work was in flight when the view detached, so the spin
        // resumes. Calling start begins the 10-minute countdown again from the start.
        if (progressView.getVisibility() == VISIBLE) {
            rotateTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks from rotating a detached view, and unregistering drops EventBus's
        // reference to this view.
        rotateTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }
}
