/*
 * Reads audio and video call settings from the app's default SharedPreferences and turns them into
 * one AVChatParameters object for the AVChat SDK. The constructor first runs loadPreferences,
 * which fills the private fields from string and boolean preferences. It then runs
 * applyParameters, which copies those fields into the parameters object under SDK keys and maps
 * numeric mode codes to SDK mode strings. Callers read the finished object through getParameters
 * and the two server-record flags through their getters. Preferences are read only in the
 * constructor, so a new instance is needed to pick up changed settings.
 */
package com.ralreno.im.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.ralreno.im.R;

public class AVChatConfigs {

    // SharedPreferences
    private int cropRatio;
    private boolean rotationEnabled;
    private int videoQuality;
    private boolean serverRecordAudio;
    private boolean serverRecordVideo;
    private boolean audioCallProximity;
    /**
     * aecMode, nsMode, hwEncoderMode and hwDecoderMode hold codes 0 to 2, which applyParameters
     * maps to SDK strings. Any other code leaves that SDK key out of the parameters.
     */
    private int aecMode;
    private int nsMode;
    private int hwEncoderMode;
    private int hwDecoderMode;
    private int maxBitrate;    // kbps
    private boolean fpsReported;
    private int defaultDeviceRotation;
    private int rotationFixedOffset;
    private boolean highQuality;

    /**
     * Kept so loadPreferences can resolve each preference key from a string resource.
     */
    private Context context;
    /**
     * Created once in the constructor; getParameters returns this same instance.
     */
    private AVChatParameters parameters;

    /**
     * The load step must run before the apply step, because applyParameters only reads the fields
     * that loadPreferences sets. Any parse failure in loadPreferences propagates out of the
     * constructor.
     */
    public AVChatConfigs(Context context) {
        this.context = context;

        parameters = new AVChatParameters();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadPreferences(preferences);

        applyParameters();
    }

    /**
     * List-style settings are stored as strings, so each one goes through Integer.parseInt. A
     * stored value that is not a valid int makes the constructor throw NumberFormatException,
     * while the three guarded fields below fall back to 0. When a key is absent, aec and ns
     * default to 2 and the other codes default to 0.
     */
    private void loadPreferences(SharedPreferences preferences) {
        cropRatio = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_crop_ratio_key), "0"));
        rotationEnabled = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_rotation_key), true);
        videoQuality = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_quality_key), "0"));

        serverRecordAudio = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_audio_key), false);
        serverRecordVideo = preferences.getBoolean(context.getString(R.string.nrtc_setting_other_server_record_video_key), false);

        audioCallProximity = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_call_proximity_key), true);

        hwEncoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_encoder_key), "0"));
        hwDecoderMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_vie_hw_decoder_key), "0"));
        fpsReported = preferences.getBoolean(context.getString(R.string.nrtc_setting_vie_fps_reported_key), true);

        aecMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_aec_key), "2"));
        nsMode = Integer.parseInt(preferences.getString(context.getString(R.string.nrtc_setting_voe_audio_ns_key), "2"));

        // maxBitrate
        String bitrate = preferences.getString(context.getString(R.string.nrtc_setting_vie_max_bitrate_key), "0");
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty test is what
        // turns "" into "0". Text with any non-digit, such as "12a" or "-5", also becomes 0, so no
        // negative value arises. "800" parses to 800, but digits-only text beyond the int range,
        // such as "3000000000", still throws.
        maxBitrate = Integer.parseInt(!TextUtils.isDigitsOnly(bitrate) || TextUtils.isEmpty(bitrate) ? "0" : bitrate);

        // default rotation for some model
        String deviceRotation = preferences.getString(context.getString(R.string.nrtc_setting_other_device_default_rotation_key), "0");
        // Uses the same guard as maxBitrate, so a blank or non-numeric entry gives rotation 0.
        defaultDeviceRotation = Integer.parseInt(!TextUtils.isDigitsOnly(deviceRotation) || TextUtils.isEmpty(deviceRotation) ? "0" : deviceRotation);

        // rotation offset for some model
        String rotationOffset = preferences.getString(context.getString(R.string.nrtc_setting_other_device_rotation_fixed_offset_key), "0");
        rotationFixedOffset = Integer.parseInt(!TextUtils.isDigitsOnly(rotationOffset) || TextUtils.isEmpty(rotationOffset) ? "0" : rotationOffset);

        // 高清语音
        highQuality = preferences.getBoolean(context.getString(R.string.nrtc_setting_voe_high_quality_key), false);
    }

    /**
     * Writes the same keys from the current field values each time. The bitrate guard and the mode
     * switches can leave a key unset.
     */
    private void applyParameters() {
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, audioCallProximity);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, cropRatio);

        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, rotationEnabled);

        parameters.setBoolean(AVChatParameters.KEY_SERVER_AUDIO_RECORD, serverRecordAudio);

        parameters.setBoolean(AVChatParameters.KEY_SERVER_VIDEO_RECORD, serverRecordVideo);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, videoQuality);

        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FPS_REPORTED, fpsReported);

        parameters.setInteger(AVChatParameters.KEY_DEVICE_DEFAULT_ROTATION, defaultDeviceRotation);

        parameters.setInteger(AVChatParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, rotationFixedOffset);

        // A bitrate of 0, which is both the default and the result of any unparsable entry, skips
        // the key entirely. A setting of 800 is sent as 800 * 1024 = 819200.
        if (maxBitrate > 0) {
            // kbps -> bps
            parameters.setInteger(AVChatParameters.KEY_VIDEO_MAX_BITRATE, maxBitrate * 1024);
        }

        // With the default aecMode of 2, echo cancellation is set to prefer the platform's
        // built-in effect. Codes outside 0 to 2 fall to default and set nothing.
        switch (aecMode) {
            case 0:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_disable");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }

        // Noise suppression uses the same 0/1/2 mapping as echo cancellation, with the same
        // default of 2.
        switch (nsMode) {
            case 0:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }

        // Code 0 maps to auto, 1 to software and 2 to hardware; the default preference value 0
        // selects auto.
        switch (hwEncoderMode) {
            case 0:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_hardware");
                break;
            default:
                break;
        }

        switch (hwDecoderMode) {
            case 0:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");
                break;
            case 1:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_software");
                break;
            case 2:
                parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_hardware");
                break;
            default:
                break;
        }

        // 高清语音
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, highQuality);

        // These two keys get fixed values on every instance and no preference controls them.
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_FILTER_FORMAT, 1);
    }


    /**
     * These flags are also written into the parameters object; the getters return the fields
     * rather than reading them back from that object.
     */
    public boolean getServerRecordAudio() {
        return serverRecordAudio;
    }

    public boolean getServerRecordVideo() {
        return serverRecordVideo;
    }

    /**
     * Returns the object built in the constructor, not a copy, so changes a caller makes to it
     * stay in this instance.
     */
    public AVChatParameters getParameters() {
        return parameters;
    }
}
