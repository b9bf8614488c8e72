// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The result code of a search that was answered. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
