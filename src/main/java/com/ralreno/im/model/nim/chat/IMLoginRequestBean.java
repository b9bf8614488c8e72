/*
 * Holds a login response made of code, message and a data field that is itself a JSON string, and
 * pulls the IM accid and token out of that string. getAccid and getToken each parse data into the
 * nested Data and Info classes with JsonUtils. When data is empty, info is absent or the value is
 * empty, they return an empty string.
 */
package com.ralreno.im.model.nim.chat;

import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.utils.JsonUtils;

import java.io.Serializable;

public class IMLoginRequestBean implements Serializable {

    private String code;
    private String data;

    public String getAccid() {
        if(StringUtils.isNotEmpty(data)){
            // The JSON is parsed on every call and nothing is cached, so reading both accid and
            // token parses it twice.
            Data dataObj = JsonUtils.fromJson(getData(), Data.class);
            // Info can be missing from the JSON, so it is null-checked before the accid is read.
            if(dataObj.getInfo()!=null&&StringUtils.isNotEmpty(dataObj.getInfo().getAccid())){
                return dataObj.getInfo().getAccid();
            }
        }
        // The result is an empty string, never null, so callers can test it with an emptiness
        // check.
        return "";
    }

    /**
     * Inner, non-static class that mirrors the JSON inside data: a code plus an info object.
     */
    public class Data implements Serializable{

        private String code;
        private Info info;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

    }

    /**
     * Carries the credentials the two outer getters return.
     */
    public class Info implements Serializable{

        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }


    /**
     * The response's message field. It is declared after the inner classes but is an ordinary
     * field of the outer bean.
     */
    private String message;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Follows the same parse-and-fallback path as getAccid, but reads the token.
     */
    public String getToken() {
        if(StringUtils.isNotEmpty(data)){
            Data dataObj = JsonUtils.fromJson(getData(), Data.class);
            if(dataObj.getInfo()!=null&&StringUtils.isNotEmpty(dataObj.getInfo().getToken())){
                return dataObj.getInfo().getToken();
            }
        }
        return "";
    }
}
