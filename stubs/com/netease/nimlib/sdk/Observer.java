// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/** Receives the events of one kind that the IM service reports. */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
