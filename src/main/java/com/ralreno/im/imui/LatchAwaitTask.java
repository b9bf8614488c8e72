/*
 * Blocks its thread until the latch reaches zero, then calls onSuccess(null). If interrupted while
 * waiting, it calls onFailure with the exception instead and never reports success.
 */
package com.ralreno.im.imui;

import cn.talririx.library.tool.tool.XTBaseBribery;

import java.util.concurrent.CountDownLatch;

public class LatchAwaitTask implements Runnable {
    private CountDownLatch latch;
    private XTBaseBribery callback;
    public LatchAwaitTask(CountDownLatch latch, XTBaseBribery callback) {
        this.latch = latch;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up this thread still sees the interrupt.
            Thread.currentThread().interrupt();
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(null);
    }

}
