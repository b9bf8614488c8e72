/*
 * Result listener: onSuccess is required; onFailure and onProgress default to no-ops.
 */
package com.bridevo.tool.tool;

public abstract class Callback<T> {

    public abstract void onSuccess(T model);

    public void onFailure(Object handle) {
    }

    public void onProgress(long current, long total, String url) {
    }
}
