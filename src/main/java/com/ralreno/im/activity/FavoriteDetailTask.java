package com.ralreno.im.activity;

import cn.talririx.library.tool.tool.XTBaseBribery;

import response.HttpResponse;

/**
 * Reads the server's reply to cancelling a favourite (off the UI thread): a reply other than 200
 * is handed back to the request's callback as a failure.
 */
class FavoriteDetailTask implements Runnable {

    private final XTBaseBribery callback;
    private final HttpResponse response;
    private final String collectId;

    FavoriteDetailTask(XTBaseBribery callback, HttpResponse response, String collectId) {
        this.callback = callback;
        this.response = response;
        this.collectId = collectId;
    }

    @Override
    public void run() {
        if (response.getCode() != 200) {
            callback.onFailure(collectId);
        }
    }
}
