/*
 * Drives the video call screen: it binds views lazily from a root layout, moves between the
 * incoming, outgoing, audio-to-video wait and in-call layouts, and places local and remote
 * SurfaceView renderers in a small draggable window and a large window. Call actions such as
 * answer, refuse, hang up, mute, camera switch, record and video-to-audio go to the call
 * controller, while the AVChatManager singleton is told which renderer draws local or remote
 * video. Shared flags such as smallSize, peerPreviewed and localVideoMuted decide whether a
 * camera-off state appears as the small-window cover or as the notification text. initPreviewViews
 * and initVideoViews must run before any method that touches views; setupVideoCall,
 * showIncomingCall, startOutgoingCall and showAudioToVideoWait call them first.
 */
package avchat.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nrtc.video.render.IVideoRender;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.R;
import com.ralreno.im.activity.AvChatEvent;
import com.ralreno.im.common.imageview.HeadImageView;
import com.ralreno.im.common.permission.BaseMPermission;
import com.ralreno.im.common.widgets.ToggleState;

import permission.PermissionChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 *  视频聊天界面
 */
public class AvChatVideoView implements View.OnClickListener, com.ralreno.im.common.widgets.ToggleListener {
    private static final String
            TAG = AvChatVideoView.class.getSimpleName();

    /**
     * Implemented by the container. onPreviewTap fires when a finger lifts anywhere in the touch
     * zone, however far it moved.
     */
    public interface PreviewListener {
        // 点击事件，通过接口回调给容器
        void onPreviewTap();
    }

    // 状态
    private final static int
            LOCAL_CLOSE_CAMERA = 1;
    /**
     * State codes passed to showCameraStatus; each one picks the string that notificationText
     * shows, and any other value leaves the text untouched.
     */
    private static final int
            PEER_CLOSE_CAMERA = 0;
    private static final int
            AUDIO_TO_VIDEO_WAIT = 2;
    /**
     * Measured in raw pixels, not dp: a move under 10 px on both axes from the down point leaves
     * the small window where it is. Tap detection on ACTION_UP uses a tighter limit of 5 px.
     */
    private final static int
            TOUCH_SLOP = 10; // 预览窗口滑动阈值

    // 权限
    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Replaced by showIncomingCall and by a successful outgoing call, and read back through
     * getCallData.
     */
    private AVChatData callData; // 音视频呼叫信息
    private Context context;

    // 通话控制
    private com.ralreno.im.controll.AvChatController callController; // 音视频通话控制
    /**
     * Passed to every switchVideoToAudio call so the controller can report the outcome of the
     * switch.
     */
    private callback.AudioSwitchListener callObserver;

    // 是否初始化预览布局
    private boolean previewBound = false;
    // 是否初始化视频通话布局
    private boolean videoBound = false;
    /*------------------------------绘制layout-----------------------------------------*/
    private PreviewListener previewListener;
    // 布局xml容器
    private View rootView;
    /**
     * These control views stay null until initVideoViews binds them from avchat_video_layout.
     */
    private View topControl;
    private View middleControl;
    /**
     * Holds the call timer. hideControlsTask hides it together with bottomControl, and
     * showControls shows both again.
     */
    private View overlayControl;
    private View bottomControl;
    // 美颜界面控制
    private View faceUnityView;
    /**
     * Shown when camera permission is denied after an outgoing call succeeds; setupVideoCall hides
     * it.
     */
    private View permissionControl;
    private View refuseReceiveLayout;
    private View switchCameraFrame;
    private View switchToAudioFrame;
    private View touchZone;

    /**
     * Draggable frame; smallPreviewTouchListener rewrites its margins. The surface itself lives in
     * the inner smallPreview container.
     */
    private FrameLayout smallPreviewLayout;
    private LinearLayout largePreviewLayout;
    private Chronometer callTimer;
    private TextView nicknameText;
    private TextView notificationText;
    // 通话状态提示文字
    private TextView notifyText;
    private HeadImageView headImage;
    ImageView recordButton;
    ImageView switchAudioButton;
    private ImageView refuseButton;
    private ImageView receiveButton;
    private ImageView switchToAudioButton;
    private View recordLayout;
    private View recordTip;
    private View recordWarning;  // 录像状态提示

    // 状态参数
    private String peerAccount;
    private String nickname;
    /**
     * Account shown in the large window. A tap on the small window swaps it with
     * smallPreviewAccount, and the tap is ignored while either one is null.
     */
    private String remoteAccount;
    private String smallPreviewAccount;

    // 视频控制按钮是否待启用
    private boolean videoPending = false;
    /**
     * Set once an answered call or an outgoing call with camera permission succeeds. Camera
     * switching is enabled only after this is true.
     */
    public boolean connected = false;
    // 是否正在接听连接中
    private boolean connecting = false;

    /**
     * Makes stopVideoPreview2 stop the SDK preview and disable video at most once until
     * startVideoSession clears it. hideSmallPreview also sets it, after which stopVideoPreview2
     * returns without calling the SDK.
     */
    private boolean previewStopped = false;
    /*------------------------------拖动预览窗口-----------------------------------------*/
    private boolean smallSize = true; // 默认
    /**
     * Set by startRecording and stopRecording. It is passed as showWarning to setRecordingState,
     * so the warning shows only while this is true and the controller reports recording.
     */
    private boolean recording = false;

