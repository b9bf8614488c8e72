/*
 * Runs on the UI thread after a follow request answers: it hides progress, and for code 200 only
 * shows a success message and tells the view the user is now followed; other codes leave the
 * follow state as it was.
 */
package com.ralreno.ecar.module.personalhome;

import callback.HttpCallback2;

/**
 * 处理关注请求的结果，更新页面的关注状态
 */
class FollowResultTask implements Runnable {
    private final HttpCallback2<String> callback;
    private final PersonalHomeContract.View2 view;
    private final int code;

    FollowResultTask(HttpCallback2<String> callback, PersonalHomeContract.View2 view, int code) {
        this.callback = callback;
        this.view = view;
        this.code = code;
    }

    @Override
    public void run() {
        view.showProgress(false);
        if (code == 200) {
            view.showMessage("关注成功");
            view.onAttentionChanged(true);
        }
    }
}
