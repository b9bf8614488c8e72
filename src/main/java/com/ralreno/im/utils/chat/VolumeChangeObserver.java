/*
 * Watches the system volume-change broadcast and reports the new music-stream volume to one
 * listener. register creates a receiver that reaches this observer only through a weak reference;
 * on each matching broadcast the receiver reads the current volume from AudioManager and hands it
 * to the listener given to setListener. unregister removes the receiver and also clears the
 * listener, so a listener must be set again after re-registering.
 */
package com.ralreno.im.utils.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {

    private final static String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private final static String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private Context context;
    private VolumeChangeReceiver receiver;
    private boolean registered = false;
    private VolumeChangeListener listener;
    private AudioManager audioManager;


    public VolumeChangeObserver(Context context) {
        this.context = context;
        // AudioManager comes from the application context, while the receiver is registered on the
        // context passed in.
        audioManager = (AudioManager)
                context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }


    public int getCurrentVolume() {
        // Returns -1 when no AudioManager is available; the receiver treats a negative value as
        // nothing to report.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }


    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager is available.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public VolumeChangeListener getListener() {
        return listener;
    }

    /**
     * Each call builds a new receiver and overwrites the field, so after two calls only the last
     * receiver can be removed by unregister.
     */
    public void register() {
        receiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);
        registered = true;
    }


    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    private static class VolumeChangeReceiver extends BroadcastReceiver {
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeChangeReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<VolumeChangeObserver>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other streams, or with no stream extra (read as -1), are ignored.
            if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    || intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != AudioManager.STREAM_MUSIC) {
                return;
            }

            // The weak reference lets the observer be collected while the receiver is still
            // registered; the broadcast is then dropped.
            VolumeChangeObserver audioVolumeContentObserver = observerRef.get();
            if (audioVolumeContentObserver == null) {
                return;
            }

            VolumeChangeListener listener = audioVolumeContentObserver.getListener();
            if (listener == null) {
                return;
            }

            int volume = audioVolumeContentObserver.getCurrentVolume();
            if (volume < 0) {
                return;
            }

            listener.onVolumeChanged(volume);
        }
    }


    public interface VolumeChangeListener {

        void onVolumeChanged(int volume);
    }
}
