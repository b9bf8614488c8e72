/*
 * Handler that the wheel's animation tasks post to: MSG_INVALIDATE redraws the view, MSG_FLING is
 * sent by FlingTask when a fling ends, and MSG_SETTLE calls c(). Any other code is ignored.
 */
package wheelpicker;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_SETTLE = 3000;

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case MSG_FLING:
                wheelView.a(WheelView.ACTION.FLING);
                break;
            case MSG_SETTLE:
                wheelView.c();
                break;
        }
    }
}
