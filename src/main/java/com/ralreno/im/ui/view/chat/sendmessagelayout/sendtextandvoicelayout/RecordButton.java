/*
 * Hold-to-talk button that records AMR voice clips and reports the file and its length in whole
 * seconds. A press checks permissions, then starts MediaRecorder, shows the popup with a level
 * icon fed by a 25 ms amplitude sampler, and starts a 60 s countdown; sliding up more than 150 px
 * marks the clip cancelled. Release and the countdown's end both go through stopRecording, which
 * releases the recorder, stops the timer, gives back audio focus and calls the listener unless
 * cancelled. init must run before any touch.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout.sendtextandvoicelayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionRequestTask;

import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.im.R;
import com.ralreno.im.utils.chat.ChatFileUtils;
import cn.talririx.library.common.view.ToastHelper;

import com.bridevo.logger.Logger2;

import java.io.File;
import java.util.ArrayList;

/**
 * 录音按钮
 */
public class RecordButton extends AppCompatTextView implements PermissionCallback {

    /**
     * Set in init; used for the permission check, the permission request and the audio service.
     */
    private Activity                            activity;

    // 录音相关
    private LinearLayout                        popupLayout;
    private OnRecordFinishListener              recordListener;
    private MediaRecorder                       recorder;
    private File                                recordFile;
    /**
     * True from the press that starts a recording until stopRecording; release and the timer's
     * onFinish stop a recording only while this is set.
     */
    private boolean                             recording       = false;
    /**
     * Set by an upward slide past 150 px; the clip reaches the listener only if this is false at
     * stop time, and getLevelIcon shows the cancel icon while it is true.
     */
    private boolean                             cancelled;
    /**
     * Wall-clock start in ms, used to compute the duration in whole seconds.
     */
    private long                                startTime;

    // 弹窗相关
    private TextView                            tipsText;
    private TextView                            cancelTipsText;
    private ImageView                           stateIcon;
    /**
     * Holds up to four decibel samples for AmplitudeSampler's average.
     */
    private ArrayList<Integer>                  amplitudes      = new ArrayList<>();
    /**
     * Y of the press inside this view; the slide distance is measured from it.
     */
    private float                               startY;
    /**
     * Countdown for the current recording; cancelTimer dereferences it, so startTimer must have
     * run.
     */
    private CountDownTimer                      timer;
    /**
     * The active sampler; hidePopup stops it by clearing its running flag.
     */
    private AmplitudeSampler                    samplerTask;

