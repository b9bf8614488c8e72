package com.ralreno.im;

import avchat.video.FaceUPanel;

/**
 * The host of the video call's beauty panel: FaceUPanel.show registers the panel it builds here.
 */
public class FaceU {

    private FaceUPanel panel;

    public void attachPanel(FaceUPanel panel) {
        this.panel = panel;
    }
}
