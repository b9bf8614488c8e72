// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk;

/** Result codes of IM requests. */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_ETIMEOUT = 408;
    int RES_EXCEPTION = 1000;
    int RES_IN_BLACK_LIST = 7101;
}
