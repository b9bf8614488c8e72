package cn.talririx.library.net.model;

import java.io.Serializable;

/**
 * The envelope's code and message, read from an answer's body whatever its data.
 */
public class XTBaseHttpResponse implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
