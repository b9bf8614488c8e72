/*
 * Callbacks the splash logic can invoke on the screen: ad data loaded, permissions granted, and a
 * change in loading state.
 */
package com.ralreno.ecar.module.lanuch;

import com.ralreno.ecar.model.launch.AppAdvs;

public interface SplashView {

    void onAdsLoaded(int status, String time, AppAdvs.Data ads);

    void onPermissionsGranted();

    void onLoadingChanged(boolean active);
}
