// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no served registry has: the answer to
// one call from the page, handed to the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
