package com.ralreno.im.controll;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The call screen's tones: c() is the player, a(type) starts a tone (RING for an incoming call,
 * CONNECTING while the other side is rung), a() stops it.
 */
public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        RING,
        CONNECTING
    }

    private static AVChatSoundPlayer instance;
    private ToneGenerator toneGenerator;

    public static synchronized AVChatSoundPlayer c() {
        if (instance == null) {
            instance = new AVChatSoundPlayer();
        }
        return instance;
    }

    public synchronized void a(RingerTypeEnum type) {
        a();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(type == RingerTypeEnum.RING ? ToneGenerator.TONE_CDMA_NETWORK_USA_RINGBACK
                : ToneGenerator.TONE_SUP_RINGTONE);
    }

    public synchronized void a() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
