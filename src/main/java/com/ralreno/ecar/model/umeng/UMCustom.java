package com.ralreno.ecar.model.umeng;

import java.io.Serializable;

/**
 * The custom JSON payload of a push message: the system message type and the in-app path the tap
 * should open.
 */
public class UMCustom implements Serializable {

    private int msgType;
    private String appPath;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }
}
