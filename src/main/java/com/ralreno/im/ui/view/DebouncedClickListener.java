package com.ralreno.im.ui.view;

import android.view.View;

/**
 * 防抖动的点击监听器
 * 用法：
 * button.setOnClickListener(new DebouncedClickListener() {
 *     @Override
 *     protected void onDebouncedClick(View v) {
 *         // 处理点击事件
 *     }
 * });
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    // 点击间隔时间
    private static final int clickInterval = 500;
    // 上一次点击时间
    private long lastClickTime = 0;

    /**
     * Clicks within 500 ms of the last accepted click are dropped. The time is kept per listener
     * instance, so views that share one instance are debounced together.
     */
    @Override
    public void onClick(View v) {
        // 判断当前时间与上次点击时间的间隔
        if (System.currentTimeMillis() - lastClickTime < clickInterval) {
            return;
        }

        // 更新上次点击时间
        lastClickTime = System.currentTimeMillis();

        // 回调实际处理点击事件的方法
        onDebouncedClick(v);
    }

    /**
     * 实际处理点击事件的抽象方法
     * @param v 被点击的View
     */
    protected abstract void onDebouncedClick(View v);
}
