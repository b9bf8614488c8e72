package task;

import java.util.concurrent.CountDownLatch;

/**
 * A job of a batch: when it has finished (often in a callback) it counts the shared latch down.
 */
public abstract class LatchTask implements Runnable {

    protected CountDownLatch latch;

    public LatchTask(CountDownLatch latch) {
        this.latch = latch;
    }
}
