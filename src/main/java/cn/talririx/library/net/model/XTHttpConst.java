/*
 * Shared constants: the 10-second connect, write and read defaults used by XTRequest, and the
 * method names that XTRequest.buildRequestParams switches on.
 */
package cn.talririx.library.net.model;

public class XTHttpConst {


    public static final int HTTPCONNECTTIMEOUT = 10;   //默认超时时间 10s
    public static final int HTTPWRITETIMEOUT = 10;   //默认超时时间 10s
    public static final int HTTPREADTIMEOUT = 10;   //默认超时时间 10s


    public static final String HTTPREQUEST_PUT = "PUT";
    /**
     * The _PARA2URL names make buildRequestParams put parameters into the URL query, as GET does.
     */
    public static final String HTTPREQUEST_PUT_PARA2URL = "PUT_PARA2URL";
    public static final String HTTPREQUEST_GET = "GET";
    public static final String HTTPREQUEST_DELETE_PARA2URL = "DELETE_PARA2URL";
    public static final String HTTPREQUEST_DELETE = "DELETE";
    public static final String HTTPREQUEST_POST = "POST";
}
