// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat.model;

/** Options of the call invitation. */
public class AVChatNotifyOption {
    public String extendMessage;
    public boolean forceKeepCalling = true;
}
