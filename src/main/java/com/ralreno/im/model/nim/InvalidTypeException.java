/*
 * Checked exception for a message whose attachment type does not match what the called method
 * expects, with an optional detail text.
 */
package com.ralreno.im.model.nim;

/**
 * 无效类型消息异常：消息的附件类型与方法要求的类型不符时抛出
 * @see Exception
 */
public class InvalidTypeException extends Exception{

    public InvalidTypeException() {
        super();
    }

    public InvalidTypeException(String msg) {
        super(msg);
    }

}
