// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which no served registry has: a handler the
// page calls by name through window.WebViewJavascriptBridge.callHandler(name, data, callback).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
