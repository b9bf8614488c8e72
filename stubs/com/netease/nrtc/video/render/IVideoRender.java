// Stand-in for the NetEase RTC SDK (com.netease.nrtc), which no served registry has: only the
// members this project calls.
package com.netease.nrtc.video.render;

/** A surface that shows the video of one call side. */
public interface IVideoRender {
}
