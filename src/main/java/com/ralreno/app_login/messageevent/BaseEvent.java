/*
 * Abstract serializable base for the module's events. It holds the string keys that mark success
 * and error messages.
 */
package com.ralreno.app_login.messageevent;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {
    /**
     * 成功消息的标识
     */
    public static final String EV_RALRENO_SUCCESS_MESSAGE = "com.zalvolio.ralreno.app.success";

    /**
     * 错误消息的标识
     */
    public static final String EV_RALRENO_ERROR_MESSAGE = "com.zalvolio.ralreno.app.error";

}
