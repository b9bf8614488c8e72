/*
 * Timer task that animates a fling on a WheelView. Each run shifts the scroll offset by velocity /
 * 100, moves velocity 20 closer to zero, snaps back with a speed of ±40 at either end, and posts
 * MSG_INVALIDATE to the view's handler. Once the speed is within 20 it calls a() and posts
 * MSG_FLING instead.
 */
package wheelpicker;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    private static final float MAX_SPEED = 2000f;
    private static final float INVALID_SPEED = Integer.MAX_VALUE;

    private final WheelView wheelView;
    private final float initialVelocity;

    // stays INVALID_SPEED until the first run clamps the initial velocity
    private float velocity = INVALID_SPEED;

    public FlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;

    }

    @Override
    public final void run() {
        if (velocity == INVALID_SPEED) {
            if (Math.abs(initialVelocity) > MAX_SPEED) {
                // Clamps the speed to ±2000 while keeping its sign, so 3500 becomes 2000 and -3500
                // becomes -2000.
                velocity = initialVelocity > 0.0F ? MAX_SPEED : -MAX_SPEED;
            } else {
                velocity = initialVelocity;
            }
        }
        // The first test always holds, so this branch is taken once |velocity| is 20 or less.
        if (Math.abs(velocity) >= 0.0f && Math.abs(velocity) <= 20f) {
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_FLING);
            return;
        }
        // A velocity of 2000 moves 20 px per run, and because the cast truncates, any |velocity|
        // under 100 moves nothing while the speed still decays.
        int i = (int) (velocity / 100.0f);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.b()) {
            float itemHeight = wheelView.getItemHeight();
            // For example, with itemHeight 50, initPosition 2 and 10 items, top is -100 and bottom
            // is (10 - 1 - 2) * 50 = 350.
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

            // Within a quarter item of either end, that bound moves to the offset before this step
            // (totalScrollY + i), so the check below clamps the scroll there.
            if (((double) wheelView.getTotalScrollY() - itemHeight * 0.25d) < top) {
                top = wheelView.getTotalScrollY() + i;
            } else if (((double) wheelView.getTotalScrollY()) + itemHeight * 0.25d > bottom) {
                bottom = wheelView.getTotalScrollY() + i;
            }

            // bounce back when the scroll passes either end
            if (wheelView.getTotalScrollY() <= top) {
                velocity = 40f;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40f;
            }
        }
        if (velocity < 0.0f) {
            velocity += 20f;
        } else {
            velocity -= 20f;
        }
        wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
    }
}
