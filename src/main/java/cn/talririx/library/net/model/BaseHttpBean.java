/*
 * Holds a Java-serializable response envelope with a code string, a typed data payload, a list of
 * error entries and a message, each read and written through plain getters and setters.
 */
package cn.talririx.library.net.model;

import com.bridevo.tool.tool.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class BaseHttpBean<T> implements Serializable {
    private String code;
    /**
     * Serializing an instance also needs the runtime objects held in data and errors to be
     * serializable.
     */
    private T data;
    private List<BaseErrorBean> errors;
    private String message;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public List<BaseErrorBean> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(List<BaseErrorBean> errors) {
        this.errors = errors;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