    // 对方关闭摄像头
    private boolean peerPreviewed = false;
    // 本地关闭摄像头
    private boolean localVideoMuted = false;
    /**
     * True from showAudioToVideoWait until setupVideoCall resets it; while it is set, the
     * switch-to-audio buttons only show a toast.
     */
    private boolean switching = false; // 是否切换中
    /**
     * Bottom edge of the top bar in window coordinates. setTopControlVisible reads it on each call
     * until it gets a non-zero value, then keeps that value.
     */
    private int topControlBottom = 0;
    // 视频预览窗口
    private LinearLayout smallPreview;
    /**
     * Image laid over the small window to hide its video while the stream shown there has its
     * camera off.
     */
    private ImageView smallPreviewCover;
    ImageView switchAudioMyButton;

    /**
     * Margins in px (10dp left and right, 20dp top, 70dp bottom) that the dragged small window
     * keeps from the screen edges; built on the first drag that passes the slop.
     */
    private Rect dragPadding;
    /**
     * Cached the same way as topControlBottom: read on each setBottomControlVisible call until a
     * non-zero height is seen.
     */
    private int bottomControlHeight = 0;

    /**
     * Raw screen coordinates at ACTION_DOWN, used to measure both the drag distance and the tap
     * distance.
     */
    private int touchDownX;
    private int touchDownY;

    /**
     * Distance from the finger to the small window's top-left corner at ACTION_DOWN, so the window
     * follows the finger without jumping under it.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Created in the DISABLE state; resetCameraControls and updateCameraSwitch enable them once
     * video is pending.
     */
    com.ralreno.im.common.widgets.ToggleView switchCameraToggle;
    com.ralreno.im.common.widgets.ToggleView closeCameraToggle;
    com.ralreno.im.common.widgets.ToggleView muteToggle;
    /*------------------------初始化Layout------------------------------------------*/
    private IVideoRender localRender;
    /**
     * localRender and remoteRender record which renderer currently draws local and which draws
     * remote video. swapRenderers exchanges them, while localRenderer stays in the small container
     * and remoteRenderer in the large one.
     */
    private IVideoRender remoteRender;
    /**
     * Created here and again in startVideoSession. The attach methods clear their container before
     * adding a surface, so the newer renderers replace the older ones on screen.
     */
    private AVChatSurfaceViewRenderer localRenderer;
    private AVChatSurfaceViewRenderer remoteRenderer;

    /**
     * Only stores collaborators and creates renderers; no view is bound here, so the init methods
     * must still run before any view method.
     */
    public AvChatVideoView(Context context, View view, AVChatData callData, String nickName,
                           com.ralreno.im.controll.AvChatController callController, PreviewListener previewListener,
                           callback.AudioSwitchListener callObserver) {
        this.context = context; // 上下文
        this.rootView = view; // 界面容器
        this.callData = callData; // 通话信息
        this.nickname = nickName; // 昵称
        this.callController = callController; // 通话控制
        this.previewListener = previewListener;
        this.callObserver = callObserver;

        // Created up front so swapRenderers has renderer objects even before startVideoSession
        // runs.
        localRenderer = new AVChatSurfaceViewRenderer(context);
        remoteRenderer = new AVChatSurfaceViewRenderer(context);
    }

