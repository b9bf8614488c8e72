/*
 * Copies intent extras into a MapPosDisplayActivity's public fields. It also fetches a
 * SerializationService through RouterHelper.
 */
package com.ralreno.ecar.module.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class MapPosDisplayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().navigation(SerializationService.class);
    // Target must be a MapPosDisplayActivity, or the cast throws ClassCastException.
    MapPosDisplayActivity substitute = (MapPosDisplayActivity)target;
    // The two doubles keep their current field values when "lat" or "lng" is missing. Address
    // becomes null when "address" is missing, because getStringExtra returns null.
    substitute.latitude = substitute.getIntent().getDoubleExtra("lat", substitute.latitude);
    substitute.longitude = substitute.getIntent().getDoubleExtra("lng", substitute.longitude);
    substitute.address = substitute.getIntent().getStringExtra("address");
  }
}
