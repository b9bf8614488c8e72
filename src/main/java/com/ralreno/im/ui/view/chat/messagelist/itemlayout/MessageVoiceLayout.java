/*
 * Shows a voice message as a bubble whose width grows with its length, and plays it with a
 * MediaPlayer on tap. bind inflates the direction-specific layout, sets colours and the duration
 * label, and decides once whether the audio file is already on disk. Taps then either start a
 * download or step through prepare, play and pause. While playing, a background thread posts icon
 * frames to the UI thread and audio focus is taken if other music is active; the player is
 * released when the view leaves the window.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.InvalidTypeException;
import com.ralreno.im.model.nim.NIMDownloader;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;
import cn.talririx.library.tool.tool.DensityUtils;

import java.io.File;
import java.io.IOException;

public class MessageVoiceLayout extends LinearLayout {

    private boolean isOwn;
    private boolean isDownloaded = false;
    private boolean isPlaying = false;
    private boolean isPrepared = false;
    private boolean hasAudioFocus = false;
    private MediaPlayer player;
    private TextView durationText;
    private ImageView voiceIcon;
    private VoiceAnimator animator;
    AudioManager audioManager;

    /**
     * Constructors inflate nothing, so the child views exist only after bind. bind should run once
     * per instance, because each call inflates another copy.
     */
    public MessageVoiceLayout(Context context) {
        super(context);
    }

    public MessageVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(IMMessage message, OnLongClickListener longListener) {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        isOwn = ImChatManager.isOutgoing(message);
        if (isOwn) {
            inflateLayout(getContext(), R.layout.s_message_item_voice_content);
        } else {
            inflateLayout(getContext(), R.layout.s_message_item_voice_other);
        }

        if (isOwn) {
            setBackgroundResource(R.drawable.shape_chat_circle_bg_own);
            durationText.setTextColor(getResources().getColor(R.color.white));
            voiceIcon.setBackgroundResource(R.drawable.png_chat_send_voice_own_third);
        } else {
            setBackgroundResource(R.drawable.shape_chat_circle_bg_white);
            durationText.setTextColor(getResources().getColor(R.color.C3C4350));
            voiceIcon.setBackgroundResource(R.drawable.png_chat_send_voice_other_third);
        }
        final AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        // Duration is in milliseconds and whole seconds are shown, so 3500 ms reads 3''.
        String text = attachment.getDuration() / 1000 + "''";
        durationText.setText(text);
        setDurationWidth(attachment);

        //点击语音 播放
        if (StringUtils.isNotEmpty(attachment.getPath()) && (new File(attachment.getPath())).exists()) {
            isDownloaded = true;
        }
        setOnClickListener(new MessageClickListener(message, (view) -> {
            // Tap cycle: not yet prepared means prepare, then start if that worked; prepared and
            // idle means start; playing means pause.
            if (isDownloaded) {
                if (!isPrepared) {
                    preparePlayer(attachment.getPath());
                    if (isPrepared) {
                        startPlayback();
                    }
                } else {
                    if (!isPlaying) {
                        startPlayback();
                    } else {
                        pausePlayback();
                    }
                }
            } else {
                try {
                    NIMDownloader.downloadVoice(message, null);
                } catch (InvalidTypeException e) {
                    e.printStackTrace();
                }
            }
        }));

        setOnLongClickListener(longListener);
    }

    private void setDurationWidth(AudioAttachment attachment) {
        // Width is 30 dp plus 25 px per second, capped at 10 seconds: 4 s gives 30 dp + 100 px,
        // and 15 s gives the same as 10 s, 30 dp + 250 px. The int cast applies to the millisecond
        // value before dividing.
        int durationInt = (int) attachment.getDuration() / 1000;
        durationInt = durationInt > 10 ? 10 : durationInt;
        int width = 25 * durationInt;
        LinearLayout.LayoutParams params = (LayoutParams) durationText.getLayoutParams();
        params.width = DensityUtils.dp2px(getContext(), 30) + width;
        durationText.setLayoutParams(params);
    }

    private void preparePlayer(String path) {
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // isPrepared is set only after prepare() succeeds, so a failed file is not started.
            player.prepare();
            isPrepared = true;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the half-built player is released and dropped, and isPrepared stays false
            // so the next tap tries again.
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the animation and audio focus if playing, frees the player and
        // clears isPrepared, so a reattached view prepares anew on its next tap.
        if (player != null) {
            if (isPlaying) {
                isPlaying = false;
                stopAnimation();
            }
            player.release();
            player = null;
            isPrepared = false;
        }
    }

    private void pausePlayback() {
        try {
            // Pausing stops the player and prepares it again, so the next start plays from the
            // beginning rather than resuming.
            isPlaying = false;
            stopAnimation();
            player.stop();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startPlayback() {
        isPlaying = true;
        startAnimation();
        requestAudioFocus();
        player.start();
        // On natural completion the state and icon are reset and audio focus is released, so the
        // next tap starts playback again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                stopAnimation();
            }
        });
    }

    private void requestAudioFocus() {
        // Transient focus is requested only when other music is playing. hasAudioFocus records the
        // request, so releaseAudioFocus gives up only focus that this view asked for.
        if (audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            hasAudioFocus = true;
        }
    }

    private void releaseAudioFocus() {
        if (hasAudioFocus) {
            audioManager.abandonAudioFocus(null);
            hasAudioFocus = false;
        }
    }

    private void startAnimation() {
        animator = new VoiceAnimator();
        new Thread(animator).start();
    }

    private void stopAnimation() {
        // Stopping also gives up audio focus and resets the icon to the resting third frame. The
        // thread ends after its current sleep once it sees running set to false.
        releaseAudioFocus();
        animator.running = false;
        animator = null;
        if (isOwn) {
            voiceIcon.setBackgroundResource(R.drawable.png_chat_send_voice_own_third);
        } else {
            voiceIcon.setBackgroundResource(R.drawable.png_chat_send_voice_other_third);
        }
    }

    private void inflateLayout(Context context, int layoutResId) {
        inflate(context, layoutResId, this);
        voiceIcon = (ImageView) findViewById(R.id.iv_item_message_voice);
        durationText = (TextView) findViewById(R.id.tv_item_message_voice);
    }

    /**
     * Background loop that every 300 ms posts a frame change to the UI thread through
     * voiceIcon.post, since views may only be touched there.
     */
    private class VoiceAnimator implements Runnable {

        private boolean running = true;
        private int frameRes;

        /**
         * Cycles first, second, third and back within the current direction's frames; an unknown
         * value is left as is.
         */
        private void advanceFrame() {
            if (frameRes == R.drawable.png_chat_send_voice_other_first) {
                frameRes = R.drawable.png_chat_send_voice_other_second;
            } else if (frameRes == R.drawable.png_chat_send_voice_other_second) {
                frameRes = R.drawable.png_chat_send_voice_other_third;
            } else if (frameRes == R.drawable.png_chat_send_voice_other_third) {
                frameRes = R.drawable.png_chat_send_voice_other_first;
            } else if (frameRes == R.drawable.png_chat_send_voice_own_first) {
                frameRes = R.drawable.png_chat_send_voice_own_second;
            } else if (frameRes == R.drawable.png_chat_send_voice_own_second) {
                frameRes = R.drawable.png_chat_send_voice_own_third;
            } else if (frameRes == R.drawable.png_chat_send_voice_own_third) {
                frameRes = R.drawable.png_chat_send_voice_own_first;
            }
        }

        @Override
        public void run() {
            // Starting from the third frame means the first posted step shows the first frame.
            if (isOwn) {
                frameRes = R.drawable.png_chat_send_voice_own_third;
            } else {
                frameRes = R.drawable.png_chat_send_voice_other_third;
            }
            while (running) {
                voiceIcon.post(() -> {
                    advanceFrame();
                    voiceIcon.setBackgroundResource(frameRes);
                });
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
