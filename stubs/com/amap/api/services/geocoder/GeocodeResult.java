// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.services.geocoder;

/** The answer to an address-to-position search, which this project never sends. */
public class GeocodeResult {
}
