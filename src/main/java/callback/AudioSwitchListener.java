package callback;

/**
 * Hears that a video call now carries audio only (AvChatController.switchVideoToAudio).
 */
public interface AudioSwitchListener {
    void onVideoToAudio();
}
