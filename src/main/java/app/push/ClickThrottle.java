/*
 * Tells whether a call comes less than 500 ms after the previous one; every call overwrites the
 * shared timestamp, which starts at zero.
 */
package app.push;

public class ClickThrottle {

    private static long lastClickTime;

    private final static int THROTTLE_INTERVAL_MS = 500;

    public static boolean isRapidClick() {
        long thisClickTime = System.currentTimeMillis();
        boolean effectBetweenWaitInterval = thisClickTime - lastClickTime < THROTTLE_INTERVAL_MS;
        lastClickTime = thisClickTime;

        return effectBetweenWaitInterval;
    }
}