    // 音频焦点
    AudioManager                                audioManager;
    /**
     * Records whether requestAudioFocus actually asked for focus, so abandonAudioFocus releases
     * only focus it took.
     */
    private boolean                             audioFocusHeld = false;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before the first touch: it stores the collaborators, looks up the popup's views and
     * installs the touch listener. popupLayout must contain the tip, cancel tip and state icon
     * views used in the touch handling.
     */
    public void init(Activity activity, OnRecordFinishListener listener, LinearLayout popupLayout) {
        this.activity = activity;
        this.recordListener = listener;
        this.popupLayout = popupLayout;
        // 音频管理器
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        findPopupViews();
        setupTouchListener();

        setBackgroundResource(R.drawable.shape_bg_send_voice_message);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        setFocusable(true);
        setClickable(true);
        // Returning true for every event keeps this view receiving MOVE and UP after the DOWN.
        setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundResource(R.drawable.shape_bg_send_message_pressed);
                    tipsText.setText("松开发送，上滑取消");

                    // 检查权限
                    String[] needRequestPermissions = PermissionChecker.getDeniedPermissions(activity, getPermissions());
                    // If any of the three permissions is missing, the request flow starts instead,
                    // and this press records nothing.
                    if (needRequestPermissions != null && needRequestPermissions.length > 0) {
                        // 启动录音权限请求任务
                        requestPermissions();
                    } else {
                        // 开始录音
                        recording = true;
                        onRecordStart(event);
                        // 启动计时器
                        startTimer();
                    }
                    break;

                // Release and system cancel end a recording the same way; with recording false,
                // only the background changes.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundResource(R.drawable.shape_bg_send_voice_message);
                    if (recording) {
                        stopRecording();
                        setText("按住说话");
                        hidePopup();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (recording) {
                        // The distance is startY minus the current Y, in view pixels. Example:
                        // press at y=400 and move to y=240 gives 160 > 150, so the popup turns red
                        // and cancelled becomes true; moving back to y=260 gives 140 and restores
                        // the normal look. The cancelled checks make each branch run once per
                        // crossing.
                        if (startY - event.getY() > 150 && !cancelled) {
                            cancelTipsText.setText("松开手指，取消发送");
                            tipsText.setVisibility(GONE);
                            cancelTipsText.setVisibility(VISIBLE);
                            // cancelled is not yet set here, so index 0 with a live recorder gives
                            // the lowest level icon.
                            stateIcon.setImageResource(getLevelIcon(0));
                            popupLayout.setBackgroundResource(R.drawable.shape_default_dialog_background_red);
                            cancelled = true;
                        } else if (startY - event.getY() <= 150 && cancelled) {
                            tipsText.setVisibility(VISIBLE);
                            cancelTipsText.setVisibility(GONE);
                            stateIcon.setImageResource(getLevelIcon(0));
                            popupLayout.setBackgroundResource(R.drawable.shape_default_dialog_background);
                            cancelled = false;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            return true;
        });
    }

    @Override
    public void onPermissionGranted() {
        // 权限已授予
        recording = true;
    }

    @Override
    public void onPermissionDenied() {
        // 权限被拒绝
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // 录音 读写文件 定位
        return new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
    }

    private void findPopupViews() {
        tipsText = (TextView) popupLayout.findViewById(R.id.tv_chat_record_tips);
        cancelTipsText = (TextView) popupLayout.findViewById(R.id.tv_chat_record_cancel_tips);
        stateIcon = (ImageView) popupLayout.findViewById(R.id.iv_chat_record_state);
    }

    private void requestPermissions() {
        // 发起权限请求
        new PermissionRequestTask(activity, this).request();
    }

    /**
     * Order matters: startRecording creates the recorder before showRecordingTips starts the
     * sampler that reads it, and startY and startTime come from this press.
     */
    private void onRecordStart(MotionEvent event) {
        // 录音开始的逻辑
        startRecording();
        setText("松开结束");
        showRecordingTips();
        cancelled = false;
        startY = event.getY();
        startTime = System.currentTimeMillis();
    }

    /**
     * Resets the popup to its normal look and schedules the first sampler run 25 ms later through
     * ThreadUtils.
     */
    private void showRecordingTips() {
        tipsText.setText("松开发送，上滑取消");
        tipsText.setVisibility(VISIBLE);
        cancelTipsText.setVisibility(GONE);
        stateIcon.setImageResource(getLevelIcon(0));

        popupLayout.setBackgroundResource(R.drawable.shape_default_dialog_background);
        popupLayout.setVisibility(VISIBLE);

        // Each recording gets a new sampler; hidePopup stopped the previous one.
        samplerTask = new AmplitudeSampler();
        ThreadUtils.postDelayed(samplerTask, 25L);
    }

    /**
     * Focus is requested only while music is playing, as a transient gain on the music stream with
     * no listener; otherwise audioFocusHeld stays false.
     */
    private void requestAudioFocus() {
        // 音乐播放时请求临时音频焦点
        if (audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioFocusHeld = true;
        }
    }

    private void abandonAudioFocus() {
        // 放弃音频焦点
        if (audioFocusHeld) {
            audioManager.abandonAudioFocus(null);
            audioFocusHeld = false;
        }
    }

    /**
     * Builds a timestamped .amr file in the user's voice directory, makes sure its parent
     * directory exists, then configures and starts MediaRecorder and takes audio focus. An
     * unmounted card or a failed mkdirs is only logged. A failed prepare releases the recorder,
     * leaves it null and returns before start and before audio focus.
     */
    private void startRecording() {
        // 设置录音文件
        recordFile = ChatFileUtils.createFileInDir(ChatFileUtils.getUserVoiceDir(getContext()), ChatFileUtils.buildTimestampFileName("amr"), getContext());
        Logger2.log("record_file_1", recordFile.getAbsolutePath() + "/" + recordFile.getPath());

        // 检查SD卡是否被挂载
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.e("", "SD Card is not mounted,It is  " + state + ".");
        }

        // 确保目录存在
        File directory = recordFile.getParentFile();
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e("", "Path to file could not be created");
            }
        }

        // 录音机
        recorder = new MediaRecorder();
        // An AMR file, as its name says: mono, 8 kHz, 12.2 kbit/s, on any device.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); // 设置默认音频源
        // The output format comes after the source and before the encoder settings, output file
        // and prepare, as MediaRecorder requires.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 设置输出格式
        recorder.setAudioChannels(1); // 设置音频通道数
        recorder.setAudioSamplingRate(8000); // 设置音频采样率
        recorder.setAudioEncodingBitRate(12200); // 设置音频编码速率
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 设置音频编码
        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (Exception ioe) {
            Log.e("", "prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }
        // 开始录音
        recorder.start();

        // 请求音频焦点
        requestAudioFocus();
    }

    /**
     * recording is cleared first so that neither the timer nor another release stops again.
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured; in that
     * branch the user gets a toast, the recorder is released, the timer and audio focus are
     * dropped, and the listener is not called.
     */
    private void stopRecording() {
        recording = false;
        // 停止录音
        try {
            recorder.stop();
        } catch (RuntimeException stopException) {
            ToastHelper.showToast(getContext(), "录音时间过短，请重试");
            // 释放失败的录音机并停止计时，避免计时结束时再次停止
            if (recorder != null) {
                recorder.release();
                recorder = null;
                cancelTimer();
                abandonAudioFocus();
            }
            return;
        }

        recorder.release();
        recorder = null;
        // Nothing is reported when there is no listener or the gesture ended cancelled.
        if (recordListener != null) {
            if (!cancelled) {
                // Whole seconds, truncated: a press lasting 2,900 ms reports 2, and one under a
                // second reports 0.
                int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
                recordListener.onRecordFinished(recordFile, duration);
                Logger2.log("record_file_2", recordFile.getAbsolutePath() + "/" + recordFile.getPath());
            }
        }

        // 取消计时器
        cancelTimer();
        // 取消音频焦点
        abandonAudioFocus();
    }

    /**
     * getMaxAmplitude gives the peak since the previous call, from 0 to 32767, and it is converted
     * as 20·log10(peak). Example: 1000 gives 60 and 32767 gives about 90; a peak of 0 or 1 gives
     * 0, and so does a null recorder.
     */
    public int getDB() {
        if (recorder != null) {
            double ratio = (double) recorder.getMaxAmplitude();
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            return (int) db;
        } else {
            return 0;
        }
    }

    /**
     * Runs every 25 ms while the popup shows. The first four runs each store a sample; the fifth
     * averages them, clears the buffer and updates the icon, so the icon changes about once every
     * five runs. Example: samples 50, 58, 62 and 70 average 60, which picks the fifth level.
     */
    private class AmplitudeSampler implements Runnable {
        private boolean running = true;

        @Override
        public void run() {
            // Removes any queued copy of this runnable from the handler before it may post itself
            // again, so at most one stays pending.
            ThreadUtils.getHandler().removeCallbacks(this);
            if (amplitudes.size() < 4) {
                amplitudes.add(getDB());
            } else {
                int sum = 0;
                for (Integer amplitude : amplitudes) {
                    sum += amplitude;
                }
                int avg = sum / 4;
                amplitudes.clear();
                // An average of 0 keeps the previous icon.
                if (avg != 0) {
                    Drawable drawable = getResources().getDrawable(getLevelIcon(avg));
                    stateIcon.setImageDrawable(drawable);
                }

            }
            // Once hidePopup clears running, the loop ends at its next run.
            if (running) {
                ThreadUtils.postDelayed(this, 25);
            }
        }
    }

    private void hidePopup() {
        popupLayout.setVisibility(GONE);
        if (samplerTask != null) {
            samplerTask.running = false;
            samplerTask = null;
        }
    }

    public interface OnRecordFinishListener {

        /**
         * 录音结束响应方法
         *
         * @param file     音频文件
         * @param duration 音频持续时长
         */
        void onRecordFinished(File file, int duration);
    }

    /**
     * A 60 s countdown that ticks once a second. Below 10 s left, and while the clip isn't
     * cancelled, the tip shows the whole seconds remaining: 9,500 ms left shows 9. onFinish stops
     * the recording as a release would, so a clip lasts about 60 s at most.
     */
    public void startTimer() {
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 剩余10秒的时候开始提示
                if (millisUntilFinished < 10 * 1000 && !cancelled) {
                    String showTime = "剩余" + (int) (millisUntilFinished / 1000) + "秒";
                    tipsText.setText(showTime);
                }
            }

            @Override
            public void onFinish() {
                if (recording) {
                    stopRecording();
                    setText("按住说话");
                    hidePopup();
                }
            }
        }.start();
    }

    /**
     * startTimer must have run for this recording.
     */
    public void cancelTimer() {
        timer.cancel();
    }

    //根据录音的声音大小，设置麦克风的图标
    public int getLevelIcon(int db) {
        // cancelled takes priority over volume, and a null recorder (not started, or prepare
        // failed) always gets the lowest icon. Otherwise the bands are 8 dB wide from 36 up: below
        // 36 gives the first icon, 60 to 67 the fifth, and 84 or more the eighth.
        if (cancelled) {
            return R.mipmap.png_chat_record_cancel;
        } else if (recorder != null) {
            //根据等级来划分
            if (db < 36) {
                return R.mipmap.png_chat_record_first;
            } else if (db < 44) {
                return R.mipmap.png_chat_record_second;
            } else if (db < 52) {
                return R.mipmap.png_chat_record_third;
            } else if (db < 60) {
                return R.mipmap.png_chat_record_fourth;
            } else if (db < 68) {
                return R.mipmap.png_chat_record_fifth;
            } else if (db < 76) {
                return R.mipmap.png_chat_record_sixth;
            } else if (db < 84) {
                return R.mipmap.png_chat_record_seventh;
            } else {
                return R.mipmap.png_chat_record_eighth;
            }

        } else {
            return R.mipmap.png_chat_record_first;
        }
    }
}
