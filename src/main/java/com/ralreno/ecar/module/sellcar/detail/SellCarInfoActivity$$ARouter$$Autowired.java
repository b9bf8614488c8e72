/*
 * Generated ARouter injector: inject looks up the router's SerializationService and stores it in a
 * field, then casts the target to SellCarInfoActivity and copies the Parcelable intent extra named
 * "bundle" into its bundle field.
 */
package com.ralreno.ecar.module.sellcar.detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterHelper;

public class SellCarInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouterHelper.getInstance().getService(SerializationService.class);
    SellCarInfoActivity substitute = (SellCarInfoActivity)target;
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