    /**
     * 触摸事件监听相关
     */
    // 触摸区域触摸事件
    private View.OnTouchListener touchZoneListener = new View.OnTouchListener() {
        // 处理点击事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event in the touch zone; only ACTION_UP triggers the
            // tap callback.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (previewListener != null) {
                        previewListener.onPreviewTap();
                    }
                    break;
            }
            return true;
        }
    };

    // 小预览窗触摸事件
    private View.OnTouchListener smallPreviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 触摸屏幕位置
            int x = (int) event.getRawX();
            // Raw, screen-relative coordinates are used because the view moves under the finger
            // during a drag, and coordinates relative to the view would shift with it.
            int y = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下时
                    touchDownX = x;
                    touchDownY = y;

                    // Example: a touch at (300, 500) on a window whose corner is at (260, 440)
                    // gives an offset of (40, 60), which is kept for the whole drag.
                    int[] location = new int[2];
                    smallPreviewLayout.getLocationOnScreen(location);

                    // 触摸点相对预览框左上角的距离
                    touchOffsetX = x - location[0];
                    touchOffsetY = y - location[1];
                    break;
                // Each move sets the window's new corner to the finger position minus the down
                // offset, clamped inside the screen minus dragPadding.
                case MotionEvent.ACTION_MOVE:

                    // 按下 + 滑动
                    int offsetX = Math.abs(touchDownX - x);
                    int offsetY = Math.abs(touchDownY - y);

                    // 滑动距离未超过阈值则忽略
                    if (Math.max(offsetX, offsetY) < TOUCH_SLOP) {
                        break;
                    }

                    // dp values are converted to px once and then reused for every later drag.
                    if (dragPadding == null) {
                        dragPadding = new Rect(com.ralreno.im.common.util.ScreenUtil.dip2px(10.0F),
                                com.ralreno.im.common.util.ScreenUtil.dip2px(20.0F), // top
                                com.ralreno.im.common.util.ScreenUtil.dip2px(10.0F),
                                com.ralreno.im.common.util.ScreenUtil.dip2px(70.0F)); // bottom
                    }

                    // The cast requires the small window's parent to be a FrameLayout.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // Right-edge example: with screenWidth 1080, a view width of 300 and right
                    // padding of 30 px, any left above 1080 - 300 - 30 = 750 is clamped to 750.
                    // The top is clamped the same way against screenHeight.
                    int left, top;
                    // left 不能超出屏幕左右边界
                    if (x - touchOffsetX <= dragPadding.left) {
                        // 到左边界
                        left = dragPadding.left;
                    } else if (x - touchOffsetX + v.getWidth() >= com.ralreno.im.common.util.ScreenUtil.screenWidth - dragPadding.right) {
                        // 到右边界
                        left = com.ralreno.im.common.util.ScreenUtil.screenWidth - v.getWidth() - dragPadding.right;
                    } else {
                        // 没到达边界, 跟随手指
                        left = x - touchOffsetX;
                    }

                    // top 不能超出屏幕上下边界
                    if (y - touchOffsetY <= dragPadding.top) {
                        // 到上边界
                        top = dragPadding.top;
                    } else if (y - touchOffsetY + v.getHeight() >= com.ralreno.im.common.util.ScreenUtil.screenHeight - dragPadding.bottom) {
                        // 到下边界
                        top = com.ralreno.im.common.util.ScreenUtil.screenHeight - v.getHeight() - dragPadding.bottom;
                    } else {
                        // 没到达边界, 跟随手指
                        top = y - touchOffsetY;
                    }

                    // 更新预览窗位置
                    params.gravity = 0;
                    // Gravity is cleared on the line above, so these margins are measured from the
                    // parent's top-left corner.
                    params.leftMargin = left;
                    params.topMargin = top;
                    v.setLayoutParams(params);
                    break;

                // The same offsets are measured again against the down point. Example: down at
                // (100, 200) and up at (103, 198) gives a maximum of 3, which is at most 5, so it
                // counts as a tap and the windows swap.
                case MotionEvent.ACTION_UP:

                    offsetX = Math.abs(touchDownX - x);
                    offsetY = Math.abs(touchDownY - y);
                    // 移动距离很小，视为点击，交换大小窗
                    if (Math.max(offsetX, offsetY) <= 5) {
                        // 如果账号缺失，不处理交换
                        if (remoteAccount == null || smallPreviewAccount == null) {
                            // Returns true so the event is still consumed even though no swap
                            // happens.
                            return true;
                        }
                        // Renderers are rebound with the old account pair first. The accounts are
                        // then exchanged, and swapPreviews flips smallSize and re-applies the
                        // overlays.
                        swapRenderers(smallPreviewAccount, remoteAccount);
                        String temp = remoteAccount;
                        remoteAccount = smallPreviewAccount;
                        smallPreviewAccount = temp;
                        swapPreviews();
                    }

                    break;
            }
            return true;
        }
    };

    // 隐藏控制按钮
    Runnable hideControlsTask = new Runnable() {
        // INVISIBLE keeps the layout space, so the controls come back in place without a relayout.
        @Override
        public void run() {
            overlayControl.setVisibility(View.INVISIBLE);
            bottomControl.setVisibility(View.INVISIBLE);
        }
    };
    // 通话头像和昵称
    private void showPeerInfo() {
        headImage.loadAvatar(peerAccount);
        nicknameText.setText(nickname);
    }

    // 切换大小窗
    private void swapPreviews() {
        // Both overlays are cleared first and then re-shown for the new layout.
        // showPeerCameraState and showLocalVideoMuted each choose the cover or the notification
        // text from the flipped smallSize.
        smallSize = !smallSize;
        // 切换前隐藏所有覆盖，后面根据情况显示
        notificationText.setVisibility(View.GONE);
        smallPreviewCover.setVisibility(View.GONE);

        if (peerPreviewed) { // 对方关闭视频提醒
            showPeerCameraState();
        }
        if (localVideoMuted) { // 本地关闭，显示覆盖
            showLocalVideoMuted();
        }
    }

    // 开启录像标示
    private void toggleRecording() {
        // The controller's result is passed as isRecording and the current local flag as
        // showWarning.
        callController.toggleRecord(AVChatType.VIDEO.getValue(), peerAccount, new com.ralreno.im.controll.AvChatController.RecordCallback() {
            @Override
            public void onResult(boolean success) {
                setRecordingState(success, recording);
            }
        });
    }

    // 更新摄像头切换状态
    private void updateCameraSwitch() {
        // Needs both a pending video setup and a connected call, plus a device with more than one
        // camera.
        if (videoPending && connected) {
            if (AVChatCameraCapturer.hasMultipleCameras()) {
                // 如果支持多摄像头
                switchCameraToggle.enable();
            }
        }
    }

    // 启用视频通话中的控制按钮
    private void resetCameraControls() {
        // Runs only while videoPending is set and clears it at the end, so repeated calls do
        // nothing until setupVideoCall or startCall sets it again.
        if (!videoPending) {
            return;
        }
        if (connected && AVChatCameraCapturer.hasMultipleCameras()) {
            // 如果已经连接，并且支持切换摄像头
            switchCameraToggle.enable();
        }
        closeCameraToggle.enable();
        muteToggle.enable();
        recordButton.setEnabled(true);
        videoPending = false;
    }

    // 初始化预览布局
    private void initPreviewViews() {
        // Idempotent: once bound, later calls return at once.
        if (previewBound) {
            return;
        }

        // 初始化预览布局
        View previewView = rootView.findViewById(R.id.avchat_surface_layout);
        // If the root lacks the surface layout, nothing is bound and previewBound stays false, so
        // the preview fields stay null until a later call finds it.
        if (previewView != null) {
            touchZone = previewView.findViewById(R.id.touch_zone);
            touchZone.setOnTouchListener(touchZoneListener);

            smallPreviewLayout = (FrameLayout) previewView.findViewById(R.id.small_size_preview_layout);
            smallPreview = (LinearLayout) previewView.findViewById(R.id.small_size_preview);
            smallPreviewCover = previewView.findViewById(R.id.smallSizePreviewCoverImg);
            smallPreviewLayout.setOnTouchListener(smallPreviewTouchListener);

            largePreviewLayout = previewView.findViewById(R.id.large_size_preview);
            notificationText = previewView.findViewById(R.id.notificationLayout);
            previewBound = true;
        }
    }

    // 初始化视频通话view
    private void initVideoViews() {
        // Unlike initPreviewViews, this assumes avchat_video_layout exists in rootView; every
        // control below is looked up inside it.
        if (videoBound) {
            return;
        }

        // 视频通话相关
        View videoView = rootView.findViewById(R.id.avchat_video_layout);
        topControl = videoView.findViewById(R.id.avchat_video_top_control);
        // 视频界面覆盖层（初始等待）
        middleControl = videoView.findViewById(R.id.avchat_video_middle_control);
        // 通话时间控制布局
        overlayControl = videoView.findViewById(R.id.avchat_video_middle_control_1);
        // The timer sits inside overlayControl, so hiding the overlay also hides the timer.
        callTimer = (Chronometer) overlayControl.findViewById(R.id.avchat_video_time);

        // 展示头像+昵称
        headImage = middleControl.findViewById(R.id.avchat_video_head);
        nicknameText = middleControl.findViewById(R.id.avchat_video_nickname);
        notifyText = middleControl.findViewById(R.id.avchat_video_notify);

        // 接听/拒接操作
        refuseReceiveLayout = middleControl.findViewById(R.id.avchat_video_refuse_receive);
        refuseButton = (ImageView) refuseReceiveLayout.findViewById(R.id.refuse);
        receiveButton = (ImageView) refuseReceiveLayout.findViewById(R.id.receive);
        switchToAudioButton = (ImageView) refuseReceiveLayout.findViewById(R.id.switch_to_audio);
        switchToAudioFrame = refuseReceiveLayout.findViewById(R.id.switch_to_audio_frame);
        refuseButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        switchToAudioButton.setOnClickListener(this);

        // 录像提示
        recordLayout = videoView.findViewById(R.id.avchat_record_layout);
        recordTip = recordLayout.findViewById(R.id.avchat_record_tip);
        recordWarning = recordLayout.findViewById(R.id.avchat_record_warning);

        // 底部操作栏
        bottomControl = videoView.findViewById(R.id.avchat_video_bottom_control);
        faceUnityView = videoView.findViewById(R.id.avchat_video_face_unity);
        // The listener is this class, so toggleOn and toggleOff route back into onClick with the
        // toggle's view.
        switchCameraToggle = new com.ralreno.im.common.widgets.ToggleView(
                bottomControl.findViewById(R.id.avchat_switch_camera), ToggleState.DISABLE, this);
        switchCameraFrame = bottomControl.findViewById(R.id.avchat_switch_camera_frame);
        closeCameraToggle = new com.ralreno.im.common.widgets.ToggleView(
                bottomControl.findViewById(R.id.avchat_close_camera), ToggleState.DISABLE, this);
        muteToggle = new com.ralreno.im.common.widgets.ToggleView(
                bottomControl.findViewById(R.id.avchat_video_mute), ToggleState.DISABLE, this);

        // 录像
        recordButton = (ImageView) bottomControl.findViewById(R.id.avchat_video_record);
        // Stays disabled until resetCameraControls, startVideoSession or a recording state update
        // enables it.
        recordButton.setEnabled(false);
        recordButton.setOnClickListener(this);

        // 切换语音/结束通话
        switchAudioButton = (ImageView) bottomControl.findViewById(R.id.avchat_video_logout);
        switchAudioButton.setOnClickListener(this);
        switchAudioMyButton = (ImageView) bottomControl.findViewById(R.id.avchat_video_switch_audio_my);
        switchAudioMyButton.setOnClickListener(this);

        // 权限申请
        permissionControl = videoView.findViewById(R.id.avchat_video_permission_control);
        videoBound = true;
    }

    private boolean hasCameraPermission() {
        return PermissionChecker.hasPermission(context, Manifest.permission.CAMERA);
    }

    // 本地关闭摄像头，显示覆盖
    private void showLocalVideoMuted() {
        // When smallSize is true, local video is in the small window, so it gets the cover;
        // otherwise local video fills the large window and the notification text is used.
        localVideoMuted = true;
        if (smallSize) {
            showSmallCover();
        } else {
            showCameraStatus(LOCAL_CLOSE_CAMERA);
        }
    }

    // 点击控制事件
    @Override
    public void onClick(View v) {
        // Dispatches on the view id; toggle views arrive here through toggleOn and toggleOff.
        int i = v.getId();
        if (i == R.id.refuse) { // 拒接
            refuse();
        } else if (i == R.id.receive) {
            // 接听
            if (connecting || callController.busy.get()) {
                // Blocks a second answer while a receive is in flight or while the controller's
                // busy flag is set.
                ToastHelper.showToastRes(context, R.string.avchat_in_switch);
            } else {
                if (hasCameraPermission()) {
                    startCall(false);
                } else {
                    // Without camera permission, the answer is posted as an EventBus event with
                    // false, for a subscriber to handle.
                    EventBus.getDefault().post(new AvChatEvent("avchatevent_doreceive_video", Boolean.valueOf(false)));
                }
            }
        } else if (i == R.id.switch_to_audio) {
            // 切换语音模式
            if (connecting || callController.busy.get()) {
                ToastHelper.showToastRes(context, R.string.avchat_in_switch);
            } else {
                // The controller is told to switch to audio before startCall(true) receives the
                // call as an audio call.
                callController.switchVideoToAudio(callObserver);
                if (hasCameraPermission()) {
                    startCall(true);
                } else {
                    EventBus.getDefault().post(new AvChatEvent("avchatevent_doreceive_video", Boolean.valueOf(false)));
                }
            }
        } else if (i == R.id.avchat_video_logout) {
            // 挂断
            logout();
        } else if (i == R.id.avchat_video_mute) {
            // 静音
            callController.toggleMute();
        } else if (i == R.id.avchat_switch_camera) {
            // 切换摄像头
            callController.switchCamera();
        } else if (i == R.id.avchat_close_camera) {
            // 开关本地摄像头
            toggleLocalVideoMute();
        } else if (i == R.id.avchat_video_record) {
            // 录像
            toggleRecording();
        } else if (i == R.id.avchat_video_switch_audio) {
            // 切换语音
            if (switching) {
                // Both switch-to-audio buttons are blocked while an audio-to-video switch is still
                // waiting.
                ToastHelper.showToastRes(context, R.string.avchat_in_switch);
            } else {
                callController.switchVideoToAudio(callObserver);
            }
        } else if (i == R.id.avchat_video_switch_audio_my) {
            if (switching) {
                ToastHelper.showToastRes(context, R.string.avchat_in_switch);
            } else {
                callController.switchVideoToAudio(callObserver);
            }
        }
    }

    // ToggleListener 相关
    @Override
    public void toggleDisable(View v) {
    }

    @Override
    public void toggleOn(View v) {
        // On and off both go to onClick, so the action taken depends on controller or SDK state,
        // not on which callback fired.
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    private void setTimerVisible(boolean visible) {
        // Each time the timer is shown, its base is reset from the controller, so it counts from
        // the call's time base and not from when it became visible.
        callTimer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            callTimer.setBase(callController.getTimeBase());
            callTimer.start();
        }
    }

    private void setTopControlVisible(boolean visible) {
        topControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 将底部距离存在topControlBottom
        if (topControlBottom == 0) {
            Rect r = new Rect();
            // Fills r with the on-screen bounds of the top bar; its bottom edge becomes
            // topControlBottom.
            topControl.getGlobalVisibleRect(r);
            topControlBottom = r.bottom;
        }
    }

    private void toggleLocalVideoMute() {
        // Reads the mute state from the SDK instead of a local flag, so the overlay follows the
        // real camera state.
        boolean current = AVChatManager.getInstance().isLocalVideoMuted();
        if (!current) {
            AVChatManager.getInstance().muteLocalVideo(true);
            showLocalVideoMuted();
        } else {
            AVChatManager.getInstance().muteLocalVideo(false);
            hidePreviewCover();
        }
    }

    /**
     * The context must be an Activity; any other Context makes this cast fail.
     */
    private void finishActivity() {
        ((Activity) context).finish();;
    }

    private void showSmallCover() {
        smallPreviewCover.setVisibility(View.VISIBLE);
    }

    private void logout() {
        // Sends the hang-up notification only when the controller is not busy. The preview is
        // always stopped before hangUp runs and the screen is closed.
        if (!callController.busy.get()) {
            callController.notifyHangUp(22);
        }
        stopVideoPreview2();
        callController.hangUp(2);
        finishActivity();
    }

    // 拒接并关闭界面
    private void refuse() {
        // Hangs up with the refuse code and closes the screen without stopping the preview.
        callController.hangUp(23);
        finishActivity();
    }

    // 重新排列大小窗中的视图
    public void swapContainers() {
        // Has an effect only on API level 18 and lower; see reorderPreviews.
        reorderPreviews(smallPreview, largePreviewLayout);
    }

    // 隐藏小预览窗
    public void hideSmallPreview() {
        previewStopped = true;
        // INVISIBLE keeps the window's size and margins, so showLocalPreview can show it again in
        // the same place.
        smallPreviewLayout.setVisibility(View.INVISIBLE);
    }

    public void hidePreviewCover() {
        // Undoes showLocalVideoMuted: it hides the cover or the notification text, chosen by the
        // same smallSize rule.
        localVideoMuted = false;
        if (smallSize) {
            smallPreviewCover.setVisibility(View.GONE);
        } else {
            notificationText.setVisibility(View.GONE);
        }
    }

    // 释放预览资源
    public void stopVideoPreview2() {
        if(previewStopped) {
            return;
        }
        previewStopped = true;
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
    }

    public void stopRecording() {
        // The controller flag is cleared along with the local one, and the record indicators are
        // hidden.
        recording = false;
        callController.setRecording(false);
        // 更新录制标示
        setRecordingState(false, recording);
    }

    public void showControls() {
        // Showing the controls restarts the 10-second auto-hide delay.
        overlayControl.setVisibility(View.VISIBLE);
        bottomControl.setVisibility(View.VISIBLE);
        scheduleHideControls();
    }

    public void startRecording() {
        recording = true;
        // Shows the record indicators with the warning only if the controller also reports that it
        // is recording.
        setRecordingState(callController.isRecording(), recording);
    }

    /**
     * Binds the views, then moves to the in-call layout: timer and top bar on, the caller panel
     * off, bottom controls and beauty panel on, and the permission notice hidden.
     */
    public void setupVideoCall() {
        // 预览界面
        initPreviewViews();
        // 视频聊天控制界面
        initVideoViews();

        switching = false;
        // 启用控制按钮
        resetCameraControls();

        setTimerVisible(true);
        setTopControlVisible(true);

        setMiddleControlVisible(false);
        setBottomControlVisible(true);

        // 显示美颜界面
        setFaceUnityVisible(true);

        // 隐藏权限提示
        setPermissionVisible(false);

        // Set after resetCameraControls has run, so updateCameraSwitch below sees it as true.
        videoPending = true;

        // 设置在视频通话中切换摄像头
        switchCameraFrame.setVisibility(View.VISIBLE);
        updateCameraSwitch();
    }

    public void scheduleHideControls() {
        // Any queued hide task is removed first, so only one is pending; the new one runs after
        // 10000 ms.
        ThreadUtils.getMainHandler().removeCallbacks(hideControlsTask);
        ThreadUtils.postDelayed(hideControlsTask, 10000L);
    }

    // 视频通话头像控制展示
    private void setMiddleControlVisible(boolean visible) {
        middleControl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLocalPreview(String account) {
        // The renderer is first bound as null, which releases any earlier binding, and then bound
        // to localRenderer. bringToFront keeps the small window above the large one, and smallSize
        // is reset to match.
        smallPreviewAccount = account;
        smallPreviewLayout.setVisibility(View.VISIBLE);
        AVChatManager.getInstance().setupLocalVideoRender(null, false, 2);
        AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 2);
        attachSmallPreview(localRenderer);
        smallPreviewLayout.bringToFront();
        localRender = localRenderer;
        smallSize = true;
    }

    public void stopTimer() {
        // The timer may still be null if initVideoViews never ran. Removing the hide task stops it
        // from running after the call ends.
        if (callTimer != null) {
            callTimer.stop();
        }
        ThreadUtils.getMainHandler().removeCallbacks(hideControlsTask);
    }

    // 接听/拒接按钮显示
    private void setRefuseReceiveVisible(boolean visible) {
        refuseReceiveLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 预览窗小窗口
    private void attachSmallPreview(SurfaceView surfaceView) {

        smallPreviewCover.setVisibility(View.GONE);
        // A SurfaceView can have only one parent, so it is removed from its current parent before
        // being added here.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }

        smallPreview.removeAllViews();
        smallPreview.addView(surfaceView);
        // Puts this surface above the large window's surface, so the small window stays visible on
        // top.
        surfaceView.setZOrderMediaOverlay(true);
        smallPreview.setVisibility(View.VISIBLE);
    }

    public void showPeerCameraState() {
        // When smallSize is true, the peer is in the large window and the notice appears there;
        // otherwise the peer is in the small window, which gets the cover.
        peerPreviewed = true;
        if (smallSize) {
            showCameraStatus(PEER_CLOSE_CAMERA);
        } else {
            showSmallCover();
        }
    }

    // 开启视频聊天
    public void startVideoSession(String account) {
        // setupVideoCall must come first because it binds the views that the following lines use.
        // New renderers are created before video is enabled, and the local preview is attached
        // before the remote one.
        this.setupVideoCall();
        this.peerAccount = account;
        // 设置静音状态
        muteToggle.setState(AVChatManager.getInstance().isLocalAudioMuted()
                ? ToggleState.ON : ToggleState.OFF);
        // 摄像设置可控
        closeCameraToggle.setState(ToggleState.OFF);
        switchCameraToggle.setChecked(false);
        recordButton.setEnabled(true);
        recordButton.setSelected(callController.isRecording());
        previewStopped = false;

        // 重新创建渲染器
        localRenderer = new AVChatSurfaceViewRenderer(context);
        remoteRenderer = new AVChatSurfaceViewRenderer(context);

        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().startVideoPreview();

        // 构建本地预览窗
        showLocalPreview(AvChatLauncher.getAccount());

        // 收起本地窗的覆盖
        if (AVChatManager.getInstance().isLocalVideoMuted()) {
            // Turns off any local camera mute left over from before, so the session starts with
            // the camera on and no cover.
            AVChatManager.getInstance().muteLocalVideo(false);
            hidePreviewCover();
        }
        showRemoteVideo(account);

        // 录制标示
        setRecordingState(callController.isRecording(), recording);
    }

    public void hidePeerCameraState() {
        // Clears the overlay that showPeerCameraState chose, using the same smallSize rule.
        peerPreviewed = false;
        // 取消对方的摄像头通知
        if (smallSize) {
            notificationText.setVisibility(View.GONE);
        } else {
            smallPreviewCover.setVisibility(View.GONE);
        }
    }

    // 交换大小窗的渲染器
    private void swapRenderers(String userId1, String userId2) {
        // Makes userId1 the remote party. Example: called with (own account, peer), the names are
        // exchanged, so userId1 becomes the peer.
        if (TextUtils.equals(userId1, AvChatLauncher.getAccount())) {
            String temp = userId1;
            userId1 = userId2;
            userId2 = temp;
        }
        // On the first swap, before any render has been recorded, the constructor's renderers are
        // used as the starting pair.
        if (remoteRender == null && localRender == null) {
            localRender = localRenderer;
            remoteRender = remoteRenderer;
        }
        IVideoRender temp = localRender;
        localRender = remoteRender;
        remoteRender = temp;

        // Both streams are bound to null first, then rebound to the exchanged renderers.
        AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
        AVChatManager.getInstance().setupRemoteVideoRender(userId1, null, false, 0);
        AVChatManager.getInstance().setupLocalVideoRender(localRender, false, 2);
        AVChatManager.getInstance().setupRemoteVideoRender(userId1, remoteRender, false, 2);

    }

    // 音频变为视频等待图层，等待对方响应视频聊天
    public void showAudioToVideoWait() {
        // Binds the views and shows the waiting notice in the large window. switching stays true
        // until setupVideoCall runs.
        initVideoViews();
        initPreviewViews();
        showCameraStatus(AUDIO_TO_VIDEO_WAIT);

        switching = true;

        setTimerVisible(true);
        setTopControlVisible(true);

        setMiddleControlVisible(false);
        setBottomControlVisible(true);
        setFaceUnityVisible(true);

        setRecordingState(callController.isRecording(), recording);
    }

    public void showRemoteVideo(String account) {
        remoteAccount = account;
        // If the account is the user's own, the large window shows local video instead;
        // startOutgoingCall uses this to show a self-preview while it waits.
        if (StringUtils.isNotEmpty(AvChatLauncher.getAccount()) && AvChatLauncher.getAccount().equals(account)) {
            AVChatManager.getInstance().setupLocalVideoRender(remoteRenderer, false, 2);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
        }
        attachLargePreview(remoteRenderer);
        remoteRender = remoteRenderer;
    }

    // 来电，展示接听界面
    public void showIncomingCall(AVChatData chatData) {
        // The peer account comes from the incoming call data; the layout shows the caller's
        // avatar, name and answer/refuse buttons.
        callData = chatData;
        peerAccount = chatData.getAccount();

        initPreviewViews();
        initVideoViews();

        showPeerInfo();
        setNotifyText(R.string.avchat_video_call_request);

        setRefuseReceiveVisible(true);
        setTopControlVisible(false);
        setMiddleControlVisible(true);
        setBottomControlVisible(false);
        setFaceUnityVisible(false);

        // 默认显示切换图标
        switchToAudioFrame.setVisibility(View.VISIBLE);
    }

    private void setNotifyText(int resId) {
        notifyText.setText(resId);
        notifyText.setVisibility(View.VISIBLE);
    }

    // 权限提示展示
    public void setPermissionVisible(boolean visible) {
        // Called with true after a denied camera permission and with false in setupVideoCall.
        permissionControl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setBottomControlVisible(boolean visible) {
        bottomControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Reads the height only while the cached value is zero; if the bar is not laid out yet,
        // the read returns 0 and is tried again on the next call.
        if (bottomControlHeight == 0) {
            bottomControlHeight = bottomControl.getHeight();
        }
    }

    // 美颜界面展示
    private void setFaceUnityVisible(boolean visible) {
        // The beauty panel may be missing from the layout; in that case every visibility change is
        // skipped.
        if (faceUnityView == null) {
            return;
        }
        faceUnityView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The waiting layout is shown before the call is placed; failure closes the screen, and
     * success stores the call data on both this view and the controller.
     */
    public void startOutgoingCall(String account) {
        peerAccount = account;
        initPreviewViews();
        initVideoViews();
        showPeerInfo();
        setNotifyText(R.string.avchat_wait_recieve);

        setRefuseReceiveVisible(false);
        updateCameraSwitch();
        setTopControlVisible(false);
        setMiddleControlVisible(true);
        setBottomControlVisible(true);
        setFaceUnityVisible(true);

        callController.outgoingCall(account, AVChatType.VIDEO, new callback.CallResultCallback<AVChatData>() {

            @Override
            public void onFailed(int code, String message) {
                finishActivity();
            }

            @Override
            public void onSuccess(AVChatData avChatData) {
                callData = avChatData;
                callController.setCallData(callData);
                // If camera permission is denied, the permission notice is shown, connected stays
                // false and no video is attached.
                List<String> deniedPermissions = BaseMPermission.getDeniedPermissions((Activity) context, permissions);
                if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                    setPermissionVisible(true);
                    return;
                }

                connected = true;
                showRemoteVideo(AvChatLauncher.getAccount());
            }
        });
    }

    // 插入大窗口
    private void attachLargePreview(SurfaceView surfaceView) {

        // As in attachSmallPreview, the surface is first removed from its current parent.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }

        largePreviewLayout.removeAllViews();
        largePreviewLayout.addView(surfaceView);
        // Keeps the large surface below the small window's overlay surface. Hiding
        // notificationText also removes any camera-off notice shown in the large window.
        surfaceView.setZOrderMediaOverlay(false);
        notificationText.setVisibility(View.GONE);
    }

    public void startVideoCall() {
        // 正式连接
        this.startCall(false);
    }

    public void startCall(final boolean voice) {
        // connecting blocks repeated answer taps until the receive callback clears it. voice picks
        // the AUDIO call type over VIDEO.
        connecting = true;
        setNotifyText(R.string.avchat_connecting);
        videoPending = true;

        // 接听通话
        callController.receive(voice ? AVChatType.AUDIO : AVChatType.VIDEO, new callback.CallResultCallback<Void>() {

            @Override
            public void onFailed(int code, String message) {
                // A failed receive clears the connecting flag and closes the screen.
                connecting = false;
                finishActivity();
            }

            @Override
            public void onSuccess(Void aVoid) {
                connecting = false;
                connected = true;
                videoPending = true;
                // 需要时切换为语音
                if(callController.shouldSwitchToAudio()) {
                    // The switch is posted to the root view's queue, so it runs on the UI thread
                    // after this callback has returned.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            callController.switchVideoToAudio(callObserver);
                        }
                    });
                }
            }
        });
    }

    // 显示摄像头状态提示
    private void showCameraStatus(int state) {
        // Returns without showing anything if the preview views were never bound.
        if (notificationText == null) {
            return;
        }

        switch (state) {
            case PEER_CLOSE_CAMERA:
                notificationText.setText(R.string.avchat_peer_close_camera);
                break;
            case LOCAL_CLOSE_CAMERA:
                notificationText.setText(R.string.avchat_local_close_camera);
                break;
            case AUDIO_TO_VIDEO_WAIT:
                notificationText.setText(R.string.avchat_audio_to_video_wait);
                break;
            default:
                return;
        }
        notificationText.setVisibility(View.VISIBLE);
    }

    public void setRecordingState(boolean isRecording, boolean showWarning) {
        // While recording, the button is enabled and selected, and the tip is shown; the warning
        // appears only when showWarning is true.
        if (isRecording) {
            recordButton.setEnabled(true);
            recordButton.setSelected(true);
            recordLayout.setVisibility(View.VISIBLE);
            recordTip.setVisibility(View.VISIBLE);

            if (showWarning) {
                recordWarning.setVisibility(View.VISIBLE);
            } else {
                recordWarning.setVisibility(View.GONE);
            }
        } else {
            recordButton.setSelected(false);
            // INVISIBLE keeps the record layout's space while it is hidden; the warning is removed
            // with GONE.
            recordLayout.setVisibility(View.INVISIBLE);
            recordTip.setVisibility(View.INVISIBLE);
            recordWarning.setVisibility(View.GONE);
        }
    }
    public AVChatData getCallData() {
        return callData;
    }

    // 旧版本系统上重新添加两个容器中的 SurfaceView
    private void reorderPreviews(ViewGroup smallContainer, ViewGroup largeContainer) {
        // On API level 18 and lower, the first child of each container is removed and added again.
        // The large container is done first, so the small window's surface is re-added last.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (largeContainer.getChildCount() > 0) {
                View surfaceView = largeContainer.getChildAt(0);
                largeContainer.removeView(surfaceView);
                largeContainer.addView(surfaceView);
            }
            if (smallContainer.getChildCount() > 0) {
                View surfaceView = smallContainer.getChildAt(0);
                smallContainer.removeView(surfaceView);
                smallContainer.addView(surfaceView);
            }
        }
    }

}
