// Stand-in for BlurKit (io.alterac.blurkit:blurkit), which no served registry has: only the
// members this project calls.
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The library's live-blur container. The project only declares a field of this type, so the
 * stand-in is a plain FrameLayout.
 */
public class BlurLayout extends FrameLayout {

    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
